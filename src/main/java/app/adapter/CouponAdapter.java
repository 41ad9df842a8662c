/*
 * Lays out a coupon picker from a map that holds a usable coupon list and an unusable one. The
 * constructor builds a flat list of CouponItem2 rows once, each tagged with one of the four view
 * types kept on CouponViewHolder. onCreateViewHolder picks a view per type, and
 * CouponViewHolder.bind forwards the row to it. The selection listener is passed into the usable,
 * unusable and no-coupon views, and isItemVisible exposes each row's visible flag to callers.
 */
package app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.view.CouponSelectView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.recharge.CouponBean;
import com.tormedex.view.recharge.RechargeCouponItemTitleView;
import com.tormedex.view.recharge.RechargeCouponItemView;
import com.tormedex.view.recharge.RechargeNoCouponItemView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder> {
    public Context context;
    public CouponSelectView listener;
    public List<CouponItem2> items = new ArrayList<>();

    public CouponAdapter(Context context, Map<String, List<CouponBean>> data, String couponId, CouponSelectView listener) {
        this.context = context;
        this.listener = listener;
        buildItems(data, couponId);
    }

    /**
     * Appends rows in a fixed order: usable coupons, a no-coupon choice, a title row, then
     * unusable coupons. It never clears items, so a second call adds another full set after the
     * first. The map must not be null, but a missing list under either key just drops that list's
     * rows.
     */
    public final void buildItems(Map<String, List<CouponBean>> data, String couponId) {
        List<CouponBean> usable = data.get("use");
        List<CouponBean> notUsable = data.get("nouse");

        if (usable != null && usable.size() > 0) {
            for(CouponBean item: usable) {
                if (item!=null) {
                    CouponItem2 couponItem2 = new CouponItem2();
                    couponItem2.itemType = CouponViewHolder.TYPE_COUPON_LIST_USABLE;
                    couponItem2.coupon = item;
                    // Marks the coupon whose id equals couponId, and a null couponId matches no
                    // coupon.
                    if (item.id.equals(couponId)) {
                        couponItem2.selected = true;
                    } else {
                        couponItem2.selected = false;
                    }
                    items.add(couponItem2);
                }
            }

            // The no-coupon row is added only when at least one usable coupon exists. It starts
            // selected exactly when couponId is null or empty. For example, an empty couponId
            // gives a selected no-coupon row and leaves every coupon unselected.
            CouponItem2 noCouponItem = new CouponItem2();
            noCouponItem.itemType = CouponViewHolder.TYPE_NO_COUPON;
            if(!TextUtils.isEmpty(couponId)) {
                noCouponItem.selected = false;
            } else {
                noCouponItem.selected = true;
            }
            String noCouponString = context.getString(R.string.str_nouse_coupon);

            items.add(noCouponItem);
        }

        // The title row is added even when both lists are empty, and it starts with visible set to
        // false.
        CouponItem2 noUsableItem = new CouponItem2();
        noUsableItem.itemType = CouponViewHolder.TYPE_TITLE_NO_USABLE;
        noUsableItem.selected = false;
        noUsableItem.visible = false;
        String usableString = context.getString(R.string.str_nouse_coupon2);

        items.add(noUsableItem);

        if (notUsable != null && notUsable.size() > 0) {
            for(int i = 0; i < notUsable.size(); i++) {
                CouponBean coupon = notUsable.get(i);

                if (coupon != null) {
                    CouponItem2 couponItem2 = new CouponItem2();
                    couponItem2.itemType = CouponViewHolder.TYPE_COUPON_LIST_NO_USABLE;
                    couponItem2.coupon = coupon;
                    // Only the coupon at index 0 is flagged invisible, and later ones keep the
                    // default true. If index 0 holds null, it is skipped and no unusable row is
                    // hidden.
                    if (i == 0) {
                        couponItem2.visible = false;
                    }
                    couponItem2.selected = false;
                    items.add(couponItem2);
                }
            }
        }
    }

    public class CouponItem2 {
        public int itemType;
        public CouponBean coupon;
        public boolean selected;
        public boolean visible = true;
    }

    /**
     * Positions past the end report visible, so callers get true instead of an exception.
     */
    public boolean isItemVisible(int position) {
        if (items!=null && position < items.size()) return items.get(position).visible;

        return true;
    }

    @Override
    public int getItemViewType(int position) {

        // Reads the row's tag directly, so a position outside items throws.
        return items.get(position).itemType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CouponViewHolder holder, int position) {
        if (position < items.size()) {
            CouponItem2 item = items.get(position);
            if (item != null) {
                holder.bind(item, position);
            }
        }
    }

    @NonNull
    @Override
    public CouponViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == CouponViewHolder.TYPE_NO_COUPON) {
            return new CouponViewHolder(new RechargeNoCouponItemView(context, listener));
        } else if (viewType == CouponViewHolder.TYPE_COUPON_LIST_NO_USABLE) {
            // Unusable and usable coupons share RechargeCouponItemView and the same listener, and
            // only the row type differs.
            return new CouponViewHolder(new RechargeCouponItemView(context, listener));
        } else if (viewType == CouponViewHolder.TYPE_TITLE_NO_USABLE) {
            return new CouponViewHolder(new RechargeCouponItemTitleView(context));
        } else if (viewType == CouponViewHolder.TYPE_COUPON_LIST_USABLE) {
            return new CouponViewHolder(new RechargeCouponItemView(context, listener));
        }

        return null;
    }

    public class CouponViewHolder extends RecyclerView.ViewHolder {
        public final static int TYPE_COUPON_LIST_USABLE = 1;
        public final static int TYPE_NO_COUPON  = 2;
        public final static int TYPE_TITLE_NO_USABLE  = 3;
        public final static int TYPE_COUPON_LIST_NO_USABLE  = 4;

        public RechargeCouponItemView couponView;
        public RechargeNoCouponItemView noCouponView;

        /**
         * Keeps a typed reference to the view it wraps. The title view matches neither check, so
         * both fields stay null for it.
         */
        public CouponViewHolder(@NonNull View itemView) {
            super(itemView);
            if (itemView == null) return;
            if (itemView instanceof RechargeCouponItemView) {
                couponView = (RechargeCouponItemView) itemView;
            } else if (itemView instanceof RechargeNoCouponItemView){
                noCouponView = (RechargeNoCouponItemView) itemView;
            }
        }

        public void bind(CouponItem2 couponItem2, int position) {
            // Title rows match no case here and are never bound.
            switch (couponItem2.itemType) {
                case TYPE_COUPON_LIST_USABLE:
                case TYPE_COUPON_LIST_NO_USABLE:
                    if (couponView != null) {
                        couponView.bind(couponItem2, position );
                    }
                    break;
                case TYPE_NO_COUPON:
                    if (noCouponView != null) {
                        noCouponView.bindCouponBean(couponItem2);
                    }
                    break;
            }
        }
    }
}
