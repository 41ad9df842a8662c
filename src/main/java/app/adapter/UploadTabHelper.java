/*
 * Adds upload-screen behaviour to SubTabHelper. getCurrentFragment reads the selected sub-tab's
 * tag and returns its fragment only when the tag is a TabInfo holding an UpLoadBaseFragment, and
 * null otherwise.
 */
package app.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.tormedex.templet.UpLoadBaseFragment;

import huawei.widget.HwSubTabWidget;

public class UploadTabHelper extends SubTabHelper {

    public UploadTabHelper(FragmentActivity activity, ViewPager viewPager,
                           HwSubTabWidget subTabWidget) {
        super(activity, viewPager, subTabWidget);
    }

    public UpLoadBaseFragment getCurrentFragment() {
        Object object = subTabWidget.getSelectedSubTab().getTag();
        if (object != null && object instanceof SubTabHelper.TabInfo
                && ((SubTabHelper.TabInfo) object).fragment != null
                && ((SubTabHelper.TabInfo) object).fragment instanceof UpLoadBaseFragment) {
            return (UpLoadBaseFragment) ((SubTabHelper.TabInfo) object).fragment;
        } else {
            return null;
        }
    }

    /**
     * Overridden with an empty body and no call to super, so selecting a tab triggers nothing from
     * this class.
     */
    @Override
    public void onTabSelected(int position) {//here need do nothing
    }

}
