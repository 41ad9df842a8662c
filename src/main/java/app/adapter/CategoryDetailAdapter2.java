/*
 * Shows a list of category entries in a RecyclerView and renders each row in one of two ways,
 * chosen from device style flags. Type 0 rows wrap a TypeItemView that binds itself. Type 1 rows
 * inflate a native layout that this adapter fills with a title, an image and an optional colored
 * badge. updateData replaces the rows and the category, channel and source ids that every
 * analytics report carries. Binding a type 1 row logs an exposure event, and tapping it logs a
 * click event and opens MainTypeDetailActivity.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.MainTypeDetailActivity;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.view.type.CircleTextView;
import com.tormedex.view.type.TypeItemView;

import java.util.ArrayList;

import app.analytics2.StatisticsManager;
import app.common.DateUtils;
import app.common.DeviceUtils2;
import app.common.ImageLoader;
import app.ui.ToastHelper;
import app.util.ArrayUtils;

public class CategoryDetailAdapter2 extends RecyclerView.Adapter<CategoryDetailAdapter2.CategoryHolder> {
    /**
     * Owned by the adapter: updateData copies the caller's elements in with addAll, so later
     * changes to the caller's list are not seen here.
     */
    public ArrayList<MainTypeBean.CategoryDetailItemBean> items = new ArrayList();
    public String categoryId;
    public Context context;
    /**
     * One timestamp for the whole adapter, so a click on any row blocks clicks on every row for
     * the next second.
     */
    public long lastClickTime;
    public String channelId = "";
    public String sourceId = "";

    public CategoryDetailAdapter2(Context context) {
        this.context = context;
    }

    /**
     * Status 1 is reported as the category operating slot ("topic") and any other status as a
     * first-level category ("fl"). bindItem passes opCode "1" for an exposure and the click
     * handler passes "2" for a click.
     */
    public final void reportEvent(int position, int status, String recid, String code, String opCode) {
        String locationName;
        String locationCode;
        if (1 == status) {
            locationName = "分类运营位";
            locationCode = "topic";
        } else {
            locationName = "一级分类";
            locationCode = "fl";
        }
        StatisticsManager.getInstance().logEvent("flyj",opCode, categoryId, channelId, sourceId,locationCode, locationName, "0", recid, code, String.valueOf(position), "7", DateUtils.nowCompact());
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The type-item flags are checked first, so they win when a native flag is also set.
     * RecyclerView.Adapter's default returns 0, so a device with no flag set gets the TypeItemView
     * path.
     */
    @Override
    public int getItemViewType(int position) {
        if (DeviceUtils2.isTypeItemStyle() || DeviceUtils2.isSecondTypeItemStyle()) {
            return 0;
        }
        if (DeviceUtils2.isNativeStyle() || DeviceUtils2.isSecondNativeStyle() || DeviceUtils2.isNativeStyle19()) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    /**
     * A recycled holder still shows its previous row, so the badge is hidden and the texts cleared
     * before rebinding.
     */
    public final void resetHolder(CategoryHolder holder) {
        holder.nameView.setText("");
        holder.dotView.setText("");
        holder.dotView.setVisibility(View.GONE);
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, final int position) {
        // Guards against a position that falls outside the list.
        if (items == null || position >= items.size()) {
            return;
        }
        final MainTypeBean.CategoryDetailItemBean bean = items.get(position);
        // The type comes from the current device flags, not from the holder, and it matches the
        // type the holder was created for as long as the flags do not change.
        int type = getItemViewType(position);
        if (type == 1) {
            bindItem(bean, holder, position);
        } else if (type == 0) {
            holder.bind(bean, this.categoryId, position);
        }
    }


    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view;
            // Style 19 has its own layout, and the other native styles share the style-4 layout.
            if (DeviceUtils2.isNativeStyle19()) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_native_type_style19, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_native_type_style4, parent, false);
            }
            CategoryHolder holder = new CategoryHolder(view);
            return holder;
        } else if (viewType == 0) {
            // The TypeItemView is built in code, and its root is what makes the holder keep a
            // typeItemView reference.
            TypeItemView typeItemView = new TypeItemView(parent.getContext());
            CategoryHolder holder = new CategoryHolder(typeItemView);
            return holder;
        }
        return null;
    }

    /**
     * arrayList must not be null. notifyDataSetChanged rebinds every visible row, which logs their
     * exposure events again.
     */
    public void updateData(ArrayList<MainTypeBean.CategoryDetailItemBean> arrayList, String categoryId, String channelId, String sourceId) {
        this.items.clear();
        this.categoryId = categoryId;
        this.channelId = channelId;
        this.sourceId = sourceId;
        this.items.addAll(arrayList);
        notifyDataSetChanged();
    }

    public final void bindItem(final MainTypeBean.CategoryDetailItemBean bean, CategoryHolder holder, final int position) {
        resetHolder(holder);
        holder.nameView.setText(bean.title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // Ignore repeated clicks within one second
                if (currentTime - lastClickTime < 1000) {
                    return;
                }
                // The time is stored before validation, so a rejected click also starts a
                // one-second window.
                lastClickTime = currentTime;

                // Both cid and title are needed to open the detail page. A row with either one
                // empty shows a load-failed toast instead.
                if (ArrayUtils.isAnyEmpty(new CharSequence[]{bean.cid, bean.title})) {
                    ToastHelper.showLongResource(R.string.load_data_failed);
                    return;
                }

                // This writes the adapter field, so later reports from every row also send ""
                // instead of null.
                if (TextUtils.isEmpty(categoryId)) {
                    categoryId = "";
                }
                reportEvent(position, bean.getBeanType(), bean.cid, bean.title, "2");
                MainTypeDetailActivity.launch(context, bean.title, bean.cid, categoryId);
            }
        });
        ImageLoader.getInstance().loadImage(context, holder.imageView, bean.imgUrl);
        if (!TextUtils.isEmpty(bean.mark_msg)) {
            holder.dotView.setText(bean.mark_msg);
            holder.dotView.setVisibility(View.VISIBLE);
            // Color.parseColor throws on text it can't parse. For example, "#FF8800" gives orange,
            // while an unparseable value falls back to red, the same as an empty one.
            try {
                if (!TextUtils.isEmpty(bean.mark_color)) {
                    holder.dotView.setColor(Color.parseColor(bean.mark_color));
                } else {
                    holder.dotView.setColor(Color.RED);
                }
            } catch (Exception e) {
                holder.dotView.setColor(Color.RED);
            }
        } else {
            holder.dotView.setVisibility(View.GONE);
        }
        // Runs on every bind, so a row that scrolls back into view is reported again.
        reportEvent(position, bean.getBeanType(), bean.cid, bean.title, "1");
    }


    /**
     * Inner (non-static) class so that bind can read the adapter's channelId and sourceId.
     */
    public class CategoryHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public CircleTextView dotView;

        public TextView nameView;
        public TypeItemView typeItemView;

        public CategoryHolder(View itemView) {
            super(itemView);
            // These lookups give null where the row's view has no such id. Only type 1 rows use
            // these fields here.
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            dotView = (CircleTextView) itemView.findViewById(R.id.tv_dot);
            nameView = (TextView) itemView.findViewById(R.id.tv_book_name);

            if (itemView != null && itemView instanceof TypeItemView) {
                typeItemView = (TypeItemView) itemView;
            }
        }

        /**
         * Type 1 holders have no typeItemView, so this does nothing for them.
         */
        public void bind(MainTypeBean.CategoryDetailItemBean bean, String categoryId, int position) {
            if (typeItemView != null) {
                typeItemView.bindData(position, bean, categoryId, channelId, sourceId);
            }
        }

    }
}
