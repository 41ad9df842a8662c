package app.store.templet;

import android.view.ViewGroup;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Pw8View;

/**
 * One row with nothing bound, so Pw8View has to fill itself.
 */
public class Pw8Section extends TempletAdapter<StoreViewHolder> {


    public Pw8Section(TempletInfo templetInfo) {
        super(templetInfo);
    }

    @Override
    public l.d_2 e() {
        // Unlike most sections, nothing is set on this helper.
        m.g_2 marginLayoutHelper = new m.g_2();
        return marginLayoutHelper;
    }

    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {
    }

    @Override
    public int getItemViewType(int position) {
        return 56;
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       return new StoreViewHolder(new Pw8View(parent.getContext()));
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
