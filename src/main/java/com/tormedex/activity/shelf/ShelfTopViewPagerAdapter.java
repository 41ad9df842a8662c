/*
 * Shows the shelf banners in a RecyclerView with two kinds of row. Book and activity banners use
 * ShelfTopScrollItemView at 123dp, and all other banners use ShelfTopH5ScrollItemView at 84dp.
 * Each bind attaches a click listener that calls open. open launches the detail page for a book
 * banner. For any other banner it asks ActionRouter for an intent built from the banner's type,
 * action, name and action type. addItems replaces the list and redraws it.
 */
package com.tormedex.activity.shelf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.BookShelfBannerBean;
import com.tormedex.view.ShelfTopH5ScrollItemView;
import com.tormedex.view.ShelfTopScrollItemView;

import java.util.ArrayList;
import java.util.List;

import app.common.DensityUtils;
import navigation.ActivityNavigator;
import router.ActionRouter;

/**
 * The expanded list of the shelf's top banners: one row per banner (a book or activity row, or a
 * web picture row). A tap on a book opens its detail page; on anything else, the banner's page.
 */
public class ShelfTopViewPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType. TYPE_BOOK covers activity banners too.
     */
    private static final int TYPE_BOOK = 1;
    private static final int TYPE_H5 = 2;

    private final Context context;
    private final List<BookShelfBannerBean> items = new ArrayList<>();

    public ShelfTopViewPagerAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the rows (null clears them). */
    public void addItems(List<BookShelfBannerBean> banners) {
        items.clear();
        if (banners != null) {
            items.addAll(banners);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        BookShelfBannerBean bean = items.get(position);
        // Activity banners share the book row layout, but open routes them like the other non-book
        // banners.
        return bean.isBook() || bean.isActivity() ? TYPE_BOOK : TYPE_H5;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        int height;
        if (viewType == TYPE_BOOK) {
            view = new ShelfTopScrollItemView(context);
            // Each kind of row gets a fixed height converted from dp rather than sizing to its
            // content.
            height = DensityUtils.dip2px(context, 123);
        } else {
            view = new ShelfTopH5ScrollItemView(context);
            height = DensityUtils.dip2px(context, 84);
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Final so the anonymous listeners below can capture it.
        final BookShelfBannerBean bean = items.get(position);
        // Dispatches on the view's class rather than on the view type. A new listener is set on
        // every bind, so a recycled row opens the bean now bound to it.
        if (holder.itemView instanceof ShelfTopScrollItemView) {
            ShelfTopScrollItemView itemView = (ShelfTopScrollItemView) holder.itemView;
            itemView.bindData(position, bean);
            itemView.setOnItemAllClickListener(new ShelfTopScrollItemView.OnItemAllClickListener() {
                @Override
                public void onItemAllClick(View v) {
                    open(bean);
                }
            });
        } else if (holder.itemView instanceof ShelfTopH5ScrollItemView) {
            ShelfTopH5ScrollItemView itemView = (ShelfTopH5ScrollItemView) holder.itemView;
            itemView.bindData(position, bean);
            itemView.setOnItemAllClickListener(new ShelfTopH5ScrollItemView.OnItemAllClickListener() {
                @Override
                public void onItemAllClick(View v) {
                    open(bean);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void open(BookShelfBannerBean bean) {
        if (bean.isBook()) {
            BookDetailActivity.launch(context, bean.id);
            return;
        }
        // The router needs an Activity. From any other context, a tap on a non-book banner does
        // nothing.
        if (context instanceof Activity) {
            Intent intent = ActionRouter.getInstance().buildIntent((Activity) context, bean.type, bean.action,
                    bean.name, bean.getCommenActionType());
            // When buildIntent returns null, nothing is started.
            if (intent != null) {
                context.startActivity(intent);
                ActivityNavigator.showActivity(context);
            }
        }
    }
}
