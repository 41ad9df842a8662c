/*
 * Shows a gender guide screen built from two book-cover panels, where one tap on a panel commits
 * that gender at once through startSelectAnim. Cover images come from a guide-label JSON string in
 * AppPrefs when both parsed cover lists have entries, otherwise from bundled drawables. Commits
 * and the skip button write the preference to AppPrefs, log analytics events, send a value in the
 * background and toggle refresh on the LoadingView2 presenter. For that reason mPresenter has to
 * be set, through the presenter constructor or setPresenter, before any of them run.
 */
package com.tormedex.activity.guide;

import app.presenter.LoadingView2;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.ApiRepository;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.ReadLabelBeanInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.common.GradientDrawableUtils;
import app.common.AppPrefs;
import app.common.DensityUtils;
import app.common.ChineseInitialUtils;
import app.common.EventTracker;
import app.common.ListUtils;
import app.common.StyleConfig;
import app.common.ImageLoader;

import org.json.JSONObject;

import app.analytics2.StatisticsManager;

import app.task.TaskExecutor;

public class GuideGenderBookView extends RelativeLayout implements View.OnClickListener {

    private TextView mButtonJump;
    private LoadingView2 mPresenter;
    private View viewBoy;
    private View viewGirl;

    /**
     * Static, so the 1300 ms debounce covers both panels and every instance: a tap on the female
     * panel 800 ms after a male commit is ignored, since 800 is not over 1300.
     */
    private static long lastDetailTime;
    private ImageView manImg1, manImg2, manImg3, femaleImg1, femaleImg2, femaleImg3;
    private TextView manLabel1, manLabel2, manLabel3, femaleLabel1, femaleLabel2, femaleLabel3, manTitle, femaleTitle;

    /**
     * Delegates to the AttributeSet constructor, which inflates the layout and wires the
     * listeners, then stores the presenter without running the automatic selection in
     * setPresenter. The cast is needed because a bare null would match both two-argument
     * constructors.
     */
    public GuideGenderBookView(Context context, LoadingView2 presenter) {
        this(context, (AttributeSet) null);
        mPresenter = presenter;
    }

    public GuideGenderBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        setListener();
    }

    private void initView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.a_guide_v3, this);
        mButtonJump = v.findViewById(R.id.btn_guide_jump);
        viewBoy = v.findViewById(R.id.manBook);
        viewGirl = v.findViewById(R.id.femaleBook);
        //初始化标题，标签和图片
        manTitle = v.findViewById(R.id.man_title);
        manLabel1 = v.findViewById(R.id.man_label1);
        manLabel2 = v.findViewById(R.id.man_label2);
        manLabel3 = v.findViewById(R.id.man_label3);
        manImg1 = v.findViewById(R.id.manBook1);
        manImg2 = v.findViewById(R.id.manBook2);
        manImg3 = v.findViewById(R.id.manBook3);

        femaleTitle = v.findViewById(R.id.female_title);
        femaleLabel1 = v.findViewById(R.id.female_label1);
        femaleLabel2 = v.findViewById(R.id.female_label2);
        femaleLabel3 = v.findViewById(R.id.female_label3);
        femaleImg1 = v.findViewById(R.id.femaleBook1);
        femaleImg2 = v.findViewById(R.id.femaleBook2);
        femaleImg3 = v.findViewById(R.id.femaleBook3);
        //设置圆角矩形
        GradientDrawable gradientDrawable = GradientDrawableUtils.createRoundedBackground(DensityUtils.dp2px(getContext(), 2), DensityUtils.dp2px(getContext(), 1), ContextCompat.getColor(getContext(), R.color.color_ffcacaca));
        manLabel1.setBackground(gradientDrawable);
        manLabel2.setBackground(gradientDrawable);
        manLabel3.setBackground(gradientDrawable);
        femaleLabel1.setBackground(gradientDrawable);
        femaleLabel2.setBackground(gradientDrawable);
        femaleLabel3.setBackground(gradientDrawable);
        TextView pickSexText = v.findViewById(R.id.textview1);
        ChineseInitialUtils.applyChineseFont(pickSexText);
        // Runs last in initView because it writes into the image views looked up above.
        initData();
    }

    /**
     * A missing or empty string, a parse failure, or either list being empty each fall back to
     * bundled covers for both genders; server covers are used only when both lists have entries.
     */
    private void initData() {
        String guideLabelStr = AppPrefs.getInstance().getKeyGuideLabel();
        if (!TextUtils.isEmpty(guideLabelStr)) {
            Log.e("guideBooks", "打印下发数据：" + guideLabelStr);
            try {
                JSONObject jsonObject = new JSONObject(guideLabelStr);
                ReadLabelBeanInfo guideManBooks = new ReadLabelBeanInfo();
                guideManBooks.parseJSON(jsonObject);
                List<String> manImgs = guideManBooks.manImgs;
                List<String> womanImgs = guideManBooks.womanImgs;
                if (ListUtils.isEmpty(manImgs) || ListUtils.isEmpty(womanImgs)) {
                    setLocalImages();
                } else {
                    setServerImages(manImgs, womanImgs);
                }
            } catch (Exception e) {
                setLocalImages();
                e.printStackTrace();
            }
        } else {
            setLocalImages();
        }
    }

    private void setLocalImages() {
        Log.e("GuideGenderBookView", "读取本地书");
        setDrawableImg();
    }

    /**
     * Counts only non-empty entries, so null or empty URLs take no slot: for ["", a, null, b, c,
     * d], a goes to slot 1, b to slot 2, c to slot 3 and d is skipped. Each slot gets its matching
     * bundled drawable as the last argument. With fewer than three usable URLs, the later slots
     * keep whatever image the layout gave them, and a null or empty list skips that gender
     * entirely.
     */
    public void setServerImages(List<String> manImgs, List<String> womanImgs) {
        //依次把前三个非空封面加载到对应的图片位。
        if (!ListUtils.isEmpty(manImgs)) {
            int index = 0;
            for (String boyCover : manImgs) {
                if (TextUtils.isEmpty(boyCover)) {
                    continue;
                }
                index++;
                if (index == 1) {
                    ImageLoader.getInstance().load(getActivity(), manImg1, boyCover, R.drawable.boy_default1);
                } else if (index == 2) {
                    ImageLoader.getInstance().load(getActivity(), manImg2, boyCover, R.drawable.boy_default2);
                } else if (index == 3) {
                    ImageLoader.getInstance().load(getActivity(), manImg3, boyCover, R.drawable.boy_default3);
                }
            }
        }
        if (!ListUtils.isEmpty(womanImgs)) {
            int index = 0;
            for (String girlCover : womanImgs) {
                if (TextUtils.isEmpty(girlCover)) {
                    continue;
                }
                index++;
                if (index == 1) {
                    ImageLoader.getInstance().load(getActivity(), femaleImg1, girlCover, R.drawable.girl_default1);
                } else if (index == 2) {
                    ImageLoader.getInstance().load(getActivity(), femaleImg2, girlCover, R.drawable.girl_default2);
                } else if (index == 3) {
                    ImageLoader.getInstance().load(getActivity(), femaleImg3, girlCover, R.drawable.girl_default3);
                }
            }
        }
    }

    private void setDrawableImg() {
        manImg1.setImageResource(R.drawable.boy_default1);
        manImg2.setImageResource(R.drawable.boy_default2);
        manImg3.setImageResource(R.drawable.boy_default3);

        femaleImg1.setImageResource(R.drawable.girl_default1);
        femaleImg2.setImageResource(R.drawable.girl_default2);
        femaleImg3.setImageResource(R.drawable.girl_default3);
    }

    private void setListener() {
        viewBoy.setOnClickListener(this);
        viewGirl.setOnClickListener(this);
        mButtonJump.setOnClickListener(this);
    }

    /**
     * Requires an Activity context, or the cast throws ClassCastException; the image loads above
     * pass this Activity.
     */
    public Activity getActivity() {
        return (Activity) getContext();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view != null) {
            int i = view.getId();
            if (i == R.id.manBook) {
                long t = System.currentTimeMillis();
                if (t - lastDetailTime > 1300) {
                    lastDetailTime = t;
                    // A panel tap commits at once, with no separate confirm step: it stores the
                    // gender, logs, uploads and enables refresh.
                    startSelectAnim(true);
                }
            } else if (i == R.id.femaleBook) {
                long t = System.currentTimeMillis();
                if (t - lastDetailTime > 1300) {
                    lastDetailTime = t;
                    startSelectAnim(false);
                }
            } else if (i == R.id.btn_guide_jump) {
                //保底逻辑默认设置为男生。
                AppPrefs.initWithContext(getActivity()).setPersonRead(1);
                // Stores 1 regardless of any earlier choice and marks it present, while the upload
                // sends 0 and refresh is turned off; a panel commit instead uploads 1 or 2 and
                // turns refresh on.
                AppPrefs.initWithContext(getActivity()).setPersonReadPrefExists(true);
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
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setPresenter(LoadingView2 presenter) {
        // Assigned first because each commit below ends by calling mPresenter. A stored preference
        // of 1 or 2 commits that gender and calls setGetuiSexOn; otherwise a configured default of
        // "1" or "2" commits without that call; other values change nothing.
        mPresenter = presenter;
        int personReadPref = AppPrefs.getInstance().getPersonReadPref();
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
            // Any exception from a commit is caught and printed, leaving the screen as it is.
            e.printStackTrace();
        }
    }

    public void startSelectAnim(boolean isBoy) {
        // The stored code is 1 for boy and 2 for girl, and the same code goes as a string to the
        // upload; only the upload runs off the calling thread, and its failures are only printed.
        final int myreadpref = isBoy ? 1 : 2;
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

        AppPrefs.initWithContext(getActivity()).setPersonReadPrefExists(true);
        // Runs after the preference is saved, so a null presenter throws only after the choice is
        // already stored.
        mPresenter.setRefreshEnabled(true);
    }

}
