/*
 * Shows one preference set's tags for ticking and, on confirm, fetches the books that match them.
 * initView builds the page's column by hand inside the shared page layout. initData creates the
 * presenter and adapter and starts the load. The presenter answers through the PreferenceSetView
 * methods: bindListData fills the grid and bindDialogData offers the recommended books. The
 * presenter also holds the selection, which the confirm button reads through getSelectedCount, and
 * onDestroy clears its pending requests.
 */
package com.tormedex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.dianzhong.dxks01.R;
import com.tormedex.bean.PreferenceSetBeanInfo;
import com.tormedex.bean.PreferenceSetRecommendInfo;
import com.tormedex.view.DianZhongCommonTitle;

import app.dialog.PreferenceSetDialog;
import app.preference.PreferenceSetAdapter;
import app.presenter.PreferenceSetPresenter;
import app.view.PreferenceSetView;
import navigation.ActivityNavigator;

/**
 * The reading preferences ("preferenceId" the set to show): each group's tags in a grid
 * (PreferenceSetAdapter) to tick, up to the set's maximum; confirming asks for the books that fit
 * them and offers them.
 */
public class MainPreferenceSetActivity extends ActivityNavigator implements PreferenceSetView {

    private DianZhongCommonTitle commonTitle;
    private RecyclerView recyclerView;
    private VirtualLayoutManager layoutManager;
    private PreferenceSetAdapter adapter;
    private TextView tipsView;
    private Button confirmButton;
    private PreferenceSetPresenter presenter;

    public static void launch(Context context, String preferenceId) {
        Intent intent = new Intent(context, MainPreferenceSetActivity.class);
        intent.putExtra("preferenceId", preferenceId);
        context.startActivity(intent);
        ActivityNavigator.showActivity(context);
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
        // 16 dp in pixels, truncated by the cast: at density 2.0 this is 32 px, at 1.5 it is 24
        // px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        column.setPadding(padding, padding, padding, padding);
        tipsView = new TextView(this);
        column.addView(tipsView);
        recyclerView = new RecyclerView(this);
        layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Height 0 with weight 1 lets the grid take all the height left between the tips line and
        // the button, so the button stays on screen however many tags there are.
        column.addView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        confirmButton = new Button(this);
        confirmButton.setText("确定");
        column.addView(confirmButton);
        content.addView(column);
    }

    @Override
    public void initData() {
        commonTitle.setTitle("阅读偏好");
        // The presenter is made first because the adapter takes it, and the adapter is attached
        // before the load starts, so bindListData always finds it set.
        presenter = new PreferenceSetPresenter(this);
        adapter = new PreferenceSetAdapter(layoutManager, false, this, presenter);
        recyclerView.setAdapter(adapter);
        presenter.loadPreferenceSet(getIntent().getStringExtra("preferenceId"));
    }

    @Override
    public void setListener() {
        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing ticked no request is sent and the user only gets a hint.
                if (presenter.getSelectedCount() == 0) {
                    showMessage("请至少选择一个偏好");
                    return;
                }
                presenter.loadRecommend();
            }
        });
    }

    @Override
    public void bindListData(PreferenceSetBeanInfo info) {
        // A null or empty tips string clears the line instead of leaving earlier text.
        tipsView.setText(TextUtils.isEmpty(info.tips) ? "" : info.tips);
        adapter.setData(info);
    }

    @Override
    public void showLoadProgresss() {
        showDialog();
    }

    @Override
    public void dismissProgress() {
        dissMissDialog();
    }

    @Override
    public void setLoadFail() {
        showMessage(R.string.net_work_notcool);
    }

    @Override
    public void bindDialogData(PreferenceSetRecommendInfo recommendInfo) {
        // With no books to offer, the page closes instead of opening an empty dialog.
        if (recommendInfo == null || recommendInfo.bookList == null || recommendInfo.bookList.isEmpty()) {
            finish();
            return;
        }
        PreferenceSetDialog dialog = new PreferenceSetDialog(this);
        dialog.setBooks(recommendInfo.bookList);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // The presenter's requests are cleared first, while this activity is still alive, and only
        // then is the activity torn down.
        presenter.clearRequests();
        super.onDestroy();
    }

    @Override
    public String getTagName() {
        return "MainPreferenceSetActivity";
    }
}
