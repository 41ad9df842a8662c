/*
 * Adds a title section for a template and, when there is enough content, a content section after
 * it. The title is always added, so the list gets at least one section even for a null template.
 */
package app.store.templet;

import app.presenter.StoreTempletController;

import android.content.Context;

import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

import com.alibaba.android.vlayout.DelegateAdapter;

public class SectionBuilder {
    public TempletInfo templet;
    public StoreTempletController callback;
    public Context context;
    public int position;

    public SectionBuilder(Context context, StoreTempletController callback, int position) {
        this.context = context;
        this.callback = callback;
        this.position = position;
    }

    public void buildItems(List<DelegateAdapter.Adapter> items, TempletInfo templet) {
        this.templet = templet;
        // The numeric arguments are passed to the title section unchanged.
        items.add(new SjMoreTitleSection(templet, callback, context, 25, 1001));
        // More than one item is needed. A template with zero or one item, or a null template or
        // item list, gets only the title.
        if (this.templet != null && this.templet.items != null && this.templet.items.size() > 1) {
            items.add(new Sj12Section(context, callback, templet, position));
        }
    }

}
