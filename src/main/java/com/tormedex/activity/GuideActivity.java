package com.tormedex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.guide.DianzhongDefaultLastTipViewV2;
import com.tormedex.activity.guide.GuideGenderBookView;
import com.tormedex.activity.guide.GuideMarketingBooksHelper;

import java.util.ArrayList;
import java.util.List;

import app.common.AppPrefs;
import app.common.StyleConfig;
import app.presenter.LaunchPresenter;
import app.view.MainPageView;
import navigation.ActivityNavigator;

/**
 * The first start's guide: the reader picks what they like to read (boy or girl books) or skips;
 * LaunchPresenter then puts the built-in books on the shelf and opens the main page. The default
 * style shows the gender page with covers (GuideGenderBookView), other styles the plain one
 * (DianzhongDefaultLastTipViewV2). The marketing books are fetched while the guide shows.
 */
public class GuideActivity extends ActivityNavigator implements MainPageView {

    public static final String TAG = "GuideActivity";

    private ViewPager viewPager;
    private final List<View> pages = new ArrayList<>();
    private LaunchPresenter presenter;
    private Intent mainIntent;
    private boolean entered;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && !isFinishing()) {
                Intent intent = mainIntent != null ? mainIntent : new Intent(GuideActivity.this, Main2Activity.class);
                startActivity(intent);
                finshNoSystemAnim();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppPrefs.getInstance().putLong("dz_init_time", System.currentTimeMillis());
        setContentView(R.layout.ac_guide);
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.guide_pager);
    }

    @Override
    public void initData() {
        presenter = new LaunchPresenter(this);
        // The marketing books load while the reader chooses; the built-in books are put on the
        // shelf by the presenter once the choice is made (BuiltInBookManager -> BuiltInBookLoader).
        GuideMarketingBooksHelper.getInstance().getMarketingBooks();

        if (StyleConfig.isDefaultStyle()) {
            GuideGenderBookView genderView = new GuideGenderBookView(this, presenter);
            pages.add(genderView);
        } else {
            DianzhongDefaultLastTipViewV2 tipView = new DianzhongDefaultLastTipViewV2(this);
            tipView.setPresenter(presenter);
            pages.add(tipView);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    @Override
    public void setListener() {
    }

    @Override
    public boolean needImmersionBar() {
        return false;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The guide is left only by a choice or the skip button.
    }

    // ---- MainPageView

    @Override
    public void setCurrentItem(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public int[] getCurrentItemData() {
        return new int[]{pages.size(), viewPager.getCurrentItem()};
    }

    @Override
    public void setMainIntent(Intent intent) {
        mainIntent = intent;
    }

    @Override
    public Intent getGuideIntent() {
        return getIntent();
    }

    @Override
    public void destroyView() {
        entered = true;
    }

    /** The presenter starts to enter the app: the launcher shortcut is made once. */
    @Override
    public void showLoading() {
        if (!AppPrefs.getInstance().getBoolean("dz_guide_shortcut_checked", false)) {
            AppPrefs.getInstance().putBool("dz_guide_shortcut_checked", true);
            presenter.showLoading();
        }
    }

    @Override
    public Handler getNewHandler() {
        return handler;
    }

    public boolean isEntered() {
        return entered;
    }

    @Override
    public String getTagName() {
        return TAG;
    }
}
