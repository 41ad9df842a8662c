/*
 * Appends a compact store section to the caller's adapter list: a more-title header followed by a
 * single-book section, both given style 19. The context, callback and templetIndex set at
 * construction are shared by both adapters.
 */
package app.store.templet;

import android.content.Context;

import app.presenter.StoreTempletController;

import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

import com.alibaba.android.vlayout.DelegateAdapter;

/**
 * CompactListBuilder
 */
public class CompactListBuilder {

    public StoreTempletController callback;
    public Context context;
    public int templetIndex;

    public CompactListBuilder(Context context, StoreTempletController callback, int templetIndex) {
        this.context = context;
        this.callback = callback;
        this.templetIndex = templetIndex;
    }

    /**
     * Always adds a header and then a sub list, both with style 19, without checking templetInfo.
     */
    public void build(List<DelegateAdapter.Adapter> adapterList, TempletInfo templetInfo) {
        adapterList.add(new SjMoreTitleSection(templetInfo, callback, context, 19, 1001));
        // Added after the header so it follows it in the caller's list. The same templetInfo
        // object backs both adapters.
        adapterList.add(new SigleBooKSection(context, callback, templetInfo, false, 19, 3, templetIndex));
    }

}
