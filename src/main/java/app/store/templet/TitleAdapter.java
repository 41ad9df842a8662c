/*
 * One-row white header that binds the inherited templet into a Jjsj0TitleView; JjsjSectionAdapter
 * adds it ahead of its tab row.
 */
package app.store.templet;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import app.presenter.StoreTempletController;

import android.graphics.Color;
import android.view.ViewGroup;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Jjsj0TitleView;

public class TitleAdapter extends TempletAdapter<StoreViewHolder> {
    public StoreTempletController listener;

    public TitleAdapter(TempletInfo templetInfo, StoreTempletController listener) {
        super(templetInfo);
        this.listener = listener;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        BaseLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setBgColor(Color.WHITE);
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
        // Takes its context from the parent, so this adapter needs no stored context.
        return new StoreViewHolder(new Jjsj0TitleView(parent.getContext(), listener));
    }

    @Override
    public int getItemCount() {
        // Always one header row, even when the template has no items.
        return 1;
    }
}
