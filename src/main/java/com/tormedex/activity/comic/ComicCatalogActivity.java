/*
 * Builds the batch-download page in code and connects it to two parts. ComicCatalogPresenter owns
 * the full stored chapter list. ComicDownloadManager's listener callbacks update the rows as the
 * queue moves. initData creates the presenter and registers with the manager before asking for the
 * stored catalog; onDestroy undoes both. The count on the download button is taken from the
 * presenter's full list, not only from the tag page on screen. It is recounted after a render, a
 * waiting event or a purchase refresh.
 */
package com.tormedex.activity.comic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.view.DianZhongCommonTitle;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ComicDownloadAdapter;
import app.comic.download.ComicDownloadListener;
import app.comic.download.ComicDownloadManager;
import app.common.DensityUtils;
import app.presenter.ComicCatalogPresenter;
import app.rx.DisposableContainer;
import app.view.ComicCatalogView;
import io.reactivex.disposables.Disposable;
import navigation.ActivityNavigator;

/**
 * The comic catalog for batch download (ComicCatalogPresenter): the stored chapters in pages of
 * 20 (tags "全部", "1-20", ...), each row marked for download by a tap (ComicDownloadItemView);
 * "全选" marks every chapter not downloaded, "下载" orders the marked chapters and queues their
 * pictures in ComicDownloadManager, which asks first on a mobile network. The rows follow the
 * queue (waiting, progress, failed, done).
 */
public class ComicCatalogActivity extends ActivityNavigator implements ComicCatalogView, ComicDownloadListener {

    /**
     * Read from the intent in initData; it is passed to the presenter for loading and returned by
     * getBookId.
     */
    private String bookId;
    private DianZhongCommonTitle commonTitle;
    private LinearLayout tagBar;
    private TextView selectAllView;
    private TextView downloadView;
    /**
     * The adapter receives the rows of one tag page at a time through addItems. The presenter
     * keeps the whole list that getAllList and the marked count use.
     */
    public ComicDownloadAdapter adapter;
    public ComicCatalogPresenter presenter;
    /**
     * Subscriptions handed in by the presenter under a key; a second one under the same key
     * disposes the first, and all of them are disposed in onDestroy.
     */
    private final DisposableContainer disposables = new DisposableContainer();

    public static void launch(Activity activity, String bookId) {
        Intent intent = new Intent(activity, ComicCatalogActivity.class);
        // Only the book id travels in the intent; the chapters are read back later by the
        // presenter's loadDbCatalogs.
        intent.putExtra("bookId", bookId);
        activity.startActivity(intent);
        showActivity(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_common_page);
    }

    @Override
    public void initView() {
        commonTitle = findViewById(R.id.commontitle);
        FrameLayout content = findViewById(R.id.layout_content);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        content.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        HorizontalScrollView tagScroll = new HorizontalScrollView(this);
        tagBar = new LinearLayout(this);
        tagScroll.addView(tagBar);
        column.addView(tagScroll);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ComicDownloadAdapter(this, this);
        list.setAdapter(adapter);
        // A height of 0 with weight 1 lets the list take whatever height the tag strip and the
        // 48dp bar leave.
        column.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        column.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 48)));
        selectAllView = newButton(bar, "全选");
        downloadView = newButton(bar, "下载");
    }

    private TextView newButton(LinearLayout bar, String text) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.parseColor("#333333"));
        // Each button has weight 1 and width 0, so the two buttons split the bar's width equally.
        bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return button;
    }

    @Override
    public void initData() {
        bookId = getIntent().getStringExtra("bookId");
        commonTitle.setTitle("批量下载");
        presenter = new ComicCatalogPresenter(this);
        // Registered before the catalog load, so queue events that arrive while the rows are being
        // built still reach this page; removed in onDestroy.
        ComicDownloadManager.getInstance().addListener(this);
        presenter.loadDbCatalogs(bookId);
    }

    @Override
    public void setListener() {
        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label itself is the toggle state: selectAll and qxSelectAll switch it, and
                // buyRefreshBottomView resets it to "全选".
                if ("全选".equals(selectAllView.getText().toString())) {
                    selectAll();
                } else {
                    qxSelectAll();
                }
            }
        });
        downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter is given null and works out inside itself which chapters to order.
                presenter.downloadChapters(null);
            }
        });
    }

    // ---- ComicCatalogView

    @Override
    public String getBookId() {
        return bookId;
    }

    @Override
    public String getOrderFrom() {
        // The order source reported to the presenter is this page's tag name.
        return getTagName();
    }

    @Override
    public void setContentViewData(List<ComicTagBean> tags, ArrayList<ComicCatalogInfo> catalogs) {
        // Runs before the rows are built, so fully downloaded chapters show as done and are left
        // out of the marked count that itemRefreshBottomView computes below.
        for (ComicCatalogInfo catalog : catalogs) {
            if (catalog.getDownloadRate() == 100) {
                // every picture is on disk: shown as downloaded
                catalog.currentDownLoadStatus = 4;
            }
        }
        tagBar.removeAllViews();
        for (final ComicTagBean tag : tags) {
            TextView tagView = new TextView(this);
            int pad = DensityUtils.dip2px(this, 12);
            tagView.setPadding(pad, pad / 2, pad, pad / 2);
            tagView.setText(tag.name);
            tagView.setTextColor(tag.isSelected ? Color.parseColor("#FF6A00") : Color.parseColor("#666666"));
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recolours every tag on each tap, the tapped view orange and the rest grey,
                    // rather than tracking the previously selected tag. The presenter's page for
                    // the tapped tag then goes to the adapter.
                    for (int i = 0; i < tagBar.getChildCount(); i++) {
                        ((TextView) tagBar.getChildAt(i)).setTextColor(tagBar.getChildAt(i) == v ? Color.parseColor("#FF6A00") : Color.parseColor("#666666"));
                    }
                    adapter.addItems(presenter.getCatalogPage(tag));
                }
            });
            tagBar.addView(tagView);
        }
        // The tag colours above come from each bean's isSelected flag; the catalogs passed in here
        // fill the list first.
        adapter.addItems(catalogs);
        itemRefreshBottomView();
    }

    @Override
    public void setTextViewNum(int downloadingCnt) {
        // A count of zero or below shows the plain label; for example, 3 gives "下载(3)".
        downloadView.setText(downloadingCnt > 0 ? "下载(" + downloadingCnt + ")" : "下载");
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public void addAndDisposeOldByKey(String key, Disposable disposable) {
        disposables.addAndDisposeOld(key, disposable);
    }

    @Override
    public void selectAll() {
        selectAllView.setText("取消全选");
        adapter.loadSelectAllCount();
    }

    @Override
    public void qxSelectAll() {
        selectAllView.setText("全选");
        adapter.clearDownloadMarks();
        // The adapter's marks are cleared, so the count is set straight to 0 instead of being
        // recounted.
        setTextViewNum(0);
    }

    @Override
    public void buyRefreshBottomView() {
        selectAllView.setText("全选");
        itemRefreshBottomView();
    }

    @Override
    public void itemRefreshBottomView() {
        // Counts only chapters that are marked and still at status 0, across the presenter's full
        // list. A chapter marked on another tag page still counts, while one already set to 4 does
        // not.
        int marked = 0;
        List<ComicCatalogInfo> all = getAllList();
        // The null check lets the count run before the presenter has a list, and then gives 0.
        for (int i = 0; all != null && i < all.size(); i++) {
            if (all.get(i).isMarkDownload() && all.get(i).currentDownLoadStatus == 0) {
                marked++;
            }
        }
        setTextViewNum(marked);
    }

    @Override
    public List<ComicCatalogInfo> getAllList() {
        return presenter.getCatalogs();
    }

    // ---- ComicDownloadListener

    @Override
    public void notifyWait(ComicCatalogInfo catalogInfo) {
        adapter.markItemWaiting(catalogInfo);
        itemRefreshBottomView();
    }

    @Override
    public void notifyStartLoad(ComicCatalogInfo catalogInfo) {
        adapter.updateDownloadPage(catalogInfo);
    }

    @Override
    public void notifyLoadPause(ComicCatalogInfo catalogInfo) {
        adapter.markItemFailed(catalogInfo);
    }

    @Override
    public void notifyLoadProgress(ComicCatalogInfo catalogInfo) {
        adapter.updateDownloadProgress(catalogInfo);
        // At 100 percent, every adapter row with the same catalogId is set to 4 and the whole list
        // is redrawn. This matches what setContentViewData does for chapters that are already
        // complete when the page loads.
        if (catalogInfo.getDownloadRate() == 100) {
            for (ComicCatalogInfo item : adapter.catalogs) {
                if (item.catalogId.equals(catalogInfo.catalogId)) {
                    item.currentDownLoadStatus = 4;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is removed first, so no queue callback reaches the page after its presenter
        // has been disposed.
        ComicDownloadManager.getInstance().removeListener(this);
        presenter.dispose();
        disposables.disposeAll();
        super.onDestroy();
    }

    @Override
    public String getTagName() {
        // Also returned by getOrderFrom as the order source.
        return "ComicCatalogActivity";
    }
}
