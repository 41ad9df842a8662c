package app.store.templet;

import app.presenter.StoreTempletController;

import android.view.ViewGroup;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Jjsj0TitleView;

/**
 * One title row bound to the whole template.
 */
public class TitleAdapter extends TempletAdapter<StoreViewHolder> {
    public StoreTempletController listener;

    public TitleAdapter(TempletInfo templetInfo, StoreTempletController listener) {
        super(templetInfo);
        this.listener = listener;
    }

    @Override
    public l.d_2 e() {
        m.a layoutHelper = new m.g_2();
        layoutHelper.L(-1);
        return layoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        return 42;
    }

    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {
        holder.bindJjsj0Title(templet);
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This class holds no Context of its own, so the view is built with the parent's.
        return new StoreViewHolder(new Jjsj0TitleView(parent.getContext(), listener));
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
