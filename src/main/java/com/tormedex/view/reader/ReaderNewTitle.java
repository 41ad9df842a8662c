/*
 * Implements the reader's top bar. It has back, download and comment buttons and a "more" button
 * that opens a popup with a bookmark toggle, book detail, error feedback and content correction.
 * One onClick method dispatches every button by view id. Each action fetches the ReaderActivity's
 * presenter and the current document through refreshDoc, and stops quietly when either is null.
 * Several actions also hide the activity's menu panel and close the popup before they act.
 */
package com.tormedex.view.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.comment.BookCommentMoreActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.BookMark;
import com.tormedex.reader.model.DzFile;
import com.tormedex.view.TopBtnView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics2.EventTracker2;
import app.analytics2.StatisticsManager;
import app.dialog.ErrorReportDialog;
import app.presenter.ReaderPresenter;
import reader.util.DimenUtils;
import reader.util.ScreenUtils;
import reader.core.ReaderSettings;
import app.ui.ToastHelper;
import app.common.AppPrefs;
import app.common.BookDataStore;
import app.common.EventTracker;
import app.common.IntentUtils;

import java.util.HashMap;

public class ReaderNewTitle extends LinearLayout implements View.OnClickListener {
    public ImageView backButton;
    public TopBtnView commentButton;
    public TopBtnView downloadButton;
    public TopBtnView moreButton;
    public ToggleButton markToggle;
    /**
     * Created lazily by createMorePopup and reused afterwards. markToggle lives inside it, so
     * markToggle is null until the popup is first built.
     */
    public PopupWindow morePopup;

    public ReaderNewTitle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Returns null when the activity has no presenter yet, instead of failing.
     */
    private DzFile getDocInfo() {
        ReaderPresenter presenter = getPresenter();
        if (presenter == null) {
            return null;
        }
        return presenter.refreshDoc();
    }

    /**
     * Night mode selects white icons and the dark text colour. Otherwise black icons and the light
     * text colour are used.
     */
    public void refreshTheme() {
        boolean night = ReaderSettings.getInstance(getContext()).isNightMode();
        backButton.setImageResource(night ? R.drawable.ic_reader_menu_back_white : R.drawable.ic_reader_menu_back_black);
        moreButton.setImageDrawable(night ? R.drawable.ic_reader_menu_more_white : R.drawable.ic_reader_menu_more_black);
        downloadButton.setImageDrawable(night ? R.drawable.ic_reader_menu_buy_white : R.drawable.ic_reader_menu_buy_black);
        commentButton.setImageDrawable(night ? R.drawable.ic_reader_menu_comment_white : R.drawable.ic_reader_menu_comment_black);
        setButtonTheme(moreButton, night);
        setButtonTheme(downloadButton, night);
        setButtonTheme(commentButton, night);
    }

    /**
     * The popup is closed and the panel hidden before checking for a document, so the menus close
     * even when nothing is opened.
     */
    public final void openBookDetail() {
        dismissPopup();
        ReaderActivity activity = (ReaderActivity) getContext();
        activity.hideMenuPanel(true);
        ReaderPresenter presenter = getPresenter();
        if (presenter == null) {
            return;
        }
        DzFile dzFile = presenter.refreshDoc();
        if (dzFile == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getContext(), BookDetailActivity.class);
        intent.putExtra("bookId", dzFile.bookId);
        getContext().startActivity(intent);
    }

    /**
     * Logs a statistics event with the action type and chapter id first. The comment screen opens
     * only if the book is found in the local book store, and the menu panel stays open.
     */
    public final void openComment() {
        ReaderPresenter presenter = getPresenter();
        if (presenter == null) {
            return;
        }
        DzFile dzFile = presenter.refreshDoc();
        if (dzFile != null) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("action_type", "action_comment");
            hashMap.put("cid", dzFile.chapterId);
            StatisticsManager.getInstance().logEvent("ydq", "ydcz", dzFile.bookId, hashMap, null);
            BookInfo bookInfo = BookDataStore.findBookByBookId(getContext(), dzFile.bookId);
            if (bookInfo != null) {
                BookCommentMoreActivity.launch(getContext(), bookInfo.bookid, bookInfo.bookname, bookInfo.coverurl);
            }
        }
    }

    /**
     * Each guard stops silently except two. A bookfrom value of 2 shows the reader_download_local
     * toast, and a true checkVip has already shown its own toast. Only when neither applies does
     * the presenter download from the current chapter.
     */
    public final void downloadBook() {
        ReaderActivity activity = (ReaderActivity) getContext();
        activity.hideMenuPanel(true);
        ReaderPresenter presenter = getPresenter();
        if (presenter == null) {
            return;
        }
        DzFile dzFile = presenter.refreshDoc();
        if (dzFile == null) {
            return;
        }
        String id = dzFile.bookId;
        BookInfo bookInfo = BookDataStore.findBookByBookId(getContext(), id);
        if (bookInfo == null) {
            return;
        }
        if (bookInfo.bookfrom == 2) {
            ToastHelper.showShortResource(R.string.reader_download_local);
            return;
        }
        if (checkVip(presenter)) {
            return;
        }
        presenter.downloadBook(id, dzFile.chapterId);
    }

    /**
     * The two tracking events fire before the document is checked, so they count failed reports
     * too. With no document only a failure toast is shown. Otherwise a confirmation dialog is
     * opened with a title built from the book and chapter names.
     */
    public final void reportError() {
        ReaderPresenter presenter = getPresenter();
        if (presenter == null) {
            return;
        }
        EventTracker.onEvent(getContext(), "d105");
        EventTracker.onEventValue(getContext(), "reader_page", "report_errors_value", 1L);

        if (morePopup != null && morePopup.isShowing()) {
            morePopup.dismiss();
        }
        ReaderActivity activity = (ReaderActivity) getContext();
        activity.hideMenuPanel(true);
        DzFile dzFile = presenter.refreshDoc();
        if (dzFile != null) {
            String title = "您确定反馈《 " + dzFile.bookName + "》" + dzFile.chapterName + " 出现的错误吗？";
            ErrorReportDialog dialog = new ErrorReportDialog(
                    getContext(), dzFile.bookId, dzFile.chapterId, title, dzFile.chapterName);
            dialog.show();
        } else {
            ToastHelper.showShortToast("抱歉,反馈失败");
        }
    }

    public final void exitReader() {
        ReaderPresenter presenter = getPresenter();
        if (presenter == null) {
            return;
        }
        // The true flag is passed to the presenter's exitReader.
        presenter.exitReader(true);
    }

    public final void dismissPopup() {
        if (morePopup != null && morePopup.isShowing()) {
            morePopup.dismiss();
        }
    }

    /**
     * Throws ClassCastException if the view is used outside a ReaderActivity, and returns whatever
     * presenter that activity holds, possibly null.
     */
    public ReaderPresenter getPresenter() {
        return ((ReaderActivity) getContext()).getPresenter();
    }


    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_reader_new_title, this, true);

        // isInMultiWindowMode exists only from API 24, so older devices count as not in
        // multi-window.
        boolean isInMultiWindow = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) && ((Activity) getContext()).isInMultiWindowMode();
        // Outside multi-window and full-screen mode, the status bar overlaps the top of the
        // window. A top padding of its height keeps the buttons below it.
        if (!isInMultiWindow && !IntentUtils.isFullScreenMode()) {
            int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
            setPadding(0, statusBarHeight, 0, 0);
        }

        setOrientation(LinearLayout.VERTICAL);
        findViewById(R.id.imageView_back).setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.imageView_back);
        downloadButton = (TopBtnView) findViewById(R.id.imageView_download);
        downloadButton.setOnClickListener(this);
        commentButton = (TopBtnView) findViewById(R.id.imageView_comment);
        commentButton.setOnClickListener(this);
        moreButton = (TopBtnView) findViewById(R.id.imageView_more);
        moreButton.setOnClickListener(this);
    }


    /**
     * Builds a probe bookmark holding only the file path and current position and asks the store
     * whether it exists. A null document counts as not bookmarked.
     */
    public final boolean isBookmarked(DzFile dzFile) {
        if (dzFile == null) {
            return false;
        }
        BookMark bookMark = new BookMark();
        bookMark.path = dzFile.path;
        bookMark.startPos = dzFile.currentPos;
        return BookDataStore.hasBookMark(getContext(), bookMark);
    }

    /**
     * Returns true, after showing a tip toast, when the caller should stop. The super-VIP case is
     * checked first, requiring an SVIP book and the dz.is.super.vip pref equal to 1. The second
     * case requires the dz.sp.is.vip pref equal to 1 and a VIP book. A null book info gives false.
     */
    public final boolean checkVip(ReaderPresenter presenter) {
        BookInfo bookInfo = presenter.getBookInfo();
        if (bookInfo != null) {
            if (bookInfo.isSvipBook() && AppPrefs.initWithContext(getContext()).getIntSafe("dz.is.super.vip") == 1) {
                String tip = AppPrefs.initWithContext(getContext()).getReaderSuperVipTip();
                ToastHelper.showImageToastShort(tip, R.drawable.ic_reader_vip_tip_icon);
                return true;
            } else if (AppPrefs.initWithContext(getContext()).getIntSafe("dz.sp.is.vip") == 1 && bookInfo.isVipBook()) {
                String tip = AppPrefs.initWithContext(getContext()).getReaderVipTip();
                ToastHelper.showImageToastShort(tip, R.drawable.ic_reader_vip_tip_icon);
                return true;
            }
        }
        return false;
    }

    /**
     * Despite the name, this runs when the "more" button is pressed. It shows the popup, then sets
     * the toggle to match the current position's bookmark state. The popup is built first so
     * markToggle exists. With no presenter the popup still opens, but the toggle is left as it
     * was.
     */
    public final void toggleMark() {
        createMorePopup();
        ReaderPresenter presenter = getPresenter();
        if (presenter == null) {
            return;
        }
        DzFile dzFile = presenter.refreshDoc();
        boolean checked = isBookmarked(dzFile);
        markToggle.setChecked(checked);
    }

    /**
     * A free book always keeps the comment button and hides download. Otherwise both follow
     * isStoreBook, so dzFile must be non-null on that path. INVISIBLE keeps the buttons' space in
     * the bar.
     */
    public void updateButtons(DzFile dzFile) {
        ReaderPresenter presenter = getPresenter();
        if (presenter != null && presenter.isFreeBook()) {
            downloadButton.setVisibility(View.INVISIBLE);
            commentButton.setVisibility(View.VISIBLE);
            return;
        }

        if (dzFile.isStoreBook) {
            downloadButton.setVisibility(View.VISIBLE);
            commentButton.setVisibility(View.VISIBLE);

        } else {
            downloadButton.setVisibility(View.INVISIBLE);
            commentButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs from the toggle's click. A ToggleButton flips its checked state before calling the
     * click listener, so isChecked already holds the user's new choice. Checking inserts the
     * bookmark only if it is not stored yet, so repeated checks add nothing. Unchecking deletes it
     * and reports the removal.
     */
    public final void addOrRemoveBookmark() {
        dismissPopup();
        ReaderPresenter presenter = getPresenter();
        if (presenter == null) {
            return;
        }
        DzFile dzFile = presenter.refreshDoc();
        if (dzFile == null) {
            return;
        }
        BookMark bookMark = BookMark.createBookMark(dzFile);
        if (bookMark == null) {
            return;
        }
        if (markToggle.isChecked()) {
            if (!BookDataStore.hasBookMark(getContext(), bookMark)) {
                BookDataStore.insertBookMark(getContext(), bookMark);
                EventTracker2.reportPay("添加", presenter.getBookId(), presenter.getBookName(), presenter.getChapterId(), presenter.getChapterName());

                EventTracker.onEventValue(getContext(), "reader_page", "add_bookmark_value", 1L);
                ToastHelper.showShortToast("添加书签成功");
            }
        } else {
            EventTracker.onEventValue(getContext(), "reader_page", "delete_bookmark_value", 1L);
            BookDataStore.deleteBookMark(getContext(), bookMark);
            EventTracker2.reportPay("删除", presenter.getBookId(), presenter.getBookName(), presenter.getChapterId(), presenter.getChapterName());
        }
    }

    public final void setButtonTheme(TopBtnView item, boolean night) {
        int textColor = night ? R.color.reader_menu_text_color_dark : R.color.reader_menu_text_color_light;
        item.setTextColor(textColor);
    }

    /**
     * The popup and its listeners are built once. Whether the book-detail row shows is decided
     * from the document at that moment and is not updated on later openings. A background drawable
     * with outsideTouchable lets a touch outside dismiss the popup.
     */
    public final void createMorePopup() {
        if (morePopup == null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_reader_more, null);
            morePopup = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
            morePopup.setBackgroundDrawable(new ColorDrawable());
            morePopup.setOutsideTouchable(true);
            morePopup.setAnimationStyle(R.style.PopupReaderAnimation);

            markToggle = (ToggleButton) view.findViewById(R.id.toggleButton_mark);

            View bookDetailView = view.findViewById(R.id.textView_bookDetail);
            View detailLineView = view.findViewById(R.id.detail_line);
            view.findViewById(R.id.textView_bookDetail).setOnClickListener(this);
            view.findViewById(R.id.textView_feedback).setOnClickListener(this);
            view.findViewById(R.id.tvContentCorrection).setOnClickListener(this);
            markToggle.setOnClickListener(this);
            DzFile dzFile = getDocInfo();
            if (dzFile != null && dzFile.isStoreBook) {
                bookDetailView.setVisibility(View.VISIBLE);
                detailLineView.setVisibility(View.VISIBLE);
            } else {
                bookDetailView.setVisibility(View.GONE);
                detailLineView.setVisibility(View.GONE);
            }
        }
        final int[] vt = new int[2];
        getLocationInWindow(vt);
        int horizontalMargin = DimenUtils.dip2px(getContext(), 16.0F);
        int topMargin = DimenUtils.dip2px(getContext(), 4.0F);
        // The popup is anchored to the window's top-right corner, 16dp in from the right edge,
        // with its top at the bar's bottom plus 4dp. For example, a bar at y 0 with height 200px
        // on a density-3 screen gives a y of 200 + 12 = 212px and an x margin of 48px.
        morePopup.showAtLocation(this, Gravity.RIGHT | Gravity.TOP,
                horizontalMargin,
                vt[1] + getHeight() + topMargin);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imageView_back) {
            exitReader();
        } else if (id == R.id.imageView_download) {
            downloadBook();
        } else if (id == R.id.imageView_comment) {
            openComment();
        } else if (id == R.id.imageView_more) {
            toggleMark();
        } else if (id == R.id.textView_bookDetail) {
            openBookDetail();
        } else if (id == R.id.toggleButton_mark) {
            addOrRemoveBookmark();
        } else if (id == R.id.textView_feedback) {
            reportError();
        } else if (id == R.id.tvContentCorrection) {
            correctContent();
        }
        // The analytics click is recorded after the action, for every id including unmatched ones.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * Delegates to the presenter to reload the current chapter. Nothing is shown here.
     */
    public void correctContent() {
        ReaderPresenter presenter = getPresenter();
        if (presenter == null) {
            return;
        }
        presenter.refreshCurrentChapter();
    }

    public void setAdFree(boolean adFree) {
    }
}
