/*
 * Appends the adapters for one template to a caller-owned list, a more-title section and then a
 * single-book section, both built from the same template info, controller and context.
 */
package app.store.templet;

import com.alibaba.android.vlayout.DelegateAdapter;
import app.presenter.StoreTempletController;

import android.content.Context;

import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

public class StoreItemBuilder {
    public Context context;
    public StoreTempletController presenter;
    public int templetIndex;

    public StoreItemBuilder(Context context, StoreTempletController presenter, int templetIndex) {
        this.context = context;
        this.presenter = presenter;
        this.templetIndex = templetIndex;
    }

    /**
     * Each call adds two adapters in this order, so calling it again for the same template adds a
     * second, duplicate pair.
     */
    public void addItems(List<DelegateAdapter.Adapter> itemList, TempletInfo templetInfo) {
        itemList.add(new SjMoreTitleSection(templetInfo, presenter, context,
                16, 1001));

        itemList.add(new SigleBooKHSection(context, presenter, templetInfo, 16, templetIndex));
    }

}
