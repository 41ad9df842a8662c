/*
 * Builds one bookshelf row that shows a cover, title, introduction, click tips, up to two tags and
 * a single status badge, and turns taps into either a book-open callback or a check toggle. The
 * constructor inflates a style-dependent layout, caches its child views in initView and then wires
 * listeners in initListeners. bindData must run before any tap, because the listeners read the
 * bookInfo it stores. The editMode flag set by bindData is shared by binding and the listeners.
 * When it is false the checkbox shows and taps toggle it; when it is true the unread mark shows
 * and taps go to the listener.
 */
package com.tormedex.view.shelf;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.BookImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.common.DensityUtils;
import app.common.DeviceUtils2;
import common.OrderPresenter;
import app.common.StyleConfig;

/**
 * Shelf list item showing the book intro and tags.
 */
public class ShelfListItemDetailView extends BaseShelfView {

    /**
     * Child views are looked up once in initView from the inflated layout, and an id missing from
     * a layout gives null. bindData checks only unlockView for null, so every other id here must
     * exist in both layouts.
     */
    public TextView statusView;
    public TextView nameView;
    public TextView introView;
    public TextView tagView1;
    public TextView tagView2;
    public TextView clickTipsView;
    public TextView unreadMarkView;
    public ShelfUnLockView unlockView;

    /**
     * Copied from the bindData argument and read through isEditMode in the click handlers. It is
     * false until the first bind, so initView always starts with the checkbox visible.
     */
    public boolean editMode = false;

    /**
     * initListeners attaches a listener to the checkBox that initView looks up, so the two calls
     * must stay in this order.
     */
    public ShelfListItemDetailView(Context context) {
        super(context);
        initView();
        initListeners();
    }

    /**
     * Style one gets its own layout and every other style shares the default one; initView looks
     * up the same ids in either.
     */
    private int getViewLayoutRes() {
        if (DeviceUtils2.isStyleOne()) {
            return R.layout.main_shelf_recyclerview_list_item_detail_style1;
        }
        return R.layout.main_shelf_recyclerview_list_item_detail;
    }

    public static boolean isEditMode(ShelfListItemDetailView view) {
        return view.editMode;
    }

    /**
     * Rebinds every child from bookInfo so a recycled row carries nothing over from the previous
     * book. Empty optional texts are hidden with GONE. The status badge uses INVISIBLE instead, so
     * the space it takes stays reserved.
     */
    public void bindData(BookInfo bookInfo, boolean editMode, int position) {
        this.editMode = editMode;
        this.bookInfo = bookInfo;
        this.position = position;
        // Only unlock states 1 and 2 show the unlock strip and any other value hides it. When the
        // layout has no strip, nothing is done.
        if (unlockView != null && (bookInfo.unlockStatus == 1 || bookInfo.unlockStatus == 2)) {
            unlockView.bindBookInfo(bookInfo);
            unlockView.setVisibility(View.VISIBLE);
        } else if (unlockView != null) {
            unlockView.setVisibility(View.GONE);
        }
        // Outside edit mode the checkbox mirrors blnIsChecked; in edit mode the unread mark takes
        // its place.
        if (!editMode) {
            unreadMarkView.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(bookInfo.blnIsChecked);
        } else {
            checkBox.setVisibility(View.GONE);
            unreadMarkView.setVisibility(View.VISIBLE);
        }
        // Only the first check that holds sets the badge, so an off-shelf book that is also VIP
        // shows only the off-shelf badge. The free-reading checks run before the update flag
        // (isUpdate == 2) and the VIP check.
        if (bookInfo.isShowOffShelf(getContext(), false)) {
            statusView.setText("下架");
            statusView.setTextColor(getResources().getColor(R.color.color_868686));
            statusView.setBackgroundResource(R.drawable.bg_shelf_bookitem_bookdownflag);
            statusView.setVisibility(View.VISIBLE);
        } else if (bookInfo.isShowFreeStatus(getContext(), false)) {
            statusView.setText("限免");
            statusView.setTextColor(Color.WHITE);
            statusView.setBackgroundResource(R.drawable.bg_shelf_bookitem_bookfreeflag);
            statusView.setVisibility(View.VISIBLE);
        } else if (bookInfo.isLongTimeFree()) {
            statusView.setText("免费");
            statusView.setTextColor(Color.WHITE);
            statusView.setBackgroundResource(R.drawable.bg_shelf_bookitem_booklongtimefreeflag);
            statusView.setVisibility(View.VISIBLE);
        } else if (bookInfo.isFreeBookOrUser()) {
            statusView.setText("免费");
            statusView.setTextColor(Color.WHITE);
            // Unlike the other badges, this background is built in code from a color string
            // instead of a drawable resource.
            statusView.setBackground(OrderPresenter.getInstance().createCornerDrawable(getContext(), 0, 0,
                    3, 3, "#52b972"));
            statusView.setVisibility(View.VISIBLE);
        } else if (bookInfo.isUpdate == 2) {
            statusView.setText("更新");
            statusView.setTextColor(Color.WHITE);
            statusView.setBackgroundResource(R.drawable.bg_shelf_bookitem_bookupdateflag);
            statusView.setVisibility(View.VISIBLE);
        } else if (bookInfo.isVipBook()) {
            statusView.setText("VIP");
            statusView.setTextColor(Color.WHITE);
            statusView.setBackgroundResource(R.drawable.bg_shelf_bookitem_bookvipflag);
            statusView.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(bookInfo.bookname)) {
            nameView.setText(bookInfo.bookname);
            nameView.setVisibility(View.VISIBLE);
        } else {
            nameView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bookInfo.introduction)) {
            introView.setText(bookInfo.introduction);
            introView.setVisibility(View.VISIBLE);
        } else {
            introView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bookInfo.clickTips)) {
            clickTipsView.setText(bookInfo.clickTips);
            clickTipsView.setVisibility(View.VISIBLE);
        } else {
            clickTipsView.setVisibility(View.GONE);
        }

        // At most two tags are shown. With one tag the second view is cleared and hidden, and a
        // null or empty list hides both. Example: ["A","B","C"] shows A and B and drops C.
        List<String> tags = bookInfo.getTags();
        if (tags != null && tags.size() > 0) {
            if (tags.size() < 2) {
                tagView1.setText(tags.get(0));
                tagView2.setText("");
                tagView1.setVisibility(VISIBLE);
                tagView2.setVisibility(GONE);
            } else {
                tagView1.setText(tags.get(0));
                tagView2.setText(tags.get(1));
                tagView1.setVisibility(VISIBLE);
                tagView2.setVisibility(VISIBLE);
            }
        } else {
            tagView1.setVisibility(GONE);
            tagView2.setVisibility(GONE);
        }

        // The book flag and cover URL are set last, both taken from the bookInfo stored at the top
        // of this method.
        bookImageView.setSingBook(this.bookInfo.isSing());
        setBookCoverImage(bookInfo.coverurl);
    }

    /**
     * Padding is given in dp and converted to pixels: 10 left and right, 15 top and 5 bottom by
     * default. Style one uses 16 for the sides and 12 top and bottom, and small screens only
     * narrow the sides to 2. Style one is tested first, so a small-screen device in style one
     * still gets 16.
     */
    public final void initView() {
        setBackgroundResource(R.drawable.com_common_item_selector);
        int topOrBottom = DensityUtils.dip2px(getContext(), 15);
        int leftOrRight = DensityUtils.dip2px(getContext(), 10);
        int topOrBottom1 = DensityUtils.dip2px(getContext(), 5);
        if (DeviceUtils2.isStyleOne()) {
            leftOrRight = DensityUtils.dip2px(getContext(), 16);
            topOrBottom = DensityUtils.dip2px(getContext(), 12);
            topOrBottom1 = DensityUtils.dip2px(getContext(), 12);
        } else if (DeviceUtils2.isSmallScreen()) {
            leftOrRight = DensityUtils.dip2px(getContext(), 2);
        }
        setPadding(leftOrRight, topOrBottom, leftOrRight, topOrBottom1);
        // Inflating with this as root attaches the layout as children of the row and returns the
        // row, so each findViewById below searches this row.
        final View view = LayoutInflater.from(getContext()).inflate(getViewLayoutRes(), this);
        unlockView = (ShelfUnLockView) view.findViewById(R.id.shelfunlockview);
        bookImageView = (BookImageView) view.findViewById(R.id.imageview_book);
        ImageView imgEdgeStyle5 = (ImageView) view.findViewById(R.id.img_edge_style5);
        statusView = (TextView) view.findViewById(R.id.tv_shelf_bookitem_bookstatus);
        nameView = (TextView) view.findViewById(R.id.tv_shelf_bookitem_bookname);
        introView = (TextView) view.findViewById(R.id.tv_intro);
        tagView1 = (TextView) view.findViewById(R.id.tv_mark_1);
        tagView2 = (TextView) view.findViewById(R.id.tv_mark_2);
        clickTipsView = (TextView) view.findViewById(R.id.tv_num);
        unreadMarkView = (TextView) view.findViewById(R.id.tv_unread_mark);
        checkBox = (CheckBox) view.findViewById(R.id.cb_shelf_bookitem_manage);
        if (editMode) {
            checkBox.setVisibility(GONE);
        } else {
            checkBox.setVisibility(VISIBLE);
        }

        // The edge image is only ever made visible for style5; in other styles it keeps whatever
        // visibility the layout declares.
        if (TextUtils.equals(StyleConfig.getStyleName(), "style5")) {
            imgEdgeStyle5.setVisibility(VISIBLE);
        }
    }

    /**
     * A row tap within 200 ms of the previous tap is ignored, but lastClickTime is updated even
     * then, so a steady stream of quick taps keeps being dropped. Example: taps at 0, 150 and 300
     * ms act only at 0, since each later gap is 150 ms.
     */
    public final void initListeners() {
        //点击
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - lastClickTime > 200) {
                    // In edit mode a tap opens the book through the listener unless
                    // isSelectionBlocked() is true; otherwise it toggles the check state.
                    if (isEditMode(ShelfListItemDetailView.this)) {
                        if (!isSelectionBlocked()) {
                            listener.onBookClick(bookInfo, bookImageView);
                        }
                    } else {
                        toggleChecked();
                    }
                }
                lastClickTime = currentTimeMillis;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 长按
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long presses use their own 200 ms debounce clock, separate from taps. Returning
                // true consumes the press, so the click listener does not also fire.
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - lastLongClickTime > 200) {
                    if (isEditMode(ShelfListItemDetailView.this)) {
                        // In edit mode a long press reports only the book id; otherwise it toggles
                        // like a tap.
                        listener.onBookLongClick(bookInfo.bookid);
                    } else {
                        toggleChecked();
                    }
                }
                lastLongClickTime = currentTimeMillis;

                return true;
            }
        });

        // The checkbox toggles at once, with no debounce and no edit-mode check; bindData makes it
        // visible only outside edit mode.
        checkBox.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                toggleChecked();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
