/*
 * Lists ranking sub-entries as rows, each with a name, a description and up to three cover images.
 * setData replaces the whole list. Each bind fills one row and attaches a click handler that
 * reports the entry to the ChildClickListener and records the clicked position in
 * selectedPosition. Rows look the same whatever selectedPosition holds. Only the last row hides
 * its bottom divider, and dividers are dimmed when DeviceUtils2.isNightMode() returns true at
 * holder creation.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.RankTopResBeanInfo;
import com.tormedex.view.BookImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import app.common.DeviceUtils2;
import app.common.ImageLoader;

public class RankChildAdapter extends RecyclerView.Adapter<RankChildAdapter.ChildViewHolder> {

    /**
     * setData clears and refills this list with the caller's entries rather than keeping the
     * caller's list itself.
     */
    public ArrayList<RankTopResBeanInfo.RandSecondBean> items = new ArrayList<>();
    public ChildClickListener listener;
    /**
     * Written by a row click, and only when a listener is attached.
     */
    public int selectedPosition;

    public RankChildAdapter(Context context) {

    }

    @Override
    public void onBindViewHolder(final ChildViewHolder holder, final int position) {
        if (items != null && items.size() > 0) {
            final RankTopResBeanInfo.RandSecondBean item = items.get(position);
            bindItem(item, holder, position);
        }
    }

    @Override
    public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_rank_child, parent, false);
        return new ChildViewHolder(view);
    }

    public void setData(List<RankTopResBeanInfo.RandSecondBean> randSecondBeans, int position) {
        items.clear();
        // addAll on a null list throws NullPointerException, so callers must pass a list, which
        // may be empty.
        items.addAll(randSecondBeans);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final void bindItem(final RankTopResBeanInfo.RandSecondBean randSecondBean, ChildViewHolder holder, final int position) {
        if (randSecondBean != null) {
            holder.tvName.setText(randSecondBean.name);
            // A new listener is attached on every bind so it captures this row's entry and
            // position; when the holder is reused, the old listener is replaced.
            holder.rlType.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemSelected(randSecondBean);
                        // Recorded after the callback runs, and no refresh follows, so the click
                        // does not redraw any row.
                        selectedPosition = position;
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // The views are cleared first; with no bookImageUrl, no image is requested and they
            // stay empty.
            holder.ivLeft.setImageDrawable(null);
            holder.ivCenter.setImageDrawable(null);
            holder.ivRight.setImageDrawable(null);
            if (randSecondBean.bookImageUrl != null) {
                loadImage(holder.ivLeft, randSecondBean.bookImageUrl.left);
                loadImage(holder.ivCenter, randSecondBean.bookImageUrl.center);
                loadImage(holder.ivRight, randSecondBean.bookImageUrl.right);
            }
            holder.tvDesc.setText(randSecondBean.desc);
            // Only the final row hides its divider: with 4 entries, position 3 hides it and
            // positions 0 to 2 show it. Both branches set visibility because recycled holders keep
            // the last value.
            if (position == getItemCount() - 1) {
                holder.bottomLine.setVisibility(View.GONE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
        }
    }

    public void loadImage(ImageView imageView, String url) {
        // Null or empty URLs are skipped, leaving the image view empty as bindItem cleared it.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().display(imageView.getContext(), imageView, url, -10);
        }
    }

    public class ChildViewHolder extends RecyclerView.ViewHolder {

        public BookImageView ivLeft;
        public BookImageView ivCenter;
        public BookImageView ivRight;
        public TextView tvDesc;
        public TextView tvName;
        public RelativeLayout rlType;
        public View bottomLine;

        public ChildViewHolder(View itemView) {
            super(itemView);
            ivLeft = (BookImageView) itemView.findViewById(R.id.iv_left);
            ivCenter = (BookImageView) itemView.findViewById(R.id.iv_center);
            ivRight = (BookImageView) itemView.findViewById(R.id.iv_right);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_des);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            rlType = (RelativeLayout) itemView.findViewById(R.id.rl_type);
            bottomLine = itemView.findViewById(R.id.v_bottom_line);
            // Checked once when the holder is created, so a later night-mode change only affects
            // holders made after it.
            if(DeviceUtils2.isNightMode()){
                bottomLine.setAlpha(0.5f);
            }
        }
    }


    public void setListener(ChildClickListener listener) {
        this.listener = listener;
    }

    public interface ChildClickListener {
        void onItemSelected(RankTopResBeanInfo.RandSecondBean randSecondBean);
    }

}
