/*
 * Single-row section on a white background that binds the inherited template, a VIP flag and the
 * controller into one view. The flag starts false and changes only through setVipState. That call
 * does not notify, so the new value appears on the next bind triggered elsewhere.
 */
package app.store.templet;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import app.presenter.StoreTempletController;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.VipStoreView;

public class VipStoreSection extends TempletAdapter<StoreViewHolder> {

    public StoreTempletController handler;

    public boolean vipState;

    public VipStoreSection(Context context, TempletInfo templetInfo, StoreTempletController handler) {
        super(templetInfo);
        this.handler = handler;
        this.vipState = false;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper marginLayoutHelper = new LinearLayoutHelper();
        marginLayoutHelper.setBgColor(Color.WHITE);
        return marginLayoutHelper;
    }



    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {
        holder.bindVipStore(templet, vipState,handler);
    }

    @Override
    public int getItemViewType(int position) {
        return 22;
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoreViewHolder(new VipStoreView((parent.getContext())));
    }
    /**
     * The caller must request a redraw for the change to reach a view already on screen.
     */
    public void setVipState(boolean vipState) {
        this.vipState = vipState;
    }
    @Override
    public int getItemCount() {
        return 1;
    }
}
