package app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import huawei.widget.HwSubTabWidget;

/**
 * Keeps an EMUI sub-tab strip and a ViewPager in step: picking a tab shows its page, paging
 * selects its tab. Each tab's tag is its TabInfo; subclasses hear of each selected position.
 */
public abstract class SubTabHelper implements HwSubTabWidget.SubTabListener, ViewPager.OnPageChangeListener {

    /** What one sub-tab shows. */
    public static class TabInfo {
        public Fragment fragment;
    }

    public final FragmentActivity activity;
    public final ViewPager viewPager;
    public final HwSubTabWidget subTabWidget;

    public SubTabHelper(FragmentActivity activity, ViewPager viewPager, HwSubTabWidget subTabWidget) {
        this.activity = activity;
        this.viewPager = viewPager;
        this.subTabWidget = subTabWidget;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
        }
    }

    public abstract void onTabSelected(int position);

    @Override
    public void onSubTabSelected(HwSubTabWidget.SubTab subTab) {
        int position = subTab.getPosition();
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
        }
        onTabSelected(position);
    }

    @Override
    public void onSubTabUnselected(HwSubTabWidget.SubTab subTab) {
    }

    @Override
    public void onSubTabReselected(HwSubTabWidget.SubTab subTab) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (subTabWidget != null && subTabWidget.getSelectedSubTabPosition() != position) {
            subTabWidget.setSubTabSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
