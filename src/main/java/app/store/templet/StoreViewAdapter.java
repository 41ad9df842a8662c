/*
 * Supplies one white, padded linear block to a vlayout-based list, whose single item is a Qy0View
 * wired to the shared controller, while the template model passes to the base adapter.
 */
package app.store.templet;

import app.common.DensityUtils;
import app.presenter.StoreTempletController;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Qy0View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class StoreViewAdapter extends TempletAdapter<StoreViewHolder> {



    public StoreTempletController listener;
    public Context context;

    public StoreViewAdapter(Context context, TempletInfo model, StoreTempletController listener) {
        super(model);
        this.listener = listener;
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper qysLayoutHelper = new LinearLayoutHelper();
        // The 5dp top and 10dp bottom padding is converted to pixels for the current screen
        // density.
        qysLayoutHelper.setPadding(0, DensityUtils.dip2px(context, 5), 0, DensityUtils.dip2px(context, 10));
        qysLayoutHelper.setBgColor(Color.WHITE);
        return qysLayoutHelper;
    }

    /**
     * Binding does nothing; the view gets only the listener, at creation.
     */
    @Override
    public void onBindViewHolder(@NonNull StoreViewHolder holder, int position) {

    }


    @Override
    public int getItemCount() {
        // The block always holds exactly one item.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same view type constant, 33.
        return 33;
    }


    @NonNull
    @Override
    public StoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StoreViewHolder(new Qy0View(parent.getContext(), listener));
    }


}
