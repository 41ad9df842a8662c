/*
 * Vertical block holding exactly three item rows from its layout; bindChapters writes chapter
 * names into them and wires each tap to the presenter's openChapter, behind a 500 ms debounce
 * shared by all rows. The presenter comes separately through setPresenter and may still be null
 * when a row is tapped, in which case the tap only reaches the tracking call.
 */
package com.tormedex.view.bookdetail;

import app.presenter.BookDetailPresenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.common.DensityUtils;

/**
 * info：详情：缝线下面相关信息类目
 *
 */
public class DetailCatelogsView extends LinearLayout {
    public Context context;
    public DetailCatelogsItemView[] itemViews;
    public BookDetailPresenter presenter;

    public DetailCatelogsView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        initViews();
        initData();
        initListeners();
    }

    /**
     * bindChapters
     *
     * @param chapters List<BookInfoResBeanInfo.ChapterInfo>
     */
    public void bindChapters(List<BookInfoResBeanInfo.ChapterInfo> chapters) {

        // Only the first three positions can land on a row; a null chapter skips its row but still
        // uses up its index, so that row keeps its earlier text and listener.
        for (int i = 0; i < chapters.size(); i++) {
            final BookInfoResBeanInfo.ChapterInfo chapter = chapters.get(i);
            if (chapter == null) {
                continue;
            }
            if (i < this.itemViews.length) {
                this.itemViews[i].setItemText(chapter.chapterName);

                this.itemViews[i].setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        long currentTime = System.currentTimeMillis();
                        // Example: taps at 1000 ms and 1300 ms share lastClickTime, so the second,
                        // 300 ms later, is dropped even if it hit a different row.
                        if (currentTime - lastClickTime > 500) {
                            lastClickTime = currentTime;
                            if (presenter != null) {
                                presenter.openChapter(chapter);
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }

    /**
     * Shared by every row's listener, so the debounce window spans the whole block rather than
     * each row.
     */
    public long lastClickTime = 0;

    /**
     * setPresenter
     *
     * @param presenter presenter
     */
    public void setPresenter(BookDetailPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * initViews
     * 把整个详情的界面分成3份
     */
    public final void initViews() {
        this.setPadding(0, 0, 0, DensityUtils.dpToPx(context, 21));
        // 0x00000001 equals LinearLayout.VERTICAL.
        this.setOrientation(0x00000001);

        LayoutInflater layoutInflater = LayoutInflater.from(this.context);
        View catalogsView = layoutInflater.inflate(R.layout.view_detailcatalogs, this);

        itemViews = new DetailCatelogsItemView[3];

        itemViews[0] = catalogsView.findViewById(R.id.items1);
        itemViews[1] = catalogsView.findViewById(R.id.items2);
        itemViews[2] = catalogsView.findViewById(R.id.items3);
    }

    public final void initData() {
    }

    public final void initListeners() {
    }
}
