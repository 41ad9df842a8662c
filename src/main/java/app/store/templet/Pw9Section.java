/*
 * Single-row section that frames one view with padding and a drawable background, then binds the
 * inherited template into it. The background comes from a bind listener rather than setBgColor, so
 * the drawable covers the whole padded area of the section.
 */
package app.store.templet;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dianzhong.dxks01.R;
import app.common.DensityUtils;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Pw9View;

public class Pw9Section extends TempletAdapter<StoreViewHolder> {
    public Context context;

    public Pw9Section(TempletInfo templetInfo, Context context) {
        super(templetInfo);
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper marginLayoutHelper = new LinearLayoutHelper();
        // Padding is 15 on the left and right, 19 above and 4 below, each passed through dip2px
        // before setPadding, which takes left, top, right and bottom in that order.
        int topMargin = DensityUtils.dip2px(context, 19);
        int lrmargin = DensityUtils.dip2px(context, 15);
        int bottomMargin = DensityUtils.dip2px(context, 4);
        marginLayoutHelper.setPadding(lrmargin, topMargin, lrmargin, bottomMargin);
        // vlayout calls this listener with the view it uses as the section's background, so the
        // drawable set here sits behind both the item and its padding.
        marginLayoutHelper.setLayoutViewBindListener(new BaseLayoutHelper.LayoutViewBindListener() {
            @Override
            public void onBind(View view, BaseLayoutHelper helper) {
                view.setBackgroundResource(R.drawable.shape_store_newstyle_top);
            }
        });
        return marginLayoutHelper;
    }

    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {
        holder.bindPw9(templet);
    }

    @Override
    public int getItemViewType(int position) {
        return 61;
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoreViewHolder(new Pw9View(parent.getContext()));
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
