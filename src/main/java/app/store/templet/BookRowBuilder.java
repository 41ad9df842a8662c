/*
 * Appends the adapters for one template to the caller's list, in order. First comes a title
 * section, then a one-row BookListAdapter with viewStyle 2 for the first item. A SigleBooKSection
 * for the remaining items is added only when the template has more than one item.
 */
package app.store.templet;

import com.alibaba.android.vlayout.DelegateAdapter;
import app.common.DensityUtils;
import app.presenter.StoreTempletController;

import android.content.Context;

import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

public class BookRowBuilder {
    public Context context;
    public StoreTempletController listener;
    public int templetIndex;
    public TempletInfo templetInfo;

    public BookRowBuilder(Context context, StoreTempletController listener, int templetIndex) {
        this.context = context;
        this.listener = listener;
        this.templetIndex = templetIndex;
    }

    public void addItems(List<DelegateAdapter.Adapter> adapterList, TempletInfo templetInfo) {
        this.templetInfo = templetInfo;
        adapterList.add(new SjMoreTitleSection(templetInfo, listener, context, 15, 1001));
        int padding = 0;
        // Padding becomes 21dp only when the template has exactly one item; otherwise it stays 0.
        // It is passed as the BookListAdapter's leftRightSpan argument.
        if (templetInfo.items != null && templetInfo.items.size() == 1) {
            padding = DensityUtils.dip2px(context, 21);
        }
        // The itemCount of 1 means only items.get(0) is bound here.
        adapterList.add(new BookListAdapter(context, listener, templetInfo, padding, 15, 1, 2, templetIndex));
        // the first item is shown alone, the rest go into the sub list
        if (this.templetInfo != null && this.templetInfo.items != null && this.templetInfo.items.size() > 1) {
            SigleBooKSection subListTempletItem = new SigleBooKSection(context, listener, templetInfo, false, 15, 2, templetIndex);
            // The offset 1 matches a sublist that starts at index 1. For example, four items give
            // a sublist of three, reported as positions 1 to 3.
            subListTempletItem.updateItemsAt(1, templetInfo.items.subList(1, templetInfo.items.size()), false);
            adapterList.add(subListTempletItem);
        }
    }
}
