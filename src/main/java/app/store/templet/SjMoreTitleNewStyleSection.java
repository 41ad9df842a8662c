/*
 * Single-row header section that binds the whole template into a view built with the stored
 * context and controller. Instead of a solid color, it draws a drawable behind the row through a
 * layout-view bind listener, using the same resource as Pw9Section.
 */
package app.store.templet;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dianzhong.dxks01.R;
import app.presenter.StoreTempletController;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.SjMoreTitleNewStyleView;

public class SjMoreTitleNewStyleSection extends DelegateAdapter.Adapter<StoreViewHolder> {
    public StoreTempletController handler;
    public Context context;

    public TempletInfo templetInfo;

    public SjMoreTitleNewStyleSection(TempletInfo templetInfo, StoreTempletController handler, Context context) {
        this.context = context;
        this.handler = handler;
        this.templetInfo = templetInfo;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        // vlayout passes the section's background view to onBind, so the drawable spans the whole
        // row area rather than the header view alone.
        layoutHelper.setLayoutViewBindListener(new BaseLayoutHelper.LayoutViewBindListener() {
            @Override
            public void onBind(View view, BaseLayoutHelper helper) {
                view.setBackgroundResource(R.drawable.shape_store_newstyle_top);
            }
        });
        return layoutHelper;
    }

    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {
        holder.bindMoreTitleNewStyle(templetInfo);
    }

    @Override
    public int getItemViewType(int position) {
        return 53;
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoreViewHolder(new SjMoreTitleNewStyleView(context, handler));
    }

    @Override
    public int getItemCount() {
        // Always one row, so the header is shown even when the template has no entries.
        return 1;
    }
}
