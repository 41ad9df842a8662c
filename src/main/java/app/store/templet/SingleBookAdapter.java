/*
 * Supplies one row, view type 5, that shows a single book in a CommenSingleBookView on a white
 * linear layout. At bind time it passes the inherited templet, the callback, the highlight flag,
 * the position and templetIndex.
 */
package app.store.templet;

import android.graphics.Color;
import android.view.ViewGroup;

import app.presenter.StoreTempletController;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.CommenSingleBookView;

import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

/**
 * SingleBook
 */
public class SingleBookAdapter extends TempletAdapter<StoreViewHolder> {

    public StoreTempletController callback;
    public int templetIndex;
    /**
     * The default of true is always overwritten by the constructor argument.
     */
    public boolean highlight = true;

    public SingleBookAdapter(TempletInfo info, StoreTempletController callback, boolean highlight, int templetIndex) {
        super(info);
        this.callback = callback;
        this.highlight = highlight;
        this.templetIndex = templetIndex;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        BaseLayoutHelper config = new LinearLayoutHelper();
        config.setBgColor(Color.WHITE);
        return config;
    }


    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {
        // Unlike the sibling adapters, this does not check templet for null, so a null templet
        // reaches bindSingleBook. The position is always 0 because the count is 1.
        holder.bindSingleBook(templet, callback, highlight, position, templetIndex);
    }


    @Override
    public int getItemViewType(int position) {
        return 5;
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A new CommenSingleBookView is built for each holder, with the stored callback and the
        // parent's context.
        return new StoreViewHolder(new CommenSingleBookView(callback, parent.getContext()));
    }
}
