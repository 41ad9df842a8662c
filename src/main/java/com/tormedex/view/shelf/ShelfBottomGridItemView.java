/*
 * Defines the "add" tile placed after the books in the grid shelf. The constructor runs three
 * steps in order: it inflates one of two layouts and styles the button, then registers a
 * visibility listener, then wires the click handlers. The click handlers need the views found
 * during inflation. When shown or clicked, the tile reads the shared static
 * Interface9000BeanInfo.shelfMoreActionInfo. If that holds a non-empty action, a click runs the
 * action; otherwise the click asks the presenter to add a book. Show and click events are each
 * logged to StatisticsManager with the action id.
 */
package com.tormedex.view.shelf;

import app.presenter.MainShelfPresenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.shelf.ShelfAdapter;
import com.tormedex.bean.Interface9000BeanInfo;
import com.tormedex.bean.jk9000.ShelfMoreActionInfo;

import app.analytics2.StatisticsManager;

import app.common.DateUtils;
import app.common.DensityUtils;
import app.common.DeviceUtils2;
import app.common.StyleConfig;
import app.common.ViewUtils2;

public class ShelfBottomGridItemView extends RelativeLayout {

    /**
     * The clickable add/free button found in the inflated layout; all style tweaks and listeners
     * target it.
     */
    public View addButton;

    /**
     * Must be set through setMainShelfPresenter before the first click, because the click handler
     * calls it on both branches.
     */
    public MainShelfPresenter mainShelfPresenter;

    public ShelfBottomGridItemView(Context context) {
        this(context, null);
    }

    public ShelfBottomGridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
        registerVisibilityListener();
        bindClickListeners();
    }

    /**
     * Resolves the label in order. Style10 or featured style gives the featured label. Otherwise
     * the server title from shelfMoreActionInfo is used. The free label is the fallback when the
     * info is null or its title is empty.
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
     * Each time the view becomes visible, a show event is logged with the action id, or "0" when
     * no action is configured.
     */
    public final void registerVisibilityListener() {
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
    }

    /**
     * Inflating with this as the parent attaches the layout as this view's single child. Later
     * style blocks overwrite earlier ones: free-button style resets the margins set by the
     * wide/featured block to 0, and style13 replaces any background set before it.
     */
    public final void initViews(AttributeSet attrs) {

        LayoutInflater lfLayoutInflater = LayoutInflater.from(getContext());
        View rlRoot = null;
        if (useSecondLayout()) {
            rlRoot = lfLayoutInflater.inflate(R.layout.main_shelf_gridbottom_bookitem2, this);
        } else {
            rlRoot = lfLayoutInflater.inflate(R.layout.main_shelf_gridbottom_bookitem, this);
        }
        RelativeLayout relativeLayoutRoot = (RelativeLayout) rlRoot.findViewById(R.id.relativelayout_root);
        addButton = rlRoot.findViewById(R.id.imagevie_add);
        //加大左右margin值
        if (DeviceUtils2.isWideMarginStyle() || DeviceUtils2.isFeaturedStyle()) {
            LayoutParams layoutParams = (LayoutParams) addButton.getLayoutParams();
            layoutParams.leftMargin = DensityUtils.dip2px(getContext(), 15);
            layoutParams.rightMargin = DensityUtils.dip2px(getContext(), 15);
            addButton.setLayoutParams(layoutParams);
        }

        //间距设为0
        if (DeviceUtils2.isFreeButtonStyle()) {
            LayoutParams layoutParams = (LayoutParams) addButton.getLayoutParams();
            layoutParams.leftMargin = DensityUtils.dip2px(getContext(), 0);
            layoutParams.rightMargin = DensityUtils.dip2px(getContext(), 0);
            addButton.setLayoutParams(layoutParams);

            // The second layout has a separate text label for the free area. The first layout
            // instead shows the free state through the button background.
            if (useSecondLayout()) {
                TextView tvFreeArea = rlRoot.findViewById(R.id.tv_free_area);
                tvFreeArea.setText(getFreeTxt());
            } else {
                addButton.setBackgroundResource(R.drawable.com_common_button_free_selector_style1);
            }
        }
        if (DeviceUtils2.isStyle13()) {
            addButton.setBackgroundResource(R.drawable.ic_plus_style13);
        }

    }

    public final boolean useSecondLayout() {
        return DeviceUtils2.isGridBottomStyle2();
    }

    /**
     * Maps the action id to a type code: "1" gives "9", "2" gives "1", and anything else,
     * including "0", gives "2". The second argument "2" marks the event as a click, where
     * reportShow passes "1". A null id would throw in the String switch, but callers always pass
     * at least "0".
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
     * The click uses the server action when one is present; otherwise it falls back to adding a
     * book, and logs the click with id "0". Returning true from the long click consumes the press,
     * so no long-click behaviour reaches parent views.
     */
    public final void bindClickListeners() {
        addButton.setOnClickListener(new OnClickListener() {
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
        addButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * Enforces that only the inflated layout sits inside this view; adding any other child makes
     * layout throw.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 1) {
            throw new RuntimeException("只能有一个孩子view");
        }
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Currently has no effect; the tile ignores the bound item.
     */
    public void bindItem(ShelfAdapter.Item bookItem) {
        //addButton bindItem but do nothing

    }

    public void setMainShelfPresenter(MainShelfPresenter mainShelfPresenter) {
        this.mainShelfPresenter = mainShelfPresenter;

    }

}
