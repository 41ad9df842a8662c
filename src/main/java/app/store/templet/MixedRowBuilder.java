/*
 * Appends a title section and then a SigleBooKSection over the template's full item list. Unlike
 * BookRowBuilder there is no separate first-item row, so the sub list starts at index 0.
 */
package app.store.templet;

import com.alibaba.android.vlayout.DelegateAdapter;
import app.presenter.StoreTempletController;

import android.content.Context;

import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

public class MixedRowBuilder {
    public Context context;
    public StoreTempletController listener;
    public int templetIndex;

    public MixedRowBuilder(Context context, StoreTempletController listener, int templetIndex) {
        this.context = context;
        this.listener = listener;
        this.templetIndex = templetIndex;
    }

    public void addItems(List<DelegateAdapter.Adapter> adapterList, TempletInfo templetInfo) {
        adapterList.add(new SjMoreTitleSection(templetInfo, listener, context, 8, 1001));
        adapterList.add(new SigleBooKSection(context, listener, templetInfo, false, 12, 2, templetIndex));
    }
}
