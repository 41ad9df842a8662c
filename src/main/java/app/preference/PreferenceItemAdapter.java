/*
 * Shows one group's preference tags as a three-column vlayout grid section and handles taps on
 * them. Each cell's background is chosen by the item's sex value, and its selected state follows
 * isSelect. A tap goes through the shared PreferenceSetPresenter. An "all" item goes to
 * replaceWithAllItem. Any other item is blocked with a toast when the presenter is full and the
 * item is unselected; otherwise it goes to selectItemDefault. The item is then added to or removed
 * from the presenter and its isSelect flag flips. The items list is held by reference, so the
 * flags changed here are seen by whoever built that list.
 */
package app.preference;

import app.presenter.PreferenceSetPresenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.PreferenceSetInfo;

import java.util.ArrayList;

import app.common.DensityUtils;
import app.ui.ToastHelper;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

public class PreferenceItemAdapter extends DelegateAdapter.Adapter<PreferenceItemAdapter.ItemViewHolder> {

    public Context context;
    public ArrayList<PreferenceSetInfo.PreferenceSetItemBean> items;
    public PreferenceSetPresenter callback;

    public PreferenceItemAdapter(Context context, ArrayList<PreferenceSetInfo.PreferenceSetItemBean> items, PreferenceSetPresenter callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Three columns, with 15dp padding on the left and right, 10dp on top and 20dp at the
        // bottom (the vertical margin is doubled), 7dp between columns and 15dp between rows.
        GridLayoutHelper helper = new GridLayoutHelper(3);
        int verticalMargin = DensityUtils.dp(context, 10); //dp
        int horizontalMargin = DensityUtils.dp(context, 15); //dp
        helper.setPadding(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin + verticalMargin);
        helper.setHGap(DensityUtils.dp(context, 7)); //dp
        helper.setVGap(DensityUtils.dp(context, 15)); //dp
        // Auto-expand is off, so a short last row keeps cells at column width instead of
        // stretching them. For example, 4 tags give one full row plus one single cell.
        helper.setAutoExpand(false);
        return helper;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Returns early for a null or empty list, a null holder, or a position past the end of the
        // list.
        if (items == null || items.size() <= 0 || holder == null || position >= items.size()) {
            return;
        }

        final PreferenceSetInfo.PreferenceSetItemBean item = items.get(position);
        // Only sex == 2 picks the girl selector; every other value, such as 0 or 1, gets the boy
        // selector.
        if (item.sex == 2) {
            holder.getRoot().setBackgroundResource(R.drawable.selector_preference_set_girl_item);
        } else {
            holder.getRoot().setBackgroundResource(R.drawable.selector_preference_set_boy_item);
        }

        // The root and the label are both set selected so that their selectors switch together.
        holder.getRoot().setSelected(item.isSelect);
        holder.getLabel().setSelected(item.isSelect);
        holder.getLabel().setText(item.name);
        holder.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isAll()) {
                    callback.replaceWithAllItem(item);
                } else {
                    // Once the presenter reports full, only deselecting is allowed. Selecting a
                    // new item shows getTips as a toast and returns before the presenter or the
                    // flag changes.
                    if (callback.isFull() && !item.isSelect) {
                        ToastHelper.showShortToast(callback.getTips());
                        return;
                    } else {
                        callback.selectItemDefault(item);
                    }
                }

                // isSelect still holds the state from before the tap, so a selected item is
                // removed and an unselected one is added before the flag flips. Flipping first
                // would reverse the add and remove calls.
                if (item.isSelect) {
                    callback.removeItem(item);
                } else {
                    callback.addItem(item);
                }

                item.isSelect = !item.isSelect;
                // This rebinds only this section's cells; other sections are not refreshed here.
                notifyDataSetChanged();

            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_preference_set, parent, false));
    }

    /**
     * This differs from the 10001 that title rows return, so the two holder kinds stay apart when
     * views are recycled.
     */
    @Override
    public int getItemViewType(int position) {
        // view type of the preference item cells
        return 10002;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout root;
        public TextView label;

        public ItemViewHolder(View itemView) {
            super(itemView);

            root = itemView.findViewById(R.id.rl_root);
            label = itemView.findViewById(R.id.tv_name);
        }

        public RelativeLayout getRoot() {
            return root;
        }

        public TextView getLabel() {
            return label;
        }
    }

}
