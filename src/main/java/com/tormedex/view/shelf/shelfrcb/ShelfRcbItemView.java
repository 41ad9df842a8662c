/*
 * Builds one recommendation card for the shelf pager. The constructor inflates the layout into
 * this LinearLayout, caches the child views and registers this view as their click listener; bind
 * then fills the card from a BookDetailInfoResBean and logs an exposure event. Clicks on the
 * cover, the add button and the reader button are debounced, logged and passed to the
 * ShelfPresenter given through setShelfRcbPresenter, so that setter must run before any click
 * arrives. setAddShelfState can be called again later to change the add button without a full
 * rebind, and onMeasure fixes the card size from the screen width.
 */
package com.tormedex.view.shelf.shelfrcb;

import app.presenter.ShelfPresenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.BookDetailInfoResBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics2.StatisticsManager;
import app.common.DateUtils;
import app.common.DeviceUtils3;
import app.common.ImageLoader;

public class ShelfRcbItemView extends LinearLayout implements View.OnClickListener {

    public Context context;

    public ImageView cover;

    public TextView title;

    public TextView author;

    public TextView intro;

    /**
     * Four tag slots, filled in initView from textview_mark1 to textview_mark4; bind indexes them
     * 0 to 3.
     */
    public TextView[] marks;

    public LinearLayout marksLayout;

    public ShelfPresenter presenter;

    public BookDetailInfoResBean bookDetail;

    /**
     * Stays -10 until bind succeeds; after that it is logged and passed to the presenter as the
     * page index.
     */
    public int position = -10;

    public TextView addShelfButton;
    public TextView skipReaderButton;

    /**
     * Time of the last accepted click in ms, shared by all three clickable views, so a tap on one
     * button also blocks the other two for 500 ms.
     */
    public long lastClickTime = 0;

    public ShelfRcbItemView(Context context) {
        this(context, null);
    }

    public ShelfRcbItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must be set before initView, which inflates the layout with this context and reads it
        // again in onMeasure.
        this.context = context;
        // initView must come before setListeners, because setListeners attaches to the views that
        // initView looks up.
        initView();
        initData();
        setListeners();
    }

    public final void initData() {

    }

    public void bind(BookDetailInfoResBean info, int position) {

        // A null bean leaves position, bookDetail and all texts as they were from the previous
        // bind.
        if (info == null) {
            return;
        }
        this.position = position;

        bookDetail = info;
        // Logged on every bind, so a card that the pager re-creates or takes from the pool logs
        // again for the same book.
        StatisticsManager.getInstance().logBookEvent("sj", "1", "sj", "书架", "0"
                , "sjtj", "书架推荐", "0", info.bookId, info.bookName, "" + this.position, "3", DateUtils.nowCompact());
        ImageLoader.getInstance().loadImage(this.context, cover,
                info.coverWap, R.drawable.aa_default_icon);
        title.setText(info.bookName);
        author.setText("[著]" + info.author);

        setAddShelfState(info.isRcbAddShelf);
        if (info.isFree()) {
            // The first mark shows the "free" label; tags fill the remaining marks
            marks[0].setText(getContext().getString(R.string.str_free));
            // Selected state styles the free label apart from the tags, which are set unselected.
            marks[0].setSelected(true);
            marks[0].setVisibility(View.VISIBLE);
            if (info.tag_list != null && info.tag_list.size() > 0) {
                // Slot i shows tag_list.get(i - 1), so with the free label at most tags 0 to 2 appear.
                for (int i = 1; i < 4; i++) {
                    if (i - 1 < info.tag_list.size()) {
                        marks[i].setText(info.tag_list.get(i - 1));
                        marks[i].setSelected(false);
                        marks[i].setVisibility(View.VISIBLE);
                    } else {
                        marks[i].setVisibility(View.GONE);
                    }
                }
            } else {
                // A free book without tags shows only the free label.
                for (int i = 1; i < 4; i++) {
                    marks[i].setVisibility(View.GONE);
                }
            }
            marksLayout.setVisibility(View.VISIBLE);
        } else {
            // Without the free label all four slots take tags; for example, six tags show the
            // first four, and two tags hide slots 2 and 3.
            if (info.tag_list != null && info.tag_list.size() > 0) {
                for (int i = 0; i < 4; i++) {
                    if (i < info.tag_list.size()) {
                        marks[i].setText(info.tag_list.get(i));
                        marks[i].setSelected(false);
                        marks[i].setVisibility(View.VISIBLE);
                    } else {
                        marks[i].setVisibility(View.GONE);
                    }
                }
                marksLayout.setVisibility(View.VISIBLE);
            } else {
                // A book that is not free and has no tags hides the whole mark row.
                marksLayout.setVisibility(View.GONE);
            }
        }
        intro.setText(info.introduction);
    }

    public final void setListeners() {
        cover.setOnClickListener(this);
        addShelfButton.setOnClickListener(this);
        skipReaderButton.setOnClickListener(this);
    }

    /**
     * A false flag disables the button and shows the str_book_detail_menu_ytj text; true enables
     * it with str_shelfrcb_add. ShelfRcbAdapter.updateAddShelfState calls this with false for a
     * matching book.
     */
    public void setAddShelfState(boolean isRcbAddShelf) {
        if (!isRcbAddShelf) {
            addShelfButton.setText(getResources().getString(R.string.str_book_detail_menu_ytj));
            addShelfButton.setEnabled(false);
        } else {
            addShelfButton.setText(getResources().getString(R.string.str_shelfrcb_add));
            addShelfButton.setEnabled(true);
        }
    }


    public BookDetailInfoResBean getDetailInfoResBean() {
        return bookDetail;
    }

    public final void initView() {
        setBackgroundResource(R.drawable.shape_shelf_rcbbook_itembk);
        setOrientation(VERTICAL);
        // Inflating with this view as parent attaches the layout's contents to the card, so the
        // lookups below search inside this view.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_shelf_rcbitem, this);
        marksLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout_marks);
        cover = (ImageView) rootView.findViewById(R.id.imageview);
        title = (TextView) rootView.findViewById(R.id.textview_title);

        author = (TextView) rootView.findViewById(R.id.textview_author);

        marks = new TextView[4];
        marks[0] = (TextView) rootView.findViewById(R.id.textview_mark1);
        marks[1] = (TextView) rootView.findViewById(R.id.textview_mark2);
        marks[2] = (TextView) rootView.findViewById(R.id.textview_mark3);
        marks[3] = (TextView) rootView.findViewById(R.id.textview_mark4);
        intro = (TextView) rootView.findViewById(R.id.textview_intro);

        addShelfButton = (TextView) rootView.findViewById(R.id.textView_addShelf);
        skipReaderButton = (TextView) rootView.findViewById(R.id.textView_skipreader);
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        long curTime = System.currentTimeMillis();
        long diffTime = curTime - lastClickTime;
        // Ignore clicks that follow the previous one within 500 ms
        if (diffTime > 500) {
            lastClickTime = curTime;
            int id = v.getId();
            // With no bound book the click still counts for the debounce and resets lastClickTime,
            // but nothing else happens.
            if (bookDetail != null) {
                if (id == R.id.imageview) {
                    StatisticsManager.getInstance().logBookEvent("sj", "2", "sj", "书架", "0"
                            , "sjtj", "书架推荐", "0", bookDetail.bookId, bookDetail.bookName, "" + position, "3", DateUtils.nowCompact());
                    presenter.skipToDetail(bookDetail, position);
                } else if (id == R.id.textView_addShelf) {
                    StatisticsManager.getInstance().logBookEvent("sj", "2", "sj", "书架", "0"
                            , "sjtj", "书架推荐", "0", bookDetail.bookId, bookDetail.bookName, "" + position, "5", DateUtils.nowCompact());
                    presenter.addToShelf(bookDetail, position);
                } else if (id == R.id.textView_skipreader) {
                    StatisticsManager.getInstance().logBookEvent("sj", "2", "sj", "书架", "0"
                            , "sjtj", "书架推荐", "0", bookDetail.bookId, bookDetail.bookName, "" + position, "14", DateUtils.nowCompact());
                    presenter.skipToReader(bookDetail, position);
                }
            }

        }
        // Runs for every click, whether or not the debounce let it through.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // Width is 280/360 of the screen width, height keeps a 360:280 ratio
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // On a 720 px wide screen, w = 720*280/360 = 560 and h = 560*360/280 = 720, so the card is
        // 560 by 720 whatever size the parent offers.
        int w = DeviceUtils3.getScreenWidth(context) * 280 / 360;
        int h = w * 360 / 280;
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }


    /**
     * ShelfRcbAdapter sets this just before each bind, so cards it creates have a presenter before
     * they can be clicked.
     */
    public void setShelfRcbPresenter(ShelfPresenter presenter) {
        this.presenter = presenter;
    }
}
