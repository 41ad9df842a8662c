/*
 * Single-row section with a plain linear layout and no background color that creates one view and
 * binds nothing to it.
 */
package app.store.templet;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import android.view.ViewGroup;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Pw8View;

public class Pw8Section extends TempletAdapter<StoreViewHolder> {


    public Pw8Section(TempletInfo templetInfo) {
        super(templetInfo);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    /**
     * The holder is not touched on bind, so the view's content comes only from its own
     * construction.
     */
    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {
    }

    @Override
    public int getItemViewType(int position) {
        return 56;
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       return new StoreViewHolder(new Pw8View(parent.getContext()));
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
