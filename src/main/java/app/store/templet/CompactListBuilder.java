package app.store.templet;

import android.content.Context;

import app.presenter.StoreTempletController;

import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

import com.alibaba.android.vlayout.DelegateAdapter;

/**
 * CompactListBuilder
 */
public class CompactListBuilder {

    public StoreTempletController callback;
    public Context context;
    public int templetIndex;

    public CompactListBuilder(Context context, StoreTempletController callback, int templetIndex) {
        this.context = context;
        this.callback = callback;
        this.templetIndex = templetIndex;
    }

    /**
     * Always adds a header and then a sub list, both with style 19, without checking step.
     */
    public void build(List<DelegateAdapter.Adapter> adapterList, TempletInfo step) {
        adapterList.add(new SjMoreTitleSection(step, callback, context, 19, 1001));
        adapterList.add(new SigleBooKSection(context, callback, step, false, 19, 3, templetIndex));
    }

}
