/*
 * One-row white section that shows an LD0View in the current page state, which starts as Loading.
 * setState only stores the value; the row picks it up on its next bind, so the caller has to
 * trigger a refresh for the change to appear.
 */
package app.store.templet;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import app.common.DensityUtils;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.PageView.PageState;
import com.tormedex.view.store.LD0View;

public class LoadingAdapter extends TempletAdapter<StoreViewHolder> {
    public Context context;
    public PageState state = PageState.Loading;

    public LoadingAdapter(TempletInfo templetInfo, Context context) {
        super(templetInfo);
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        int offset = DensityUtils.dip2px(context, 24);
        // Adds 24dp of padding above and below the single row.
        layoutHelper.setPadding(0, offset, 0, offset);
        layoutHelper.setBgColor(Color.WHITE);
        return layoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        return 11;
    }

    @Override
    public void onBindViewHolder(@NonNull StoreViewHolder holder, int position) {
        // Reads the field at bind time, so the latest setState value wins.
        holder.setPageState(state);
    }

    @NonNull
    @Override
    public StoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StoreViewHolder(new LD0View(context));
    }

    public void setState(PageState state) {
        this.state = state;
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
