/*
 * Shows a new user's gift days as a list built in code and lets the user claim the claimable ones.
 * launch passes the activity id as the "activityId" extra, and initData uses it to ask
 * UserGiftPresenter for the gift. The gift comes back in showGift, or showError on failure. A
 * claim button calls receiveGift, and a successful claim in showReceiveResult reloads the whole
 * gift so the list is rebuilt with the new states.
 */
package com.tormedex.functions.newusergift.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.functions.newusergift.bean.NewUserGiftBean;
import com.tormedex.functions.newusergift.bean.NewUserGiftReceiveBean;
import com.tormedex.view.DianZhongCommonTitle;

import giftview.UserGiftView;
import navigation.ActivityNavigator;
import usergift.UserGiftPresenter;

/**
 * The new-user gift of an activity ("activityId"): the gift of each day with its state, and the
 * one that can be claimed today with its button.
 */
public class NewUserGiftActivity extends ActivityNavigator implements UserGiftView {

    private DianZhongCommonTitle commonTitle;
    private LinearLayout giftList;
    private UserGiftPresenter presenter;
    /**
     * The last gift shown; claim buttons read its newWelfareId when they are clicked.
     */
    private NewUserGiftBean gift;

    public static void launch(Activity activity, String activityId) {
        Intent intent = new Intent(activity, NewUserGiftActivity.class);
        intent.putExtra("activityId", activityId);
        activity.startActivity(intent);
        ActivityNavigator.showActivity(activity);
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
        // The list lives inside layout_content of the shared page layout, wrapped in a ScrollView
        // so long gift lists can scroll.
        ScrollView scroll = new ScrollView(this);
        giftList = new LinearLayout(this);
        giftList.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels: at density 2.0 the padding is 32 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        giftList.setPadding(padding, padding, padding, padding);
        scroll.addView(giftList);
        content.addView(scroll);
    }

    @Override
    public void initData() {
        commonTitle.setTitle("新人礼包");
        presenter = new UserGiftPresenter(this);
        presenter.loadGift(getIntent().getStringExtra("activityId"));
    }

    @Override
    public void setListener() {
        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public Window getActivityWindow() {
        return getWindow();
    }

    @Override
    public void showGift(NewUserGiftBean bean) {
        gift = bean;
        // Old rows are cleared so each load, including the reload after a claim, replaces the list
        // instead of appending to it.
        giftList.removeAllViews();
        if (!TextUtils.isEmpty(bean.worth)) {
            addText("价值 " + bean.worth);
        }
        // Without a day list, only the worth line, if any, stays on screen.
        if (bean.giftList == null) {
            return;
        }
        for (final NewUserGiftBean.Gift item : bean.giftList) {
            // One row per day: the day number, then desc (or tips when desc is empty), then the
            // state label.
            addText("第" + item.day + "天  " + (TextUtils.isEmpty(item.desc) ? item.tips : item.desc) + "  " + stateText(item.status));
            // Only the claimable state gets a button, placed right below its row.
            if (item.status == NewUserGiftBean.Gift.STATUS_CAN_RECEIVE) {
                Button receive = new Button(this);
                receive.setText("领取");
                receive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // item is captured per row, while gift is read at click time, so the id
                        // comes from the latest bean shown.
                        presenter.receiveGift(gift.newWelfareId, item.id);
                    }
                });
                giftList.addView(receive);
            }
        }
    }

    @Override
    public void showReceiveResult(NewUserGiftReceiveBean bean) {
        showMessage("领取成功");
        // Reloads with the same activity id so the claimed day shows its new state.
        presenter.loadGift(getIntent().getStringExtra("activityId"));
    }

    @Override
    public void showError() {
        // Any rows already shown are replaced by the network message.
        giftList.removeAllViews();
        addText(getString(R.string.net_work_notcool));
    }

    private static String stateText(int status) {
        switch (status) {
            case NewUserGiftBean.Gift.STATUS_CAN_RECEIVE:
                return "可领取";
            case NewUserGiftBean.Gift.STATUS_OUT_OF_DATE:
                return "已过期";
            case NewUserGiftBean.Gift.STATUS_NOT_BEGIN:
                return "未开始";
            // Any status other than the three listed, unknown values included, gets the claimed
            // label.
            default:
                return "已领取";
        }
    }

    private void addText(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        // Raw pixels, unlike the dp-scaled padding of the list.
        view.setPadding(0, 8, 0, 8);
        giftList.addView(view);
    }

    @Override
    public String getTagName() {
        return "NewUserGiftActivity";
    }
}
