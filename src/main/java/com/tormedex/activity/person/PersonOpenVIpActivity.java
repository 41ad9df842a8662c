/*
 * Opens the VIP purchase page: the "tab" extra picks which fragment goes into layout_content, and
 * either fragment gets the launch intent's extras as arguments. For tab 1 the activity first loads
 * the VIP open list from ApiRepository on an io thread and passes its superVip part to
 * OpenSuperVipFragment under "svipinfo". Any other tab shows OpenVipFragment at once. launch adds
 * no extras, so a page opened through it takes the first branch.
 */
package com.tormedex.activity.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import android.support.v4.app.Fragment;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.fragment.OpenSuperVipFragment;
import com.tormedex.fragment.OpenVipFragment;
import com.tormedex.view.DianZhongCommonTitle;

import app.api.ApiRepository;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;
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
        // A missing "tab" reads as 0, so only an explicit 1 takes the super VIP path.
        if (getIntent().getIntExtra("tab", 0) != 1) {
            showFragment(new OpenVipFragment(), getIntent().getExtras());
            return;
        }
        // the super VIP plans come with the VIP answer (248); the tab gets them as "svipinfo"
        Single.create(new SingleOnSubscribe<VipOpenListBeanInfo>() {
            @Override
            public void subscribe(SingleEmitter<VipOpenListBeanInfo> emitter) throws Exception {
                // An exception from getVipOpenList ends the Single with an error, which reaches
                // the BiConsumer below with info null.
                emitter.onSuccess(ApiRepository.getInstance(PersonOpenVIpActivity.this).getVipOpenList());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BiConsumer<VipOpenListBeanInfo, Throwable>() {
            @Override
            public void accept(VipOpenListBeanInfo info, Throwable error) {
                // The BiConsumer runs on both outcomes. With an error, info is null, "svipinfo" is
                // put as null, and the super VIP fragment is still shown.
                Bundle args = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
                args.putSerializable("svipinfo", info == null ? null : info.superVip);
                // The answer may arrive after the user has left, and a finishing activity gets no
                // fragment.
                if (!isFinishing()) {
                    showFragment(new OpenSuperVipFragment(), args);
                }
            }
        });
    }

    private void showFragment(Fragment fragment, Bundle args) {
        // On the OpenVipFragment path, args is null when the intent has no extras.
        fragment.setArguments(args);
        // the plans may come after the page stopped (shown when it comes back) or went (dropped): a page made again asks anew
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, fragment).commitNowAllowingStateLoss();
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
