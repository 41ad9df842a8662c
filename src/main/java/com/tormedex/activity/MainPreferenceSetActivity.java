package com.tormedex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.PreferenceSetBeanInfo;
import com.tormedex.bean.PreferenceSetInfo;
import com.tormedex.bean.PreferenceSetRecommendInfo;
import com.tormedex.view.DianZhongCommonTitle;

import java.util.ArrayList;

import app.dialog.PreferenceSetDialog;
import app.presenter.PreferenceSetPresenter;
import app.view.PreferenceSetView;
import navigation.ActivityNavigator;

/**
 * The reading preferences ("preferenceId" the set to show): the tags for boys and for girls to
 * tick, up to the set's maximum; confirming asks for the books that fit them and offers them.
 */
public class MainPreferenceSetActivity extends ActivityNavigator implements PreferenceSetView {

    private DianZhongCommonTitle commonTitle;
    private LinearLayout itemList;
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
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        column.setPadding(padding, padding, padding, padding);
        tipsView = new TextView(this);
        column.addView(tipsView);
        ScrollView scroll = new ScrollView(this);
        itemList = new LinearLayout(this);
        itemList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(itemList);
        column.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        confirmButton = new Button(this);
        confirmButton.setText("确定");
        column.addView(confirmButton);
        content.addView(column);
    }

    @Override
    public void initData() {
        commonTitle.setTitle("阅读偏好");
        presenter = new PreferenceSetPresenter(this);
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
        itemList.removeAllViews();
        tipsView.setText(TextUtils.isEmpty(info.tips) ? "" : info.tips);
        addGroup("男生", info.getBoyItemBeans());
        addGroup("女生", info.getGirlItemBeans());
    }

    private void addGroup(String title, ArrayList<PreferenceSetInfo.PreferenceSetItemBean> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        TextView header = new TextView(this);
        header.setText(title);
        header.getPaint().setFakeBoldText(true);
        itemList.addView(header);
        for (final PreferenceSetInfo.PreferenceSetItemBean item : items) {
            final CheckBox box = new CheckBox(this);
            box.setText(item.name);
            box.setChecked(item.isSelect);
            if (item.isSelect) {
                presenter.addItem(item);
            }
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (presenter.isFull()) {
                            box.setChecked(false);
                            showMessage("最多选择" + presenter.getMaxNum() + "个");
                            return;
                        }
                        item.isSelect = true;
                        presenter.addItem(item);
                    } else {
                        item.isSelect = false;
                        presenter.removeItem(item);
                    }
                }
            });
            itemList.addView(box);
        }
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
        presenter.clearRequests();
        super.onDestroy();
    }

    @Override
    public String getTagName() {
        return "MainPreferenceSetActivity";
    }
}
