package com.tormedex.fragment.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormedex.event.EventMessage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.analytics2.StatisticsManager;
import app.common.PagePathTracker;
import app.common.StatusBarHelper;
import app.ui.ToastHelper;
import navigation.ActivityNavigator;
import presenter.BaseView;

/**
 * Base of the app's fragments. onCreateView inflates the layout through inflate(), then runs
 * initView, initData and setListener on it. The loading-dialog calls of BaseView go to the host
 * activity when it is an ActivityNavigator.
 */
public abstract class AbsFragment extends Fragment implements BaseView {

    /** The host activity, set when the fragment is attached. */
    public Activity mActivity;

    public View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mActivity == null) {
            mActivity = getActivity();
        }
        rootView = inflate(inflater, container, savedInstanceState);
        if (rootView != null) {
            initView(rootView);
            initData(rootView);
            setListener(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            PagePathTracker.onPageEnter(getName());
            if (!isCustomPv() && needUmengPv()) {
                StatisticsManager.getInstance().logPv(this, null, null);
            }
        }
    }

    public abstract String getTagName();

    public abstract View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initView(View view);

    public abstract void initData(View view);

    public abstract void setListener(View view);

    /** The title bar of the fragment, which setStatusBarColor pads under the status bar. */
    public View getTitleView() {
        return null;
    }

    /** True when the fragment logs its page view itself. */
    public boolean isCustomPv() {
        return false;
    }

    public boolean needUmengPv() {
        return true;
    }

    public String getPI() {
        return "";
    }

    public String getPS() {
        return "";
    }

    public String getStoreRankMark() {
        return "";
    }

    /** The page name used by the path and page-view statistics. */
    public String getName() {
        return getClass().getSimpleName();
    }

    /** Event bus messages for fragments that register themselves; nothing by default. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
    }

    /** Called when the host asks the fragment to reload; nothing by default. */
    public void onRefreshFragment() {
    }

    /**
     * Applies the host's status-bar settings again (the host's ImmersionBar), e.g. when this
     * fragment becomes the shown tab.
     */
    public void setStatusBarColor() {
        if (mActivity instanceof ActivityNavigator) {
            ActivityNavigator host = (ActivityNavigator) mActivity;
            StatusBarHelper.setStatusBarColorAndFont(host.getImmersionBar(), host.getStatusBarColor(),
                    host.isStatusBarDarkFont());
        }
    }

    public void runOnUiThread(Runnable runnable) {
        if (mActivity != null && runnable != null) {
            mActivity.runOnUiThread(runnable);
        }
    }

    @Override
    public Context getContext() {
        Context context = super.getContext();
        return context != null ? context : mActivity;
    }

    @Override
    public void showDialog() {
        if (mActivity instanceof ActivityNavigator) {
            ((ActivityNavigator) mActivity).showDialog();
        }
    }

    @Override
    public void showDialog(CharSequence msg) {
        if (mActivity instanceof ActivityNavigator) {
            ((ActivityNavigator) mActivity).showDialog(msg);
        }
    }

    @Override
    public void showDialogByType(int type) {
        if (mActivity instanceof ActivityNavigator) {
            ((ActivityNavigator) mActivity).showDialogByType(type);
        }
    }

    @Override
    public void showDialogByType(int type, CharSequence msg) {
        if (mActivity instanceof ActivityNavigator) {
            ((ActivityNavigator) mActivity).showDialogByType(type, msg);
        }
    }

    @Override
    public void dissMissDialog() {
        if (mActivity instanceof ActivityNavigator) {
            ((ActivityNavigator) mActivity).dissMissDialog();
        }
    }

    @Override
    public void showMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastHelper.showShortToast(msg);
        }
    }

    @Override
    public void showMessage(@StringRes int resId) {
        ToastHelper.showShortResource(resId);
    }
}
