/*
 * Adds two grid sections to a page list for a single template. The first grid has two cells and
 * shows sub-templates 0 and 1; the second has three cells and shows sub-templates 2 to 4. The
 * inner adapters read templet and subTemplets from the builder that creates them. buildItems must
 * therefore set those fields before the list binds any item. Both adapters have a fixed item
 * count, so cells whose sub-template is missing are bound with null.
 */
package app.store.templet;

import app.presenter.StoreTempletController;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.ZT01View;
import com.tormedex.view.store.Zt02View;
import com.tormedex.view.store.Zt03View;

import java.util.List;

import app.common.DensityUtils;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

public class GroupSectionBuilder {

    public TempletInfo templet;
    public List<SubTempletInfo> subTemplets;
    public Context context;
    public StoreTempletController callback;
    /**
     * The template's index on the page, passed into every bind call.
     */
    public int templetIndex;

    public GroupSectionBuilder(Context context, StoreTempletController callback, int templetIndex) {
        this.context = context;
        this.callback = callback;
        this.templetIndex = templetIndex;
    }

    /**
     * subTemplets must not be null, because both adapters call size() on it while binding. The two
     * adapters are added in order, so the two-cell row always comes before the three-cell row.
     */
    public void buildItems(List<DelegateAdapter.Adapter> items, TempletInfo templet, List<SubTempletInfo> subTemplets) {
        this.templet = templet;
        this.subTemplets = subTemplets;
        items.add(new Zt01Adapter());
        items.add(new Zt03Adapter());
    }


    /**
     * Inner, non-static class, so each instance sees the builder fields as they stand when it
     * binds, not as they were when it was created.
     */
    public class Zt01Adapter extends DelegateAdapter.Adapter<StoreViewHolder> {

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            GridLayoutHelper layoutHelper = new GridLayoutHelper(2);
            int padding = DensityUtils.dpToPx(context, 20);
            int paddingTop = DensityUtils.dpToPx(context, 16);
            layoutHelper.setPadding(padding, paddingTop, padding, paddingTop);
            // The weights are percentages of the row width, so the left cell is very slightly
            // narrower than the right.
            layoutHelper.setWeights(new float[]{49.83819f, 50.16181f});
            layoutHelper.setGap(DensityUtils.dpToPx(context, 11));
            layoutHelper.setBgColor(Color.WHITE);
            return layoutHelper;
        }

        @Override
        public void onBindViewHolder(StoreViewHolder holder, int position) {
            // The type follows from the position: position 0 gives 12 and position 1 gives 13.
            int type = getItemViewType(position);
            switch (type) {
                case 12:
                    // With an empty list, both cells are still laid out, but they are bound with
                    // null.
                    if (subTemplets.size() > 0) {
                        holder.bindZt01(templet, subTemplets.get(0), position, templetIndex);
                    } else {
                        holder.bindZt01(templet, null, position, templetIndex);
                    }
                    break;
                case 13:
                    if (1 < subTemplets.size()) {
                        holder.bindZt02(templet, subTemplets.get(1), position, templetIndex);
                    } else {
                        holder.bindZt02(templet, null, position, templetIndex);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 12:
                    return new StoreViewHolder(new ZT01View(context, callback));
                case 13:
                    // Only types 12 and 13 come from getItemViewType, so the null default branch
                    // is never reached.
                    return new StoreViewHolder(new com.tormedex.view.store.Zt02View(context, callback));
                default:
                    return null;
            }
        }

        @Override
        public int getItemCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 12;
            }
            return 13;
        }
    }

    /**
     * Fills one row of three cells from the sub-templates that follow the two used by Zt01Adapter.
     */
    public class Zt03Adapter extends DelegateAdapter.Adapter<StoreViewHolder> {

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            GridLayoutHelper layoutHelper = new GridLayoutHelper(3);
            int padding = DensityUtils.dpToPx(context, 20);
            layoutHelper.setPadding(padding, 0, padding, DensityUtils.dpToPx(context, 16));
            layoutHelper.setGap(DensityUtils.dpToPx(context, 10));
            layoutHelper.setBgColor(Color.WHITE);
            return layoutHelper;
        }

        @Override
        public void onBindViewHolder(StoreViewHolder holder, int position) {
            int type = getItemViewType(position);
            switch (type) {
                case 14:
                    // the first two sub templets are bound by Zt01Adapter
                    if (position + 2 < subTemplets.size()) {
                        // Example: with four sub-templates, position 0 shows index 2 and position
                        // 1 shows index 3. Position 2 fails the test, because 4 < 4 is false.
                        holder.bindZt03(templet, subTemplets.get(position + 2), position + 2, templetIndex);
                    } else {
                        // In the missing case the local position is passed rather than position +
                        // 2, so a null cell reports 0, 1 or 2.
                        holder.bindZt03(templet, null, position, templetIndex);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 14:
                    return new StoreViewHolder(new com.tormedex.view.store.Zt03View(context, callback));
                default:
                    return null;
            }
        }

        @Override
        public int getItemCount() {
            // Fixed at three, so at most five sub-templates are shown in total across the two
            // grids.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            return 14;
        }
    }
}
