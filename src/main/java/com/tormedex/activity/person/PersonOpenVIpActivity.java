package com.tormedex.activity.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import android.support.v4.app.Fragment;

import com.dianzhong.dxks01.R;
import com.tormedex.fragment.OpenSuperVipFragment;
import com.tormedex.fragment.OpenVipFragment;
import com.tormedex.view.DianZhongCommonTitle;

import navigation.ActivityNavigator;

/**
 * Open-VIP page ("tab" chooses VIP or super VIP): the fragment lists the server's plans and pays.
 */
public class PersonOpenVIpActivity extends ActivityNavigator {

    private DianZhongCommonTitle commonTitle;


    public static void launch(Context context) {
        Intent intent = new Intent(context, PersonOpenVIpActivity.class);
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
    }

    @Override
    public void initData() {
        commonTitle.setTitle("开通VIP");
        Fragment fragment = getIntent().getIntExtra("tab", 0) == 1 ? new OpenSuperVipFragment() : new OpenVipFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, fragment).commitNow();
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
    public String getTagName() {
        return "PersonOpenVIpActivity";
    }
}
