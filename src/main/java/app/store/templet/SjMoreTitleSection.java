/*
 * Single-row header section on a white background that binds the template, together with a margin
 * style and a header index, into a view built with the stored context and controller. Both ints
 * are passed through unchanged; StoreSectionBuilder supplies 17 and 1001.
 */
package app.store.templet;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import app.presenter.StoreTempletController;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.SjMoreTitleView;

public class SjMoreTitleSection extends DelegateAdapter.Adapter<StoreViewHolder> {
    public StoreTempletController handler;
    public Context context;
    /**
     * Forwarded to bindMoreTitle on every bind; this class does not interpret it.
     */
    public int marginStyle;
    public int moreTitleIndex;

    public TempletInfo templetInfo;

    public SjMoreTitleSection(TempletInfo templetInfo, StoreTempletController handler, Context context, int marginStyle, int moreTitleIndex) {
        this.context = context;
        this.handler = handler;
        this.marginStyle = marginStyle;
        this.moreTitleIndex = moreTitleIndex;
        this.templetInfo = templetInfo;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setBgColor(Color.WHITE);
        return layoutHelper;
    }

    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {
        holder.bindMoreTitle(templetInfo, marginStyle, moreTitleIndex);
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed type 15; onCreateViewHolder ignores viewType since no other value occurs.
        return 15;
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoreViewHolder(new SjMoreTitleView(context, handler));
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
