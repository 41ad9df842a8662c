/*
 * Appends two adapters for one template to the caller's list, a title section followed by a
 * SigleBooKSection over the full item list.
 */
package app.store.templet;

import com.alibaba.android.vlayout.DelegateAdapter;
import app.presenter.StoreTempletController;

import android.content.Context;

import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

public class TwoRowBuilder {
    public Context context;
    public StoreTempletController listener;
    public int templetIndex;

    /**
     * Each addItems call appends new adapters, so calling it twice with one list adds the section
     * twice.
     */
    public TwoRowBuilder(Context context, StoreTempletController listener, int templetIndex) {
        this.context = context;
        this.listener = listener;
        this.templetIndex = templetIndex;
    }

    /**
     * Header and sub list both take 13. The sub list also gets 2 and templetIndex, as in
     * MixedRowBuilder.
     */
    public void addItems(List<DelegateAdapter.Adapter> adapterList, TempletInfo templetInfo) {
        // The header is added first because DelegateAdapter lays adapters out in list order.
        adapterList.add(new SjMoreTitleSection(templetInfo, listener, context, 13, 1001));
        adapterList.add(new SigleBooKSection(context, listener, templetInfo, false, 13, 2, templetIndex));
    }
}
