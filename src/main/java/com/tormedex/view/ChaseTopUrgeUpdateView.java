/*
 * Shows an urge count, an optional tip and one button, and sends at most one successful urge per
 * book. setData copies the bean's urged flag (isAfterMore) and its tip text; refresh then writes
 * the count and the button label and disables the button once the book is urged. A tap calls urge,
 * which runs getUrgeUpdate on the io scheduler and handles the answer on the main thread. On
 * success it marks the bean as urged, adds one to its count and refreshes; on any failure it shows
 * a network toast. The urged and urging flags keep a second request from starting while one is
 * pending or after one has succeeded.
 */
package com.tormedex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.ChaseRecommendBeanInfo;
import com.tormedex.bean.UrgeUpdateBean;

import app.api.ApiRepository;
import app.ui.ToastHelper;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The "urge the author" block shown at the end of a serial book: how many readers urged an update,
 * the hint the server gives, and a button that sends one more urge for the book (once).
 */
public class ChaseTopUrgeUpdateView extends LinearLayout {

    private TextView tipsView;
    private TextView countView;
    private TextView urgeButton;

    private ChaseRecommendBeanInfo bean;
    /**
     * True once the book is urged, either from the bean or after a successful request; refresh
     * also uses it to disable the button.
     */
    private boolean urged;
    /**
     * True only while a request is in flight. The button stays enabled until success, so this flag
     * is what stops a double tap from sending twice.
     */
    private boolean urging;

    public ChaseTopUrgeUpdateView(Context context) {
        this(context, null);
    }

    public ChaseTopUrgeUpdateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // 12 dp in px. The button uses twice this sideways and half of it vertically, e.g. at
        // density 2 the view gets 24 px and the button 48 px by 12 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        countView = new TextView(context);
        countView.setTextColor(context.getResources().getColor(R.color.color_100_333333));
        countView.setTextSize(15);
        addView(countView);
        tipsView = new TextView(context);
        tipsView.setTextSize(12);
        tipsView.setVisibility(GONE);
        addView(tipsView);
        urgeButton = new TextView(context);
        urgeButton.setTextSize(14);
        urgeButton.setGravity(Gravity.CENTER);
        urgeButton.setPadding(padding * 2, padding / 2, padding * 2, padding / 2);
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = padding / 2;
        addView(urgeButton, buttonParams);
        urgeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                urge();
            }
        });
    }

    public void setData(ChaseRecommendBeanInfo bean) {
        // A null bean keeps the previous data. Until the first non-null bean arrives, refresh
        // never runs and urge returns early.
        if (bean == null) {
            return;
        }
        this.bean = bean;
        // Taken from the server so that a book already urged shows the done label and a disabled
        // button at once.
        urged = bean.isAfterMore;
        if (!TextUtils.isEmpty(bean.showTips)) {
            tipsView.setText(bean.showTips);
            tipsView.setVisibility(VISIBLE);
        } else {
            tipsView.setVisibility(GONE);
        }
        refresh();
    }

    private void refresh() {
        // The bean's urgeCount is formatted into the count string resource.
        countView.setText(getContext().getString(R.string.str_urge_update_count, bean.urgeCount));
        urgeButton.setText(getContext().getString(urged ? R.string.str_urge_update_done : R.string.str_urge_update));
        urgeButton.setEnabled(!urged);
    }

    private void urge() {
        // Returns when nothing is bound, when the book is already urged, while a request is
        // running, or when there is no book id to send.
        if (bean == null || urged || urging || TextUtils.isEmpty(bean.bookId)) {
            return;
        }
        // The id is captured into a final local before the work moves to the io thread.
        final String bookId = bean.bookId;
        urging = true;
        Single.create(new SingleOnSubscribe<UrgeUpdateBean>() {
            @Override
            public void subscribe(SingleEmitter<UrgeUpdateBean> emitter) throws Exception {
                // This runs on the io scheduler; an exception from the call is delivered to the
                // error consumer.
                emitter.onSuccess(ApiRepository.getDefaultInstance().getUrgeUpdate(bookId));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UrgeUpdateBean>() {
                    @Override
                    public void accept(UrgeUpdateBean result) {
                        // Cleared first in both outcomes, so a failed attempt leaves another tap
                        // possible.
                        urging = false;
                        if (result != null && result.isSuccess()) {
                            urged = true;
                            // The bean is updated as well, so a later setData with the same bean
                            // keeps the urged state and the new count.
                            bean.isAfterMore = true;
                            // One urge is added locally, e.g. a count of 41 is shown as 42 without
                            // reloading.
                            bean.urgeCount++;
                            refresh();
                            ToastHelper.showShortToast(getContext().getString(R.string.str_urge_update_success));
                        } else {
                            // A null or unsuccessful response leaves urged false, so the button
                            // stays usable for a retry.
                            ToastHelper.showShortResource(R.string.net_work_notcool);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        urging = false;
                        // Errors from the request get the same toast as a failed response, and the
                        // state stays open for a retry.
                        ToastHelper.showShortResource(R.string.net_work_notcool);
                    }
                });
    }
}
