/*
 * Lays out up to six template entries in a three-column grid framed by a drawable background. Each
 * cell is bound with the template, the controller, a shifted position and the template index. The
 * entry list is captured from templetInfo.items in the constructor, and offset is added to each
 * bound position. Nothing in this class sets offset, so it stays 0 unless a caller assigns the
 * public field.
 */
package app.store.templet;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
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

public class SigleBooKNewStyleSection extends DelegateAdapter.Adapter<StoreViewHolder> {
    public StoreTempletController handler;
    public TempletInfo templetInfo;
    public List<SubTempletInfo> items;
    public Context context;

    /**
     * Added to the adapter position before binding; a cell at position 2 with offset 3 is bound as
     * 5.
     */
    public int offset;
    public int templetIndex;
    public SigleBooKNewStyleSection(Context context, StoreTempletController handler, TempletInfo templetInfo, int templetIndex) {
        this.context = context;
        this.handler = handler;
        this.templetInfo = templetInfo;
        items = templetInfo.items;
        this.templetIndex = templetIndex;

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Three columns, with 15 padding left and right, 19 top and bottom, 27 between columns and
        // 20 between rows, all via dip2px. Auto-expand is off, so two leftover cells in a last row
        // keep column width instead of stretching.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);

        int margin = DensityUtils.dip2px(context, 15);
        int  top = DensityUtils.dip2px(context, 19);
        int   bottom = DensityUtils.dip2px(context, 19);

        int  h_space=DensityUtils.dip2px(context, 27);
        int  v_space=DensityUtils.dip2px(context, 20);


        gridLayoutHelper.setPadding(margin, top, margin, bottom);
        gridLayoutHelper.setHGap(h_space);
        gridLayoutHelper.setVGap(v_space);
        gridLayoutHelper.setAutoExpand(false);

        // The drawable is set on the view vlayout supplies as the grid's background, so it covers
        // the cells and padding together rather than each cell.
        gridLayoutHelper.setLayoutViewBindListener(new BaseLayoutHelper.LayoutViewBindListener() {
            @Override
            public void onBind(View view, BaseLayoutHelper helper) {
               view.setBackgroundResource(R.drawable.shape_store_newstyle_bottom);
            }
        });


        return gridLayoutHelper;
    }

    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {

        if (position<items.size()) {
            SubTempletInfo info = items.get(position);
            if (info != null) {
                holder.bindBookVNewStyle(info,templetInfo, handler,position+offset,templetIndex);
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        return 54;
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoreViewHolder(new SigleBooKViewVNewStyle(context));
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            // Six entries at most, which fills exactly two rows of three.
            return Math.min(6, items.size());
        }
        return 0;
    }
}
