/*
 * Appends a title section and a BookListAdapter with viewStyle 1, which shows up to three Sj3View
 * rows of the template's items.
 */
package app.store.templet;

import com.alibaba.android.vlayout.DelegateAdapter;
import app.common.DensityUtils;
import app.presenter.StoreTempletController;

import android.content.Context;

import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

public class BookRowsBuilder {
    public Context context;
    public StoreTempletController listener;
    public int templetIndex;

    public BookRowsBuilder(Context context, StoreTempletController listener, int templetIndex) {
        this.context = context;
        this.listener = listener;
        this.templetIndex = templetIndex;
    }

    public void addItems(List<DelegateAdapter.Adapter> adapterList, TempletInfo templetInfo) {
        adapterList.add(new SjMoreTitleSection(templetInfo, listener, context, 8, 1001));
        int padding = DensityUtils.dip2px(context, 21);
        // Defaults to 3 when the template or its list is null. Otherwise it is min(3, size): five
        // items give 3, two give 2 and an empty list gives no rows.
        int rowCount = 3;
        if (templetInfo != null && templetInfo.items != null) {
            rowCount = Math.min(3, templetInfo.items.size());
        }
        adapterList.add(new BookListAdapter(context, listener, templetInfo, padding, 8, rowCount, 1, templetIndex));
    }
}
