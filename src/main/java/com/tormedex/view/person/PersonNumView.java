/*
 * Shows two personal-center counters, comments and books read, each opening its own screen when
 * tapped. refresh reads both totals as strings from AppPrefs, shows "0" for a missing value, and
 * resets which counter blocks are visible. Taps on the three counter blocks share one 1-second
 * debounce and hand navigation to the presenter set through setPresenter.
 */
package com.tormedex.view.person;

import app.presenter.PersonCenterPresenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.AppPrefs;

import app.analytics2.StatisticsManager;

public class PersonNumView extends RelativeLayout implements View.OnClickListener {

    public TextView commentCount;
    public TextView lookCount;
    public TextView singleLookCount;
    public Context context;

    public LinearLayout commentLayout;
    public LinearLayout lookLayout;
    public LinearLayout singleLookLayout;
    public View divider;

    public PersonCenterPresenter presenter;

    /**
     * Click listeners are wired only after initView, because they need the layout fields to be
     * non-null.
     */
    public PersonNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        setClickListeners();
    }

    public final void setClickListeners() {
        commentLayout.setOnClickListener(this);
        lookLayout.setOnClickListener(this);
        singleLookLayout.setOnClickListener(this);
    }

    public final void initView() {
        // Because this row is passed as root, the returned view is this row, so findViewById on
        // either one searches the same tree.
        View view = LayoutInflater.from(context).inflate(R.layout.view_person_num, this);

        commentLayout = (LinearLayout) findViewById(R.id.linearlayout_commment);
        lookLayout = (LinearLayout) findViewById(R.id.linearlayout_look);
        singleLookLayout = (LinearLayout) findViewById(R.id.linearlayout_singlelook);
        commentCount = (TextView) view.findViewById(R.id.textview_comment);
        lookCount = (TextView) view.findViewById(R.id.textview_look);
        singleLookCount = (TextView) view.findViewById(R.id.textview_singlelook);
        divider = view.findViewById(R.id.view_divider);
    }

    public final void initData() {
    }

    /**
     * Copies the stored totals into the counters without parsing them. Both the look and
     * single-look counters take the same read total, and a missing or empty preference shows "0".
     */
    public void refresh() {
        AppPrefs appPrefs = AppPrefs.initWithContext(context);
        String commentSum = appPrefs.getString("dz.sp.book.comment.sum");
        String readSum = appPrefs.getString("dz.sp.book.read.sum");

        if (!TextUtils.isEmpty(commentSum)) {
            commentCount.setText(commentSum);
        } else {
            commentCount.setText("0");
        }

        if (!TextUtils.isEmpty(readSum)) {
            lookCount.setText(readSum+"");
        } else {
            lookCount.setText("0");
        }

        if (!TextUtils.isEmpty(readSum)) {
            singleLookCount.setText(readSum+"");
        } else {
            singleLookCount.setText("0");
        }

        // After each refresh the layout always ends the same way: the single-look block is hidden
        // and the divider, look and comment blocks are shown, whatever their earlier state.
        // Checking first avoids calling setVisibility when nothing changes.
        if (singleLookLayout.getVisibility() == View.VISIBLE) {
            singleLookLayout.setVisibility(View.GONE);
        }
        if (divider.getVisibility() != View.VISIBLE) {
            divider.setVisibility(View.VISIBLE);
        }
        if (lookLayout.getVisibility() != View.VISIBLE) {
            lookLayout.setVisibility(View.VISIBLE);
        }
        if (commentLayout.getVisibility() != View.VISIBLE) {
            commentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One timestamp serves all three blocks, so a tap on one block also blocks taps on the others
     * inside the window.
     */
    public long lastClickTime = 0L;

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) { 
        long currentTimeMillis = System.currentTimeMillis();
        // A tap must come more than 1000 ms after the last accepted one. For example, with an
        // accepted tap at 10000 ms, a tap at 10800 is ignored and leaves the stamp at 10000, while
        // one at 11001 is accepted; the initial 0 lets the first tap through.
        if (currentTimeMillis - lastClickTime > 1000L) {
            switch (v.getId()) {
                case R.id.linearlayout_commment:
                    // The presenter is used without a null check, so setPresenter must run before
                    // any tap is handled.
                    StatisticsManager.getInstance().logClick("wd", "dp", "", null, null);
                    presenter.openBookComment();
                    break;
                case R.id.linearlayout_look:
                // Both read counters lead to the same cloud bookshelf screen.
                case R.id.linearlayout_singlelook:
                    presenter.openCloudBookShelf();
                    break;
                default:
                    break;

            }
            lastClickTime = currentTimeMillis;
        } 
        // Click tracking runs for every tap, including ones the debounce ignored.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setPresenter(PersonCenterPresenter personCenterPresenter) {
        this.presenter = personCenterPresenter;
    }
}
