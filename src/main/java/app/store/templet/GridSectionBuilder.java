/*
 * Turns one templet into up to three adapters appended to the caller's list. The adapters are a
 * more-title header, a single-book section holding items 0 to 3, and a two-column BookListAdapter
 * for what follows. All use style 18. Nothing is appended unless there are at least four items.
 */
package app.store.templet;

import android.content.Context;

import app.presenter.StoreTempletController;

import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

import app.common.DensityUtils;

import com.alibaba.android.vlayout.DelegateAdapter;

/**
 * 至少四本时显示：标题、前四本，以及其余最多三本的网格
 */
public class GridSectionBuilder {

    public StoreTempletController callback;
    public Context context;
    public int templetIndex;

    public GridSectionBuilder(Context context, StoreTempletController callback, int templetIndex) {
        this.context = context;
        this.callback = callback;
        this.templetIndex = templetIndex;
    }

    /**
     * A null templetInfo or null items adds nothing. Fewer than four items also adds nothing.
     */
    public void build(List<DelegateAdapter.Adapter> adapterList, TempletInfo templetInfo) {
        if (templetInfo == null) {
            return;
        }
        if (templetInfo.items == null) {
            return;
        }
        // Any exception thrown while slicing or building is swallowed. Adapters already appended
        // before the failure stay in the list.
        try {
            int itemCount = templetInfo.items.size();
            // Example: 9 items add the header, a section with items 0 to 3, and a grid whose count
            // is min(3, 5) = 3, fed subList(4, 9).
            if (itemCount >= 4) {
                adapterList.add(new SjMoreTitleSection(templetInfo, callback, context, 18, 1001));
                //前四本
                int padding = DensityUtils.dp2px(context, 21);
                SigleBooKSection topItem = new SigleBooKSection(context, callback, templetInfo, false, 18, 3, templetIndex);
                // subList gives views backed by templetInfo.items, not copies.
                topItem.updateItemsAt(0, templetInfo.items.subList(0, 4), false);
                adapterList.add(topItem);

                if (itemCount > 4) { //多于四本时，其余最多三本用网格
                    int remaning = itemCount - 4;
                    remaning = Math.min(3, remaning);
                    BookListAdapter itemAdapter = new BookListAdapter(context, callback, templetInfo, padding, 18, remaning, 2, templetIndex);
                    // The start index 4 keeps item numbering continuous after the four shown
                    // above. The whole tail is passed, while the count stays capped at remaning.
                    itemAdapter.setItems(4, templetInfo.items.subList(4, itemCount), false);
                    adapterList.add(itemAdapter);
                }
            }
        } catch (Exception ignored) {
        }
    }
}
