/*
 * Shows one floating tip at a time over the main screen. The tip is either a last-read-book banner
 * or an operations cell from a MainTipsBean, and the view switches between the two child views to
 * show it. setTipsData stores the bean and starts a one-second RxJava timer. On each tick the
 * elapsed seconds go into number, and when they equal currentCell's notReadTime, refreshTips
 * queues the due cells and moves currentCell on. showNextCell pops the queue unless a dialog is
 * open, the tab is blocked or a tip is already up. The dismiss listeners clear isTipsShowing and
 * chain to the next queued cell.
 */
package com.tormedex.view.main;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.MainTipsBean;
import com.tormedex.database.bean.BookInfo;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import app.common.AppPrefs;
import app.common.BookDataStore;
import app.common.DialogTracker;

import app.model.TextTriple;

import ui.layout.LayoutView;
import ui.layout.ViewLayoutAttacher;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

public class MainTipsView extends FrameLayout implements LayoutView {

    /**
     * When false, showNextCell refuses to show anything and queued cells wait until resumeTips or
     * a dismiss retries.
     */
    public boolean mainTabCanShow = true;

    /**
     * Shared lock between the cell path and the last-read-book path, so only one of them is on
     * screen; cleared by hide and by both dismiss listeners.
     */
    public boolean isTipsShowing;

    /**
     * Created lazily in refreshTips, so showNextCell must tolerate it being null before the first
     * due tick.
     */
    public LinkedList<MainTipsBean.CellBean> cellQueue;

    public Disposable timerDisposable; // 计时器
    public Long number; // 当前书架计时时间
    public MainTipsBean.CellBean currentCell; // 当前处理的CELL
    public MainTipsBean tipsBean;

    public MainTipsCellView mainTipsCellView;
    public LastReadBookView lastReadBookView;
    public BookInfo bookInfo;

    public MainTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ViewLayoutAttacher.attach(this);
    }

    @Override public void onViewAttached() {
        // Registering a listener makes the container clickable, and a click only reports to
        // analytics.
        setOnClickListener(this);
    }

    @Override public void initData() {

    }

    public final void refreshTips() {
        // This runs from the timer's onNext on the main thread, so the queue is built on first use
        // rather than in setTipsData.
        if (cellQueue == null) {
            cellQueue = new LinkedList<>();
        }

        enqueueUnreadCells();

        showNextCell();
    }

    @Override public void initView() {
        lastReadBookView = findViewById(R.id.last_read_book);
        mainTipsCellView = findViewById(R.id.main_tips_cell);

        setupDismissListeners();
    }

    /**
     * 是否有上次阅读的书
     */
    public final boolean hasLastReadBook() {
        // The stored value is JSON for a TextTriple whose first element is the book id, looked up
        // in the local book store.
        String bookInfoId = AppPrefs.getInstance().getLastReadBookInfo();
        if (TextUtils.isEmpty(bookInfoId)) {
            return false;
        }
        boolean isLastBookTipsShown = AppPrefs.getInstance().isLastBookTipsShown();
        // Set by showLastReadBook, so the banner can appear at most once across runs.
        if (isLastBookTipsShown) {
            return false;
        }
        TextTriple textTriple = new Gson().fromJson(bookInfoId, TextTriple.class);

        if (textTriple == null) return false;

        String bookId = textTriple.first;
        if (TextUtils.isEmpty(bookId)) {
            return false;
        }

        // Cached in the field so showLastReadBook can pass the same book to the child view right
        // after this check.
        bookInfo = BookDataStore.findBookByBookId(getContext(), bookId);

        return bookInfo != null;
    }

    /**
     * Needs tipsBean and number, which setTipsData and the first tick provide.
     */
    public final void enqueueUnreadCells() {
        // 小于未阅读时长且未展示过的，都加入待处理队列
        int size = tipsBean.cellList.size();
        for (int i = 0; i < size; i++) {
            MainTipsBean.CellBean cellBean = tipsBean.cellList.get(i);
            // The scan stops at the first cell not yet due, so cells listed after it are never
            // queued on this pass, whatever their time. With times 5, 10, 30 and number 5, the
            // first cell is queued and currentCell becomes the second, so the timer fires again at
            // 10.
            if (number < cellBean.notReadTime) {
                // 将currentCell指针覆盖，用于定时器
                currentCell = cellBean;
                break;
            } else if (!cellBean.isShowed && !cellQueue.contains(cellBean)) {
                // 未展示的所有Cell都加入等待队列
                ALog.e("加入等待序列，id：" + cellBean.id + " ，unReadTime：" + cellBean.notReadTime);
                cellQueue.offer(cellBean);
            }
        }
    }

    public final CharSequence wrapInParens(String id) {
        return "(" + id + ")";
    }

    public void hide() {
        // The queue and timer are left as they are, so resumeTips can bring the next cell back.
        this.setVisibility(GONE);
        isTipsShowing = false;
    }

    public void resumeTips() {
        showNextCell();
    }

    public final void saveShownCellId(String id) {
        // Ids accumulate as a parenthesised list: a stored "(12)" plus id "15" becomes "(12)(15)".
        String showedCells = AppPrefs.getInstance().getMainShowedCells() + wrapInParens(id);
        AppPrefs.getInstance().setMainShowedCells(showedCells);

        ALog.e("sp更新: " + showedCells);
    }

    public final void setupDismissListeners() {
        lastReadBookView.setOnDismissListener(new LastReadBookView.LastReadBookDismissListener() {
            @Override public void onDismiss() {
                // Drops the cached book so the banner's data is not reused after it closes.
                bookInfo = null;
                isTipsShowing = false;
                if (!showNextCell()) {
                    // The whole container is hidden only when no further cell could be shown.
                    setVisibility(GONE);
                }
            }
        });

        mainTipsCellView.setOnDismissListener(new MainTipsCellView.MainTipsCellDismissListener() {
            @Override public void onDismiss() {
                isTipsShowing = false;
                if (!showNextCell()) {
                    setVisibility(GONE);
                }
            }
        });
    }

    @Override public int getLayoutRes() {
        return R.layout.view_main_tips;
    }

    /**
     * Returns true only when a cell from the queue was shown. A false return with a non-empty
     * queue leaves the cells queued for a later resumeTips or dismiss.
     */
    public final boolean showNextCell() {

        // 有其它弹窗正在展示时不展示
        if (DialogTracker.getInstance().hasShowingDialog()) {
            return false;
        }

        if (!mainTabCanShow) {
            return false;
        }

        // 正在展示其它tips时不能弹两个
        if (isTipsShowing) {
            return false;
        }

        boolean hasNext = false;
        // Cells that are no longer available are polled and discarded, not requeued. The loop ends
        // after the first cell it shows.
        while (!hasNext && cellQueue != null && !cellQueue.isEmpty()) {
            MainTipsBean.CellBean cellBeanForShow = cellQueue.poll();
            ALog.e("取出等待展示的Cell， id：" + cellBeanForShow.id);
            if (!cellBeanForShow.isAvailable()) {
                continue;
            }
            hasNext = true;
            // Set before showCell so a re-entrant call during display is refused.
            isTipsShowing = true;
            showCell(cellBeanForShow);
        }
        return hasNext;
    }

    public void setMainTabCanShow(boolean mainTabCanShow) {
        this.mainTabCanShow = mainTabCanShow;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void showCell(MainTipsBean.CellBean cellBean) {
        if (cellBean != null && cellBean.isAvailable()) {
            ALog.e("成功展示Cell， id：" + cellBean.id);
            setVisibility(VISIBLE);
            mainTipsCellView.setVisibility(VISIBLE);
            lastReadBookView.setVisibility(GONE);
            mainTipsCellView.setData(cellBean);

            // 记录已展示状态
            cellBean.isShowed = true;
            // 持久化
            saveShownCellId(cellBean.id);
        }
    }

    /**
     * 上次阅读书籍浮层配置
     */
    public boolean showLastReadBook() {
        // isTipsShowing == false 表示当前没有正在显示的弹窗
        boolean shown = false;
        if (isTipsShowing) {
            return false;
        }

        // 展示上次阅读书籍
        if (hasLastReadBook()) {
            shown = true;
            setVisibility(VISIBLE);
            lastReadBookView.setVisibility(VISIBLE);
            mainTipsCellView.setVisibility(GONE);
            lastReadBookView.setBook(bookInfo);
            // 持久化一次就行了
            AppPrefs.getInstance().setShowLastBookTips(true);
            isTipsShowing = true;
        }
        return shown;
    }

    public void setTipsData(MainTipsBean tipsData) {

        if (tipsData == null || tipsData.cellList == null || tipsData.cellList.size() == 0) {

            return;
        }

        // 只执行一次
        if (timerDisposable != null) {
            // Any timer ever started blocks this, including one that finished or was cancelled,
            // because the disposable is never cleared.
            return;
        }

        tipsBean = tipsData;

        // The timer's first target is the first listed cell, so its notReadTime decides when the
        // first refreshTips happens.
        currentCell = tipsBean.cellList.get(0);

        startCountdown(tipsBean.maxNotReadTime);
    }

    /**
     * 开始计时器
     * @param maxNotReadTime 本次运行的最大计时时间
     */
    public final void startCountdown(int maxNotReadTime) {

        // 计时器未完成之前，只执行一个
        if (timerDisposable != null) {
            return;
        }
        // take(max + 1) emits ticks 0 through max inclusive; with max 30 that is 31 ticks, from 0
        // to 30.
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(maxNotReadTime + 1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                // 子线程不能更新UI，需要onNext主线程回调一次
                .subscribe(new Observer<Long>() {
                    @Override public void onSubscribe(@NonNull Disposable disposable) {
                        // Storing the disposable here, before any tick, is what makes later
                        // setTipsData and startCountdown calls return early.
                        MainTipsView.this.timerDisposable = disposable;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        number = aLong;
                        ALog.e("书架底部运营位计时: " + number);
                        // An exact match is needed, so a cell whose time is above maxNotReadTime
                        // or below the current tick is never reached by the timer.
                        if (currentCell != null && aLong == currentCell.notReadTime) {
                            ALog.e("到达可展示时间， id:" + currentCell.id);

                            refreshTips();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (timerDisposable != null) {
                            timerDisposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (timerDisposable != null) {
                            timerDisposable.dispose();
                        }
                    }
                });
    }

    public void cancelTimer() {
        // Disposing stops ticks but keeps the reference, so the countdown cannot be restarted on
        // this view.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }
}
