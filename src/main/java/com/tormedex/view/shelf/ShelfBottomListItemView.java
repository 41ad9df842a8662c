/*
 * Defines the list-mode version of the shelf-bottom tile. It inflates one layout, sets its title
 * from the same label rules used by the grid version, logs a show event on each appearance and
 * handles clicks on the whole view. Clicks run the static shelfMoreActionInfo action when it has
 * one, and otherwise ask the presenter to add a book. initViews must run before onBind, because
 * onBind writes to titleView.
 */
package com.tormedex.view.shelf;

import app.presenter.MainShelfPresenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.Interface9000BeanInfo;
import com.tormedex.bean.jk9000.ShelfMoreActionInfo;

import app.analytics2.StatisticsManager;

import app.common.DateUtils;
import app.common.DeviceUtils2;
import app.common.StyleConfig;
import app.common.ViewUtils2;

public class ShelfBottomListItemView extends RelativeLayout {

    public MainShelfPresenter mainShelfPresenter;
    /**
     * Title label found in initViews; it is null until then.
     */
    public TextView titleView;

    /**
     * Only a code constructor exists. The order matters: inflating first makes titleView available
     * to onBind.
     */
    public ShelfBottomListItemView(Context context) {
        super(context);
        initViews();
        onBind();

        bindClickListeners();
    }

    /**
     * Uses the featured label for style10 or featured style. Otherwise it uses the server title,
     * falling back to the free label when that title is null or empty.
     */
    private String getFreeTxt() {
        String txt;
        if (TextUtils.equals(StyleConfig.getStyle(), "style10")
                || DeviceUtils2.isFeaturedStyle()) {
            txt = "精选专区";
        } else {
            ShelfMoreActionInfo shelfMoreActionInfo = Interface9000BeanInfo.shelfMoreActionInfo;
            txt = shelfMoreActionInfo != null ? shelfMoreActionInfo.title : "免费专区";
        }
        return !TextUtils.isEmpty(txt) ? txt : "免费专区";
    }

    /**
     * Registers the show logger and sets the title once. The label is not refreshed if
     * shelfMoreActionInfo changes later.
     */
    public final void onBind() {
        ViewUtils2.observeVisibility(this, new ViewUtils2.VisibilityListener() {
            @Override
            public void onShow() {
                String id = Interface9000BeanInfo.shelfMoreActionInfo != null && !TextUtils.isEmpty(Interface9000BeanInfo.shelfMoreActionInfo.action) ? Interface9000BeanInfo.shelfMoreActionInfo.action : "0";
                reportShow(id);
            }

            @Override
            public void onHide() {

            }
        });
        titleView.setText(getFreeTxt());
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.main_shelf_recyclerview_list_bottom_item, this);
        titleView = (TextView) findViewById(R.id.tv_title);
    }

    /**
     * Same id mapping as reportShow: "1" gives "9", "2" gives "1", and anything else gives "2".
     * Event kind "2" marks a click.
     */
    public final void reportClick(String id) {
        String typeValue;
        switch (id) {
            case "1":
                typeValue = "9";
                break;
            case "2":
                typeValue = "1";
                break;
            default:
                typeValue = "2";
                break;
        }

        StatisticsManager.getInstance().logEvent("sj", "2",
                "sj", "书架", "0",
                "fsj_mfzq", "免费专区", "0",
                "fsj_mfzq", "免费专区",
                id, typeValue
                , DateUtils.getCurrentDate());
    }

    public final void reportShow(String id) {
        String typeValue;
        switch (id) {
            case "1":
                typeValue = "9";
                break;
            case "2":
                typeValue = "1";
                break;
            default:
                typeValue = "2";
                break;
        }

        StatisticsManager.getInstance().logEvent("sj", "1",
                "sj", "书架", "0",
                "fsj_mfzq", "免费专区", "0",
                "fsj_mfzq", "免费专区",
                id, typeValue
                , DateUtils.getCurrentDate());
    }

    /**
     * The listener is set on the whole row rather than a child button. The presenter must be set
     * before the first tap.
     */
    public final void bindClickListeners() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String id = "0";
                if (Interface9000BeanInfo.shelfMoreActionInfo != null && !TextUtils.isEmpty(Interface9000BeanInfo.shelfMoreActionInfo.action)) {
                    id = Interface9000BeanInfo.shelfMoreActionInfo.action;
                    Interface9000BeanInfo.shelfMoreActionInfo.doAction(mainShelfPresenter.getActivity());
                } else {
                    mainShelfPresenter.handleAddBook();
                }
                reportClick(id);
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    public void setMainShelfPresenter(MainShelfPresenter mainShelfPresenter) {
        this.mainShelfPresenter = mainShelfPresenter;
    }

    /**
     * Currently has no effect.
     */
    public void bindData() {
    }

}
