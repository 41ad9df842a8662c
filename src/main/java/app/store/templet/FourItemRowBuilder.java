/*
 * Appends a title section and a BookListAdapter with viewStyle 2, which shows up to four
 * SigleSmallBooKViewH rows with style 14.
 */
package app.store.templet;

import com.alibaba.android.vlayout.DelegateAdapter;
import app.common.DensityUtils;
import app.presenter.StoreTempletController;

import android.content.Context;

import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

public class FourItemRowBuilder {
    public Context context;
    public StoreTempletController listener;
    public int templetIndex;

    public FourItemRowBuilder(Context context, StoreTempletController listener, int templetIndex) {
        this.context = context;
        this.listener = listener;
        this.templetIndex = templetIndex;
    }

    public void addItems(List<DelegateAdapter.Adapter> adapterList, TempletInfo templetInfo) {
        adapterList.add(new SjMoreTitleSection(templetInfo, listener, context, 8, 1001));
        int padding = DensityUtils.dip2px(context, 21);
        // Defaults to 4 when the template or list is null, otherwise min(4, size). For example,
        // seven items give 4 and two give 2.
        int rowCount = 4;
        if (templetInfo != null && templetInfo.items != null) {
            rowCount = Math.min(4, templetInfo.items.size());
        }
        adapterList.add(new BookListAdapter(context, listener, templetInfo, padding, 14, rowCount, 2, templetIndex));
    }
}
