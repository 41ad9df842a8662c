/*
 * Single-row section on a white background that passes the inherited template to a single view
 * through bindPw1. Its row count is fixed at one regardless of the template's contents.
 */
package app.store.templet;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import android.graphics.Color;
import android.view.ViewGroup;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Pw1View;

public class Pw1Section extends TempletAdapter<StoreViewHolder> {


    public Pw1Section(TempletInfo templetInfo) {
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
        holder.bindPw1(templet);
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed type 8 for the only row; onCreateViewHolder ignores viewType because no other
        // value is reported.
        return 8;
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoreViewHolder(new Pw1View(parent.getContext()));
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
