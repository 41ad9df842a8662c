/*
 * Shows a gender-choice guide screen in which tapping the boy or girl area only toggles a local
 * selection and the OK button commits it. A commit, whether from OK or from the automatic choice
 * in setPresenter, goes through startSelectAnim. That method sends the choice in the background,
 * stores it in AppPrefs, logs analytics events and turns refresh off on the LoadingView2
 * presenter. The skip button stores 0 only when no preference exists yet. Both commit and skip
 * call mPresenter, which is assigned only in setPresenter.
 */
package com.tormedex.activity.guide;

import app.presenter.LoadingView2;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.ApiRepository;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.AppPrefs;
import app.common.ChineseInitialUtils;
import app.common.EventTracker;
import app.common.StyleConfig;

import app.analytics2.StatisticsManager;

import app.task.TaskExecutor;

public class DianzhongDefaultLastTipViewV2 extends RelativeLayout implements View.OnClickListener {

    private Button mButtonJump;

    /**
     * Check marks whose selected state follows the sex field; selectSex keeps exactly one of the
     * two selected.
     */
    private ImageView iv_check_girl, iv_check_boy;
    private Button btn_ok;
    private LoadingView2 mPresenter;
    private View viewBoy;
    private View viewGirl;

    // 默认为1
    private int sex = 1;

    /**
     * Static, so the 300 ms debounce in onClick is shared by every instance and by both gender
     * areas: taps at 1000 ms and 1200 ms are 200 ms apart, which is not over 300, so the second
     * tap is dropped even if it targets the other gender.
     */
    private static long lastDetailTime;

    public DianzhongDefaultLastTipViewV2(Context context) {
        this(context, null);
    }

    public DianzhongDefaultLastTipViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView must run before setListener, because setListener attaches to the views that
        // initView looks up.
        initView();
        setListener();
    }

    private void initView() {
        // Inflating with this as root attaches the layout's views directly under this
        // RelativeLayout.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.a_guide_v2, this);
        mButtonJump = v.findViewById(R.id.btn_guide_jump);
        viewBoy = v.findViewById(R.id.view_boy);
        viewGirl = v.findViewById(R.id.view_girl);

        TextView pickSexText = v.findViewById(R.id.textview1);
        ChineseInitialUtils.applyChineseFont(pickSexText);

        iv_check_girl = v.findViewById(R.id.iv_check_girl);
        iv_check_boy = v.findViewById(R.id.iv_check_boy);
        btn_ok = v.findViewById(R.id.btn_ok);
        // Starts with the boy side checked, matching the field default of 1, so OK commits boy if
        // the user never taps.
        selectSex(1);
    }

    /**
     * Any argument other than 0 counts as boy, so sex only holds 0 (girl) or 1 (boy); this local
     * value differs from the 1/2 codes that startSelectAnim stores.
     */
    private void selectSex(int i) {
        if (i == 0) {
            sex = 0;

            iv_check_girl.setSelected(true);
            iv_check_boy.setSelected(false);
        } else {
            sex = 1;

            iv_check_boy.setSelected(true);
            iv_check_girl.setSelected(false);
        }
    }

    private void setListener() {
        viewBoy.setOnClickListener(this);
        viewGirl.setOnClickListener(this);
        mButtonJump.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
    }

    /**
     * Requires an Activity context; any other Context makes this cast throw ClassCastException.
     */
    public Activity getActivity() {
        return (Activity) getContext();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view != null) {
            int i = view.getId();
            if (i == R.id.view_boy) {
                long t = System.currentTimeMillis();
                if (t - lastDetailTime > 300L) {
                    lastDetailTime = t;
                    selectSex(1);
                }
            } else if (i == R.id.view_girl) {
                long t = System.currentTimeMillis();
                if (t - lastDetailTime > 300L) {
                    lastDetailTime = t;
                    selectSex(0);
                }
            } else if (i == R.id.btn_guide_jump) {
                //没有值的时候。
                if (!AppPrefs.initWithContext(getActivity()).isPersonReadExists()) {
                    // Runs only when no preference flag is stored yet, so a skip never overwrites
                    // an earlier boy (1) or girl (2) choice; the upload below still sends 0 either
                    // way.
                    AppPrefs.initWithContext(getActivity()).setPersonRead(0);
                    AppPrefs.initWithContext(getActivity()).setPersonReadPrefExists(true);
                }
                StatisticsManager.getInstance().trackEvent("ydym", "yhph", "3", null, null);
                EventTracker.trackEvent(getActivity(), "guide_select_default", "", 1L);
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ApiRepository.getInstance(getContext()).uploadPhoto("", "0", "");

                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
                mPresenter.setRefreshEnabled(false);
            } else if (i == R.id.btn_ok) {
                // Turns the local sex field into a commit: 1 becomes boy (stored as 1) and 0
                // becomes girl (stored as 2).
                startSelectAnim(sex == 1);
            }
        }
        // Reached for every click, including a null view, after the branch work has run.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setPresenter(LoadingView2 presenter) {
        // Assigned first because every startSelectAnim branch below ends by calling mPresenter. A
        // stored preference of 1 or 2 wins and also calls setGetuiSexOn; otherwise a configured
        // default of "1" or "2" picks the side without that call; any other combination leaves the
        // screen waiting for input.
        mPresenter = presenter;
        int personReadPref = AppPrefs.getInstance().getPersonReadPref();
        ALog.d("personReadPref:" + personReadPref);
        String defaultSex = StyleConfig.getDefaultSexConfig();
        try {
            if (personReadPref == 1) {
                startSelectAnim(true);
                AppPrefs.getInstance().setGetuiSexOn();
            } else if (personReadPref == 2) {
                startSelectAnim(false);
                AppPrefs.getInstance().setGetuiSexOn();
            } else if ("1".equals(defaultSex)) {
                startSelectAnim(true);
            } else if ("2".equals(defaultSex)) {
                startSelectAnim(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startSelectAnim(boolean isBoy) {
        final int myreadpref = isBoy ? 1 : 2;
        // Only the upload runs on TaskExecutor; the prefs writes, events and refresh toggle run on
        // the calling thread without waiting for it, and upload failures are only printed.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ApiRepository.getInstance(getContext()).uploadPhoto("", String.valueOf(myreadpref), "");
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        });

        if (isBoy) {
            //本地存储男生值。
            AppPrefs.initWithContext(getActivity()).setPersonRead(1);
            StatisticsManager.getInstance().trackEvent("ydym", "yhph", "1", null, null);
            EventTracker.trackEvent(getActivity(), "guide_select_boy", "", 1L);
        } else {
            //本地存储女生值
            AppPrefs.initWithContext(getActivity()).setPersonRead(2);
            StatisticsManager.getInstance().trackEvent("ydym", "yhph", "2", null, null);
            EventTracker.trackEvent(getActivity(), "guide_select_gril", "", 1L);
        }

        // Marks the preference as present, so a later skip leaves the stored 1 or 2 alone.
        AppPrefs.initWithContext(getActivity()).setPersonReadPrefExists(true);
        mPresenter.setRefreshEnabled(false);
    }

}
