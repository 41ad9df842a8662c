package app.store.templet;

import com.alibaba.android.vlayout.DelegateAdapter;
import app.presenter.StoreTempletController;

import android.content.Context;

import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

public class TempletRowBuilder {

    public Context context;
    public StoreTempletController callback;
    public TempletInfo templet;
    public int position;

    public TempletRowBuilder(Context context, StoreTempletController callback, int position) {
        this.context = context;
        this.callback = callback;
        this.position = position;
    }

    /**
     * Adds a title section and a SingleBookAdapter for the templet. When there are at least two
     * items, it also adds a SigleBooKSection over the items from index 1 on.
     */
    public void buildRows(List<DelegateAdapter.Adapter> result, TempletInfo templet) {
        this.templet = templet;
        result.add(new SjMoreTitleSection(templet, callback, context, 6, 1001));
        result.add(new SingleBookAdapter(templet, callback, false, position));
        if (templet != null && templet.items != null && templet.items.size() > 1) {
            SigleBooKSection sigleBooKSection =
                    new SigleBooKSection(context, callback, templet, false, 6, 1, position);
            // subList is a view of templet.items, not a copy. With 5 items, the section gets items
            // 1 to 4.
            sigleBooKSection.updateItemsAt(1, templet.items.subList(1, templet.items.size()), false);
            result.add(sigleBooKSection);
        }
    }
}
