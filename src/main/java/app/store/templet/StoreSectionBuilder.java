/*
 * Appends a composite block for one template to a vlayout section list. It adds a header, then a
 * list of at most the first three entries, then, when more than six entries exist, a four-column
 * grid of entries 3 to 6. Sections are added in that order, so the list reads header, list, grid.
 */
package app.store.templet;

import com.alibaba.android.vlayout.DelegateAdapter;
import android.content.Context;

import app.common.DensityUtils;
import app.presenter.StoreTempletController;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

public class StoreSectionBuilder {


    public Context context;
    public StoreTempletController handler;

    public int templetIndex;


    public StoreSectionBuilder(Context context, StoreTempletController handler, int templetIndex) {
        this.context = context;
        this.handler = handler;
        this.templetIndex = templetIndex;
    }

    public void addSections(List<DelegateAdapter.Adapter> sections, TempletInfo singleTemplet) {
        // Any exception stops further additions and leaves whatever sections were already appended
        // in the list.
        try {
            SjMoreTitleSection moreTitleSection = new SjMoreTitleSection(singleTemplet, handler, context,
                    17, 1001);
            sections.add(moreTitleSection);
            int padding = DensityUtils.dip2px(context, 21);
            // With a null template or item list, showNum stays 3; otherwise it is the smaller of 3
            // and the entry count, so 2 entries give 2.
            int showNum = 3;
            if (singleTemplet != null && singleTemplet.items != null) {
                showNum = Math.min(3, singleTemplet.items.size());
            }
            BookListAdapter listSection = new BookListAdapter(context, handler, singleTemplet, padding, 17, showNum, 1, templetIndex);
            sections.add(listSection);
            // items 3..6 are shown in a separate grid below the list
            if (singleTemplet != null && singleTemplet.items != null && singleTemplet.items.size() > 6) {
                SigleBooKSection borderEndSection = new SigleBooKSection(context, handler, singleTemplet, false,
                        17, 3, templetIndex);
                // size() > 6 guarantees that index 6 exists, so subList(3, 7) returns exactly four
                // entries. Offset 3 makes the grid bind them as positions 3 to 6.
                List<SubTempletInfo> subs = singleTemplet.items.subList(3, 7);
                borderEndSection.updateItemsAt(3, subs, false);
                sections.add(borderEndSection);
            }
        } catch (Exception e) {

        }
    }
}
