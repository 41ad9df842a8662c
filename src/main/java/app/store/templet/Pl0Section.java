/*
 * Single-row section on a white background that creates one view and binds no data to it, so the
 * view shows only what it builds itself.
 */
package app.store.templet;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import android.graphics.Color;
import android.view.ViewGroup;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Pl0View;

public class Pl0Section extends TempletAdapter<StoreViewHolder> {

    public Pl0Section(TempletInfo templetInfo) {
        super(templetInfo);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper marginLayoutHelper = new LinearLayoutHelper();
        marginLayoutHelper.setBgColor(Color.WHITE);
        return marginLayoutHelper;
    }

    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {

    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType always reports 1, so this branch is the one taken for every row of this
        // section.
        if (viewType == 1) {
            return new StoreViewHolder(new Pl0View(parent.getContext()));
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
