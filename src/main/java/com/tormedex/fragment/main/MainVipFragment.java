/*
 * Hosts one bookstore channel tab. It reads a MainTabBean from the "tab" argument and embeds
 * either a web page fragment or a ChannelPageFragment into R.id.fragment_container. For the
 * non-web case it asks a TempletPresenter, built with this fragment as its TempletView, to load
 * templets. setTempletDatas then hands a received list to the child page and swaps the loading
 * view for the content. A search bar and a category label share one click debounce, and
 * theme-color events restyle the title bar.
 */
package com.tormedex.fragment.main;

import app.presenter.TempletPresenter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.MainTypeActivity;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.bean.MainTabBean;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;
import com.tormedex.templet.ChannelPageFragment;
import com.tormedex.templet.ChannelWebPageFragment;
import com.tormedex.view.DianzhongDefaultView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.common.AppPrefs;
import app.common.DeviceUtils2;
import app.common.PaletteCache;

import app.view.TempletView;

/**
 * 书城首页fragment
 */
@SensorsDataFragmentTitle(title = "MainVipFragment")
public class MainVipFragment extends AbsFragment implements TempletView, View.OnClickListener {

    public DianzhongDefaultView defaultView;
    public FrameLayout contentLayout;

    public LinearLayout loadingLayout;

    public TempletPresenter presenter;
    public ChannelPageFragment channelPageFragment;
    public LinearLayout searchLayout;

    public RelativeLayout rootTitleView;


    public String channelId;
    /**
     * Last accepted tap time in milliseconds, shared by the search and category listeners, so a
     * tap on either one blocks both for one second.
     */
    public long lastClickTime = 0;
    public RelativeLayout titleBarLayout;
    public TextView searchTextView;
    public LinearLayout searchBgLayout;
    public ImageView searchImageView;
    public TextView flTextView;

    /**
     * Stays null when the fragment has no arguments or no "tab" entry. initData then returns
     * before creating any child fragment, and setTempletDatas returns early because
     * channelPageFragment is also null.
     */
    public MainTabBean tabBean = null;

    @Override
    public String getTagName() {
        return "MainCommenFragment";
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_vip, container, false);
    }

    @Override
    public void initData(View view) {
        // Created before the tabBean check, so presenter is non-null even when initData returns
        // early.
        presenter = new TempletPresenter(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            tabBean = (MainTabBean) arguments.getSerializable("tab");
        }
        if (tabBean == null) {
            return;
        }
        channelId = tabBean.channel_id;
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction childFragmentTransaction = childFragmentManager.beginTransaction();
        // Channel type "2" is shown as a web page loaded from action_url. This branch leaves
        // channelPageFragment null and starts no templet load, so setTempletDatas ignores data for
        // such a tab.
        if (TextUtils.equals(tabBean.channel_type, "2")) {
            Fragment fragment = new ChannelWebPageFragment();
            Bundle bundle = new Bundle();
            bundle.putString("web_commen_url", tabBean.action_url);
            fragment.setArguments(bundle);
            childFragmentTransaction.add(R.id.fragment_container, fragment).commit();
        } else {
            // The field is assigned before loadTemplets is called, so setTempletDatas finds a
            // non-null channelPageFragment for this tab.
            channelPageFragment = new ChannelPageFragment();
            childFragmentTransaction.add(R.id.fragment_container, channelPageFragment).commit();
            // The request parameters are the channel id, the reading preference stored in AppPrefs
            // and the channel type.
            presenter.loadTemplets(channelId, AppPrefs.initWithContext(getContext()).getPersonReadPref(), tabBean.channel_type);
        }
    }

    @Override
    public void initView(View view) {

        // Registering lets onEventMainThread receive theme-color events through EventBusUtils.
        EventBusUtils.register(this);
        rootTitleView = view.findViewById(R.id.root_title_view);
        searchLayout = view.findViewById(R.id.linearlayout_search);
        flTextView = view.findViewById(R.id.textview_fl);

        loadingLayout = view.findViewById(R.id.linearlayout_loading);
        defaultView = view.findViewById(R.id.defaultview_nonet);
        contentLayout = view.findViewById(R.id.fragment_content);

        titleBarLayout = view.findViewById(R.id.relatelayoutbar);
        searchTextView = view.findViewById(R.id.textview_search);
        searchImageView = view.findViewById(R.id.imageview_search);
        // Looked up with the same id as searchLayout, so both fields point at one view: it is the
        // click target and also the background restyled by the theme methods.
        searchBgLayout = view.findViewById(R.id.linearlayout_search);

        DeviceUtils2.initTitleBar(getContext(), titleBarLayout);

        // Dark or colored title bars give the category label R.color.color_70_ffffff, the same
        // color applyThemeStyle sets for the VIP style. Other bars use the regular store category
        // color.
        if (DeviceUtils2.isDarkTitleBar() || DeviceUtils2.isColoredTitleBar()) {
            flTextView.setTextColor(getResources().getColor(R.color.color_70_ffffff));

        } else {
            flTextView.setTextColor(getResources().getColor(R.color.color_newstyle_text_storefl));

        }
    }


    @Override
    public void setListener(View view) {
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long timeMillis = System.currentTimeMillis();
                // With lastClickTime at 5,000 ms, a tap at 5,800 ms is ignored, while a tap at
                // 6,001 ms opens search and becomes the new reference. The tracking call below
                // runs either way.
                if (timeMillis - lastClickTime > 1000) {
                    lastClickTime = timeMillis;
                    SearchActivity.launch(getActivity());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        flTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long timeMillis = System.currentTimeMillis();
                // Uses the same one-second window and the same lastClickTime as the search
                // listener, so tapping search and then this label within a second opens only
                // search.
                if (timeMillis - lastClickTime > 1000) {
                    lastClickTime = timeMillis;
                    MainTypeActivity.launch(getActivity());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }

    @Override
    public View getTitleView() {
        return rootTitleView;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showNoNetView() {
        // The no-network page is shown only while the content layout is hidden, so once templets
        // are displayed a later failure leaves them on screen.
        if (contentLayout != null && contentLayout.getVisibility() != View.VISIBLE) {
            defaultView.setImageviewMark(R.drawable.ic_default_nonet);
            defaultView.settextViewTitle(getActivity().getString(R.string.string_nonetconnect));
            defaultView.setTextviewOper(getActivity().getString(R.string.string_reference));


            if (defaultView != null && defaultView.getVisibility() != View.VISIBLE) {
                defaultView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void showEmptyView() {
        // Follows the same rule as showNoNetView: the empty page never covers content that is
        // already visible.
        if (contentLayout != null && contentLayout.getVisibility() != View.VISIBLE) {
            defaultView.setImageviewMark(R.drawable.ic_default_empty);
            defaultView.settextViewTitle(getActivity().getString(R.string.string_store_empty));
            defaultView.setTextviewOper(getActivity().getString(R.string.string_store_oper));

            if (defaultView != null && defaultView.getVisibility() != View.VISIBLE) {
                defaultView.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void setTempletDatas(List<TempletInfo> templetInfos) {
        if (channelPageFragment == null) {
            return;
        }
        // VIP tabs go through setChannelTabData with the tab title and the "nscvip" tag. Every
        // other tab uses setChannelData with the "nsc" tag.
        if (tabBean != null && tabBean.isVip()) {
            channelPageFragment.setChannelTabData(channelId, tabBean.title, "10", templetInfos, true, "nscvip");
        } else {
            channelPageFragment.setChannelData(templetInfos, true, "", channelId, "nsc");
        }

        // Hides the loading layout and any error page and makes the content visible. This also
        // keeps later showNoNetView and showEmptyView calls from taking effect.
        hideLoadding();
        if (defaultView != null && defaultView.getVisibility() == View.VISIBLE) {
            defaultView.setVisibility(View.GONE);
        }
        if (contentLayout != null && contentLayout.getVisibility() != View.VISIBLE) {
            contentLayout.setVisibility(View.VISIBLE);
        }


    }


    /**
     * Palette type from the last handled theme event. -10 matches none of the types 1 to 3, so the
     * repeat check never skips the first event.
     */
    public int lastStatus = -10;

    /**
     * 主题颜色改变
     *
     * @param eventMessage eventMessage
     */
    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        // Only request code 460001 is handled, and nothing happens while DeviceUtils2 reports the
        // theme color feature as off.
        if (460001 == eventMessage.getRequestCode()) {

            if (!DeviceUtils2.isThemeColorEnabled()) {
                return;
            }

            // Requested with 0 as the default, and used only for types 1 and 2.
            int backColor = PaletteCache.getInstance(getContext()).getDominantColorOrDefault(0);

            int type = PaletteCache.getInstance(getContext()).getPrimaryColor();
            //上次的状态是三态的 状态是一样的就不变
            if (lastStatus == 3 && lastStatus == type) {
                return;
            }
            if (type == 3) {
                applyDefaultStyle();
            } else if (type == 1) {
                applyThemeStyle(backColor, true);
            } else if (type == 2) {
                applyThemeStyle(backColor, false);
            }
            // Recorded even for a type outside 1 to 3, which changes no views.
            lastStatus = type;
        }
    }

    /**
     * Restores the light look, a white bar, the plain search background and dark text colors, and
     * is the counterpart of applyThemeStyle.
     */
    public final void applyDefaultStyle() {
        if (titleBarLayout != null) {
            titleBarLayout.setBackgroundColor(Color.WHITE);

        }
        if (searchBgLayout != null) {
            searchBgLayout.setBackgroundResource(R.drawable.shape_newstyle_search_bk);

        }
        if (searchImageView != null) {
            searchImageView.setImageResource(R.drawable.ic_storesearch_unvip);
        }

        if (searchTextView != null) {
            searchTextView.setHintTextColor(getResources().getColor(R.color.color_50_3a4a5a));
            searchTextView.setTextColor(getResources().getColor(R.color.color_100_3a4a5a));

        }
        if (flTextView != null) {
            flTextView.setTextColor(getResources().getColor(R.color.color_newstyle_text_storefl));

        }
    }

    /**
     * Always paints the title bar with backColor. Only the VIP variant also switches the search
     * box, icon and text colors, so for type 2 those widgets keep whatever style was applied
     * before.
     */
    public final void applyThemeStyle(int backColor, boolean isVip) {
        if (titleBarLayout != null) {
            titleBarLayout.setBackgroundColor(backColor);
        }

        if (isVip) {
            if (searchBgLayout != null) {
                searchBgLayout.setBackgroundResource(R.drawable.shape_newstyle_search_bk_change);

            }
            if (searchImageView != null) {
                searchImageView.setImageResource(R.drawable.ic_storesearch_vip);
            }
            if (searchTextView != null) {

                searchTextView.setHintTextColor(getResources().getColor(R.color.color_50_ffffff));
                searchTextView.setTextColor(getResources().getColor(R.color.color_50_ffffff));
            }
            if (flTextView != null) {
                flTextView.setTextColor(getResources().getColor(R.color.color_70_ffffff));
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (channelPageFragment != null) {
            // Tells the embedded channel page about the parent's state. On resume the child's
            // isParentResumed flag is set directly rather than through a method.
            channelPageFragment.onParentPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (channelPageFragment != null) {
            channelPageFragment.isParentResumed = true;
        }
    }


    @Override
    public void hideLoadding() {
        // Hides the layout only while it is visible, so repeated calls do nothing.
        if (loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.GONE);
        }

    }
}
