package app.store.templet;

import app.common.DensityUtils;
import app.presenter.StoreTempletController;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Fl1View;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of five columns showing at most ten of the template's items, each as an Fl1View.
 */
public class GridTempletAdapter extends TempletAdapter<StoreViewHolder> {
    public StoreTempletController listener;
    public Context context;
    public m.e_2 layoutHelper;
    public TempletInfo templetInfo;
    public int pageIndex;
    public List<SubTempletInfo> subItems;

    public GridTempletAdapter(TempletInfo templetInfo, Context context, StoreTempletController listener, int pageIndex) {
        super(templetInfo);
        this.context = context;
        this.templetInfo = templetInfo;
        this.listener = listener;
        this.pageIndex = pageIndex;
        // Copying first makes subList below a view of this adapter's own list, so
        // templetInfo.items is never trimmed. For example, 12 items leave subItems holding the
        // first 10.
        List<SubTempletInfo> list = new ArrayList<>();
        list.addAll(this.templetInfo.items);
        // at most two rows of five items are shown
        if (list.size() < 10) {
            layoutHelper = new m.e_2(5);
            subItems = list;
        } else {
            layoutHelper = new m.e_2(5);
            subItems = list.subList(0, 10);
        }
    }

    @Override
    public l.d_2 e() {
        // The same 15dp value, in pixels for the current density, feeds both the x call and the V
        // call.
        int bezel = DensityUtils.dip2px(context, 15);
        layoutHelper.x(0, bezel, 0, 0);
        layoutHelper.M(new m.a.a_2() {
            @Override
            public void a(View view, m.a layoutHelper) {
                view.setBackgroundResource(R.drawable.shape_store_newstyle_all);
            }
        });
        layoutHelper.V(bezel);
        layoutHelper.S(false);
        return layoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row here is an Fl1View, so type 19 must not be shared with adapters that create
        // other views.
        return 19;
    }

    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {
        if (position < subItems.size()) {
            SubTempletInfo subTempletInfo = subItems.get(position);
            if (subTempletInfo != null) {
                // The shown count, at most 10, is passed along with the position.
                holder.bindFl1(subTempletInfo, listener, templetInfo, position, pageIndex, subItems.size());
            }
        }
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoreViewHolder(new Fl1View(context));
    }

    @Override
    public int getItemCount() {
        return subItems.size();
    }
}
