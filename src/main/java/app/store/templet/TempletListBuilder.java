/*
 * Adds a title section followed by a single-book section for one template, in that order. Both
 * sections share the same controller and context.
 */
package app.store.templet;

import app.presenter.StoreTempletController;

import android.content.Context;

import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

import com.alibaba.android.vlayout.DelegateAdapter;

public class TempletListBuilder {

    public StoreTempletController callback;
    public Context context;
    public int position;


    public TempletListBuilder(Context context, StoreTempletController callback, int position) {
        this.context = context;
        this.callback = callback;
        this.position = position;
    }

    public void buildItems(List<DelegateAdapter.Adapter> items, TempletInfo templet) {
        items.add(new SjMoreTitleNewStyleSection(templet, callback, context));
        // Unlike the title section, this one also receives the template's page index.
        items.add(new SigleBooKNewStyleSection(context, callback, templet, position));
    }

}
