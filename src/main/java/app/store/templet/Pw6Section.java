/*
 * Single-row section, not derived from TempletAdapter, that keeps its own template, context and
 * controller and shows them in one view on a white background. The view is built with the stored
 * context and controller rather than the parent's context, and bindPw6 then receives only the
 * template.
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
import com.tormedex.view.store.Pw6View;

public class Pw6Section extends DelegateAdapter.Adapter<StoreViewHolder> {
    public StoreTempletController handler;
    public Context context;

    public TempletInfo templetInfo;

    public Pw6Section(TempletInfo templetInfo, Context context, StoreTempletController handler) {
        this.context = context;
        this.handler = handler;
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
        holder.bindPw6(templetInfo);
    }

    @Override
    public int getItemViewType(int position) {
        return 49;
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoreViewHolder(new Pw6View(context, handler));
    }

    @Override
    public int getItemCount() {
        // Always one row, even for an empty template; bindPw6 receives whatever templetInfo holds,
        // including null.
        return 1;
    }
}
