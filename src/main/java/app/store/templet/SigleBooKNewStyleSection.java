package app.store.templet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dianzhong.dxks01.R;
import app.common.DensityUtils;
import app.presenter.StoreTempletController;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.SigleBooKViewVNewStyle;

import java.util.List;

/**
 * Three-column new-style book grid, capped at six books. Its bottom shape background is the
 * counterpart of the top shape used by the new-style title and Pw9Section.
 */
public class SigleBooKNewStyleSection extends l.b.a<StoreViewHolder> {
    public StoreTempletController handler;
    public TempletInfo templetInfo;
    public List<SubTempletInfo> items;
    public Context context;

    /**
     * Nothing in this class assigns offset, so it stays 0 unless the public field is set directly.
     */
    public int offset;
    public int styleIndex;
    public SigleBooKNewStyleSection(Context context, StoreTempletController handler, TempletInfo templetInfo, int styleIndex) {
        this.context = context;
        this.handler = handler;
        this.templetInfo = templetInfo;
        // templetInfo must be non-null. A null items list gives zero rows.
        items = templetInfo.items;
        this.styleIndex = styleIndex;

    }

    @Override
    public l.d_2 e() {
        m.e_2 gridLayoutHelper = new m.e_2(3);

        // Values in dp: 15 on each side, 19 at top and bottom, then 27 and 20 for the two
        // spacings.
        int margin = DensityUtils.dip2px(context, 15);
        int  top = DensityUtils.dip2px(context, 19);
        int   bottom = DensityUtils.dip2px(context, 19);

        int  h_space=DensityUtils.dip2px(context, 27);
        int  v_space=DensityUtils.dip2px(context, 20);


        gridLayoutHelper.y(margin, top, margin, bottom);
        gridLayoutHelper.T(h_space);
        gridLayoutHelper.V(v_space);
        gridLayoutHelper.S(false);

        gridLayoutHelper.M(new m.a.a_2() {
            @Override
            public void a(View view, m.a helper) {
               view.setBackgroundResource(R.drawable.shape_store_newstyle_bottom);
            }
        });


        return gridLayoutHelper;
    }

    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {

        // There is no null check here, because getItemCount already returns 0 when items is null.
        if (position<items.size()) {
            SubTempletInfo info = items.get(position);
            if (info != null) {
                holder.bindBookVNewStyle(info,templetInfo, handler,position+offset,styleIndex);
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        return 54;
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StoreViewHolder holder = new StoreViewHolder(new SigleBooKViewVNewStyle(context));
        return holder;
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            // For example, 7 books show as two full rows of three.
            return Math.min(6, items.size());
        }
        return 0;
    }
}
