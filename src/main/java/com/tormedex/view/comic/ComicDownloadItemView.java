/*
 * Builds a chapter row in code and binds a ComicCatalogInfo to it; bindState maps
 * currentDownLoadStatus to the state text and the mark box. A tap flips the item's downloadMark
 * only while the status is 0. It then calls the ComicCatalogView given through setComicDownLoadUI,
 * so the bottom bar can count the marks. The tap changes the bound object itself, not a copy, so
 * the list's data sees the new mark.
 */
package com.tormedex.view.comic;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.view.BookListItemView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.DensityUtils;
import app.view.ComicCatalogView;

/**
 * One chapter row of the comic download list: a mark box, the chapter name and its download
 * state (waiting, downloading with its progress, failed or done). A chapter that is not
 * downloaded yet (state 0) can be marked or unmarked by a tap; the download page is then told to
 * refresh its bottom bar.
 */
public class ComicDownloadItemView extends LinearLayout implements View.OnClickListener {

    public CheckBox markBox;
    public TextView nameView;
    public TextView stateView;
    public View divider;
    public ComicCatalogInfo item;
    public ComicCatalogView comicDownLoadUI;

    public ComicDownloadItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // The row sets its own layout params because it is created in code and not inflated from a
        // layout.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = DensityUtils.dip2px(context, 15);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        markBox = new CheckBox(context);
        // The box ignores taps so every tap reaches the row's onClick, which keeps the box and the
        // item's downloadMark in step.
        markBox.setClickable(false);
        row.addView(markBox);
        nameView = BookListItemView.newText(context, 15, Color.parseColor("#333333"), 1);
        row.addView(nameView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        stateView = BookListItemView.newText(context, 13, Color.parseColor("#999999"), 1);
        row.addView(stateView);

        divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#EEEEEE"));
        // The divider is 1 px high; bindData shows or hides it.
        addView(divider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        setOnClickListener(this);
    }

    public void setComicDownLoadUI(ComicCatalogView comicDownLoadUI) {
        this.comicDownLoadUI = comicDownLoadUI;
    }

    /**
     * justProgress redraws only the state text; lineVisibility shows or hides the divider.
     */
    public void bindData(ComicCatalogInfo item, int lineVisibility, boolean justProgress) {
        this.item = item;
        // A null item is still stored, so later taps do nothing. bindState is skipped because it
        // reads the item's fields.
        if (item == null) {
            return;
        }
        bindState();
        // Progress updates pass justProgress so only the state text changes; the name and the
        // divider keep their earlier values.
        if (justProgress) {
            return;
        }
        nameView.setText(item.catalogName);
        divider.setVisibility(lineVisibility);
    }

    public final void bindState() {
        // Status 0 (not downloaded) shows the box with the current mark. 1 is waiting, 2 is
        // downloading with its rate, 3 is failed, and any other value counts as done. Every status
        // but 0 hides the box.
        switch (item.currentDownLoadStatus) {
            case 0:
                stateView.setText("");
                markBox.setVisibility(VISIBLE);
                markBox.setChecked(item.isMarkDownload());
                // The return skips the INVISIBLE step below, which applies only to the other
                // statuses.
                return;
            case 1:
                stateView.setText("等待下载");
                break;
            case 2:
                stateView.setText("下载中 " + item.getDownloadRate() + "%");
                break;
            case 3:
                stateView.setText("下载失败");
                break;
            default:
                stateView.setText("已下载");
                break;
        }
        // INVISIBLE rather than GONE keeps the box's space, so the chapter names line up across
        // rows with and without a box.
        markBox.setVisibility(INVISIBLE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (item != null && item.currentDownLoadStatus == 0) {
            // Toggles the mark: a marked item becomes 0, an unmarked one becomes 1.
            item.downloadMark = item.isMarkDownload() ? 0 : 1;
            markBox.setChecked(item.isMarkDownload());
            if (comicDownLoadUI != null) {
                comicDownLoadUI.itemRefreshBottomView();
            }
        }
        // The tracking call runs for every tap, whether or not the chapter could be marked.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
