/*
 * Backs a RecyclerView of coupons for a single status: addItems fills the items list, and each row
 * is a CommonCouponView bound with its coupon, the adapter's couponStatus and its position.
 */
package com.tormedex.activity.person;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tormedex.bean.recharge.CouponBean;
import com.tormedex.view.CommonCouponView;

import java.util.ArrayList;
import java.util.List;

/**
 * The coupons of one status on the "my coupons" page (1 unused, 2 used, 3 expired): one
 * CommonCouponView per coupon, drawn for that status.
 */
public class CouponListAdapter extends RecyclerView.Adapter<CouponListAdapter.CouponHolder> {

    public int couponStatus;
    public List<CouponBean> items = new ArrayList<>();

    public CouponListAdapter(int couponStatus) {
        this.couponStatus = couponStatus;
    }

    /**
     * A refresh replaces the shown coupons; a further page is added after them.
     */
    public void addItems(List<CouponBean> coupons, boolean isRefresh) {
        if (isRefresh) {
            items.clear();
        }
        // A null list adds nothing and null entries are dropped, so every position in items holds
        // a coupon when onBindViewHolder reads it.
        if (coupons != null) {
            for (CouponBean coupon : coupons) {
                if (coupon != null) {
                    items.add(coupon);
                }
            }
        }
        // The whole list is redrawn, whether it was replaced or extended.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CouponHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder gets a new CommonCouponView with no layout params of its own;
        // onBindViewHolder fills it for its position.
        return new CouponHolder(new CommonCouponView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull CouponHolder holder, int position) {
        holder.couponView.bindCoupon(items.get(position), couponStatus, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class CouponHolder extends RecyclerView.ViewHolder {
        final CommonCouponView couponView;

        CouponHolder(CommonCouponView view) {
            super(view);
            this.couponView = view;
        }
    }
}
