/*
 * Appends a style-27 more-title header and, when the templet has items, a Zs0Adapter grid built
 * from the same templet. It stores the templet for later reference.
 */
package app.store.templet;

import android.content.Context;

import app.presenter.StoreTempletController;

import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

import com.alibaba.android.vlayout.DelegateAdapter;

/**
 * Zs0SectionBuilder
 */
public class Zs0SectionBuilder {

    public StoreTempletController callback;
    public Context context;

    public TempletInfo templet;

    public int templetIndex;

    public Zs0SectionBuilder(Context context, StoreTempletController callback, int templetIndex) {
        this.context = context;
        this.callback = callback;
        this.templetIndex = templetIndex;
    }

    public void build(List<DelegateAdapter.Adapter> adapterList, TempletInfo templetInfo) {
        templet = templetInfo;
        // The header is added even for a null templet or an empty item list.
        adapterList.add(new SjMoreTitleSection(templet, callback, context, 27, 1001));
        if (templet != null && templet.items != null && templet.items.size() > 0) {  //这个没处理空信息, 全空时应不显示
            // The guard above ensures Zs0Adapter gets a non-null templet with items, which its
            // constructor needs.
            adapterList.add(new Zs0Adapter(context, callback, templetInfo, templetIndex));
        }
    }

}
