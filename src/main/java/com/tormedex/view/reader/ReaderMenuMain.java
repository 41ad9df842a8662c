/*
 * Bottom/top reading menu for the reader screen: it inflates a layout of a title bar, a toolbar
 * with chapter, night-mode, font and setting buttons, a progress seek bar, listen-book icons and a
 * swappable content area. Clicks route through onClick to methods that call back into the hosting
 * ReaderActivity, which must be the view's Context because every path casts it. Theme state is
 * read from the shared ReaderSettings singleton, and refreshTheme recolours every child from it.
 * The font and setting icons act as a mutually exclusive pair whose selected flag decides whether
 * the next click opens or closes their panel. showMenu and hideMenu slide the bars in and out and
 * refresh the progress and theme on show.
 */
package com.tormedex.view.reader;

import abtest.AbTestGate;

import app.analytics2.ReportTracker;
import app.common.AdConfig;
import app.common.AppPrefs;
import app.common.BookDataStore;
import app.dialog.UnlockListenBookDialog;
import menu.MenuListener;
import app.presenter.ReaderPresenter;
import app.util.ResourceColorUtils;
import app.ui.ToastHelper;

import ad2.AdManagerImpl;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.activity.reader.ReaderCatelogActivity;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.model.UserGrow;
import com.tormedex.reader.model.DzFile;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import reader.core.ReaderSettings;

import java.text.DecimalFormat;

public class ReaderMenuMain extends RelativeLayout implements View.OnClickListener, MenuListener {

    /**
     * Shared reader settings; night mode and colour style read here drive every colour choice in
     * this view.
     */
    public final ReaderSettings settings;
    public ReaderNewTitle readerTitle; //标题
    public RelativeLayout chapterControl; //章节控制
    public LinearLayout toolBar; //底部
    public FrameLayout contentContainer;

    public TextView preChapterText;  //上一章
    public TextView nextChapterText; //下一章
    public SeekBar readProgress;
    public TextView chapterText; //章节
    public TextView modeText; //夜间
    public TextView fontText; //字体
    public TextView settingText; //设置
    public ImageView chapterIcon; //章节
    public ImageView modeIcon; //夜间
    public ImageView fontIcon; //字体
    public ImageView settingIcon; //设置

    public ImageView ttsIcon; //听书
    public ImageView unvoiceIcon; //不支持听书

    /**
     * Time of the last accepted previous/next chapter click; both buttons share it for their 500
     * ms debounce.
     */
    public long lastClickTime = 0;
    /**
     * Set through setTtsSupport; together with ttsEnabled it decides which listen icon
     * updateTtsIcon shows.
     */
    public boolean ttsSupport;
    public boolean ttsEnabled;

    public ReaderMenuMain(Context context) {
        this(context, null);
    }

    public ReaderMenuMain(Context context, AttributeSet attrs) {
        super(context, attrs);
        new DecimalFormat("##0.00%");
        this.settings = ReaderSettings.getInstance(context);
        initView(context);
    }

    /**
     * Throws ClassCastException if the view is inflated in any context other than ReaderActivity;
     * the other methods make the same cast inline.
     */
    private ReaderActivity getActivity() {
        return (ReaderActivity) getContext();
    }

    /**
     * Night mode overrides the stored colour style with index 4, the same index toggleNightMode
     * passes to the activity.
     */
    private int getColorStyleIndex() {
        int index = settings.getColorStyle();
        boolean isNightMode = settings.isNightMode();
        if (isNightMode) {
            index = 4;
        }
        return index;
    }

    /**
     * Clears both panel icons before selecting one, so at most one of font and setting is selected
     * at a time; passing null just clears both.
     */
    private void setIconSelected(View clickedIcon) {
        fontIcon.setSelected(false);
        settingIcon.setSelected(false);
        if (clickedIcon != null) {
            clickedIcon.setSelected(true);
        }
    }

    /**
     * The mode icon is selected in day mode and unselected in night mode, and the label names the
     * mode a click would switch to.
     */
    private void setReaderModeChecked(boolean isNightMode) {
        if (isNightMode) {
            modeIcon.setSelected(false);
            modeText.setText(R.string.str_day_mode);
        } else {
            modeIcon.setSelected(true);
            modeText.setText(R.string.str_night_mode);
        }
    }

    /**
     * Reads the pending switch from the icon: selected means day mode is showing, so this click
     * turns night mode on. Example: in day mode the icon is selected, so settings store night, the
     * activity gets style 4, and setReaderModeChecked(true) unselects the icon and relabels it for
     * day mode.
     */
    public final void toggleNightMode() {
        ReaderActivity activity = (ReaderActivity) getContext();
        boolean isNightMode = modeIcon.isSelected();
        if (isNightMode) {
            UserGrow.recordEvent(activity, "6");
            settings.setNightMode(true);
            activity.applyColorStyle(4);
        } else {
            settings.setNightMode(false);
            activity.applyColorStyle(settings.getColorStyle());
        }
        activity.applyAdViewColorStyle();
        setReaderModeChecked(isNightMode);
    }

    /**
     * Seek bar works on a 0–10000 scale, which is doc.percent times 100; e.g. percent 45.5 gives
     * 4550, and anything above 10000 is clamped.
     */
    @Override
    public void refreshMenu() {
        refreshTheme();
        readProgress.setMax(10000);

        DzFile doc = ((ReaderActivity) getContext()).getDocument();
        // Theme is refreshed even with no document loaded; only progress, title buttons and title
        // visibility need the document.
        if (doc == null) {
            return;
        }

        int progress = (int) (doc.percent * 100);
        if (progress > 10000) {
            progress = 10000;
        }
        readProgress.setProgress(progress);
        readerTitle.updateButtons(doc);
        updateTitleVisibility();
    }

    /**
     * Swaps a panel into the content area and hides the chapter controls; resetContentPanel
     * reverses both steps.
     */
    public void setMenuContent(View view) {
        contentContainer.removeAllViews();
        contentContainer.addView(view);
        chapterControl.setVisibility(GONE);
    }

    /**
     * Recolours the title, toolbar, icons, labels and seek bar from the current style and night
     * flag; call it after any change to settings so the menu matches the page.
     */
    public void refreshTheme() {
        int theme = getColorStyleIndex();
        boolean isNightMode = settings.isNightMode();

        ResourceColorUtils.applyColorStyle(readerTitle, theme);
        ResourceColorUtils.applyColorStyle(toolBar, theme);
        // Panel icons take their colour from getMenuIndex, which also depends on their selected
        // state, instead of from the theme index.
        refreshIconColor(settingIcon);
        refreshIconColor(fontIcon);

        chapterIcon.setImageResource(isNightMode ? R.drawable.ic_reader_menu_chapter_white : R.drawable.ic_reader_menu_chapter_black);
        modeIcon.setImageResource(isNightMode ? R.drawable.ic_reader_menu_mode_white : R.drawable.ic_reader_menu_mode_black);

        setReaderModeChecked(isNightMode);

        ResourceColorUtils.applyColorStyle(ttsIcon, theme);
        ResourceColorUtils.applyColorStyle(unvoiceIcon, theme);

        applyMenuTextColor(preChapterText);
        applyMenuTextColor(nextChapterText);
        applyMainTextColor(chapterText);
        applyMainTextColor(fontText);
        applyMainTextColor(modeText);
        applyMainTextColor(settingText);

        readProgress.setProgressDrawable(getContext().getResources().getDrawable(settings.isNightMode() ? R.drawable.reader_seekbar_style2_dark : R.drawable.reader_seekbar_style2_light));
        readerTitle.refreshTheme();
    }

    public final void applyMainTextColor(TextView v) {
        v.setTextColor(ResourceColorUtils.getColor(getContext(), settings.isNightMode() ? R.color.reader_main_text_color_dark : R.color.reader_main_text_color_light));
    }

    public final void applyMenuTextColor(TextView v) {
        v.setTextColor(ResourceColorUtils.getColor(getContext(), settings.isNightMode() ? R.color.reader_menu_text_color_dark : R.color.reader_menu_text_color_light));
    }

    /**
     * Only free users with ads enabled are gated; everyone else starts listening straight away. If
     * ad position 25 is not supported the gate is skipped too. With time left, a toast shows the
     * remaining time and execution falls through to switchTts; with time expired (negative), a
     * reward dialog is shown and listening starts only in onReward.
     */
    public final void onVoiceClick() {
        boolean isFreeUser = AppPrefs.getInstance().isFreeUserMark();
        long leftTime = getRemainListenTime();
        if (isFreeUser && !AdConfig.isAdDisabled()) { //免广告用户无需提示
            if (!AdManagerImpl.getInstance().isSupportAdByPosition(25)) {
                switchTts(true);
                return;
            }
            if (leftTime < 0) { // 弹窗
                UnlockListenBookDialog dialog = new UnlockListenBookDialog(getActivity());
                dialog.setTitleText("听书模式");
                dialog.setDescText("观看一小段视频，即可获得" + AbTestGate.listenHours + "小时可听时长");
                dialog.setCallback(new UnlockListenBookDialog.UnlockCallback() {
                    @Override
                    public void onReward() {
                        dialog.dismiss();

                        switchTts(true);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show();
                return;
            } else { // 土司
                ToastHelper.showLongToast("您还剩余" + getRemainListenTimeDes() + "可听书时长!");
            }
        }
        switchTts(true);
    }

    /**
     * 获取剩余听书时长（毫秒）
     */
    public long getRemainListenTime() {
        Long unlockTime = AppPrefs.getInstance().getUnlockListenTime();
        long usedTime = System.currentTimeMillis() - unlockTime;
        long totalTime = AbTestGate.listenHours * 3600 * 1000;
        long leftTime = totalTime - usedTime;
        // An unlock time in the future makes usedTime negative, so leftTime would exceed the
        // total; it is capped to the full total.
        if (leftTime > totalTime) { //解锁时间晚于当前时间时,剩余时长不超过总时长
            return totalTime;
        }
        return leftTime;
    }

    /**
     * Splits the remaining milliseconds into hours, minutes and seconds. For example 2,400,000
     * gives 0 h 40 m, so "40分钟"; 5,430,000 gives "1小时30分钟"; 45,000 gives "45秒"; exactly one hour
     * is written as "60分钟".
     */
    public String getRemainListenTimeDes() {
        long remainTime = getRemainListenTime();
        int h = (int) (remainTime / (60 * 60 * 1000));
        int m = (int) (remainTime % (60 * 60 * 1000)) / (60 * 1000);
        int s = (int) (remainTime % (60 * 1000)) / 1000;

        if (h == 1 && m == 0) {
            return "60分钟";
        } else {
            StringBuilder sb = new StringBuilder();
            if (h > 0) {
                sb.append(h + "小时");
            }
            if (m > 0) {
                sb.append(m + "分钟");
            }
            // Seconds appear only when less than a minute remains; when all parts are zero or
            // negative nothing is appended.
            if (h <= 0 && m <= 0 && s > 0) {
                sb.append(s + "秒");
            }
            return sb.toString();
        }
    }

    /**
     * The selected state is the toggle: a selected icon closes its panel, an unselected one opens
     * it and deselects the setting icon. Both icons are recoloured because opening one can
     * deselect the other.
     */
    public final void onFontClick() {
        if (fontIcon.isSelected()) {
            fontIcon.setSelected(false);
            onFontPanelClosed();
        } else {
            setIconSelected(fontIcon);
            showFontPanel();
        }

        refreshIconColor(fontIcon);
        refreshIconColor(settingIcon);
    }

    public final void onSettingClick() {
        if (settingIcon.isSelected()) {
            settingIcon.setSelected(false);
            onSettingPanelClosed();
        } else {
            setIconSelected(settingIcon);
            showSettingPanel();
        }
        refreshIconColor(settingIcon);
        refreshIconColor(fontIcon);
    }

    /**
     * Looks up an integer resource that refreshIconColor passes to ResourceColorUtils as the
     * icon's colour style, chosen by selection and night mode.
     */
    public final int getMenuIndex(boolean isSelected) {
        boolean isNightMode = settings.isNightMode();
        int idRes;
        if (isSelected) {
            idRes = isNightMode ? R.integer.reader_menu_checked_index_night : R.integer.reader_menu_checked_index_day;
        } else {
            idRes = isNightMode ? R.integer.reader_menu_uncheck_index_night : R.integer.reader_menu_uncheck_index_day;

        }
        return getContext().getResources().getInteger(idRes);
    }

    /**
     * Slides the title up by its measured height and the toolbar down by its own; onEnd must be
     * non-null and runs when the toolbar animation ends. The listener stays on the toolbar's
     * animator, which is why showMenu clears it.
     */
    public void hideMenu(final Runnable onEnd) {
        readerTitle.setTranslationY(0);
        readerTitle.animate().translationY(-readerTitle.getMeasuredHeight());
        toolBar.setTranslationY(0);
        toolBar.animate().translationY(toolBar.getMeasuredHeight()).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                onEnd.run();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animateIcon(ttsIcon, false);
        animateIcon(unvoiceIcon, false);
    }

    public final void onFontPanelClosed() {
        resetContentPanel();
    }

    public final void onSettingPanelClosed() {
        resetContentPanel();
    }

    /**
     * Inflates into this layout itself (attachToRoot true) and binds every child field; all other
     * methods assume these fields are set.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_reader_menu_main, this, true);
        readerTitle = findViewById(R.id.readerTitleView);
        contentContainer = findViewById(R.id.fl_container);
        chapterControl = findViewById(R.id.rl_chapter_ctrl);
        toolBar = findViewById(R.id.layout_toolBar);

        //文本框
        preChapterText = findViewById(R.id.textView_preChapter);
        nextChapterText = findViewById(R.id.textView_nextChapter);
        chapterText = findViewById(R.id.textView_chapter);
        fontText = findViewById(R.id.textView_font);
        modeText = findViewById(R.id.textView_mode);
        settingText = findViewById(R.id.textView_set);

        //图标
        chapterIcon = findViewById(R.id.imageView_chapter);
        fontIcon = findViewById(R.id.imageView_font);
        modeIcon = findViewById(R.id.imageView_mode);
        settingIcon = findViewById(R.id.imageView_set);

        readProgress = findViewById(R.id.seekBar_readProgress);

        ttsIcon = findViewById(R.id.imageView_voice2);
        unvoiceIcon = findViewById(R.id.imageView_unvoice);

        findViewById(R.id.menu_chapter).setOnClickListener(this);
        findViewById(R.id.menu_font).setOnClickListener(this);
        findViewById(R.id.menu_night_mode).setOnClickListener(this);
        findViewById(R.id.menu_setting).setOnClickListener(this);

        findViewById(R.id.textView_preChapter).setOnClickListener(this);
        findViewById(R.id.textView_nextChapter).setOnClickListener(this);

        ttsIcon.setOnClickListener(this);
        unvoiceIcon.setOnClickListener(this);

        //进度条
        readProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                float percent = seekBar.getProgress() * 100f / 10000f;
                ((ReaderActivity) getContext()).applyProgress(percent);
                refreshMenu();
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
    }

    /**
     * 下一章
     */
    public final void openCatalog() {
        ReaderActivity activity = (ReaderActivity) getContext();
        ReaderPresenter presenter = activity.getPresenter();
        // The presenter is checked first because the last-chapter branch needs it.
        if (presenter == null) {
            return;
        }
        DzFile docInfo = activity.getDocument();
        if (docInfo == null) {
            return;
        }
        CatelogInfo nextChapter = BookDataStore.findNextCatelogById(activity, docInfo.bookId, docInfo.chapterId);
        if (nextChapter != null) {
            activity.turnChapter(nextChapter, true, "7");
            activity.hideMenuPanel(true);
        } else {
            activity.hideMenuPanel(true);
            presenter.openChaseRecommend(docInfo.chapterId);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.menu_chapter) {// 目录
            openChapterList();
        } else if (id == R.id.imageView_voice2) {// 语音,听书
            onVoiceClick();
        } else if (id == R.id.menu_font) {// 字体
            onFontClick();
        } else if (id == R.id.imageView_unvoice) {// 静音,听书不可用
            ToastHelper.showShortToast("本书暂不支持听书功能");
        } else if (id == R.id.menu_night_mode) {// 夜间模式
            toggleNightMode();
        } else if (id == R.id.menu_setting) {// 设置
            onSettingClick();
        } else if (id == R.id.textView_preChapter) {// 上一章
            final long now = System.currentTimeMillis();
            if (now - lastClickTime < 500) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            lastClickTime = now;

            openPreChapter();
        } else if (id == R.id.textView_nextChapter) {// 下一章
            final long now = System.currentTimeMillis();
            if (now - lastClickTime < 500) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            lastClickTime = now;

            openCatalog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Unlike openCatalog, this needs no presenter; at the first chapter it only closes the menu
     * and shows a toast.
     */
    public final void openPreChapter() {
        ReaderActivity activity = (ReaderActivity) getContext();
        DzFile docInfo = activity.getDocument();
        if (docInfo == null) {
            return;
        }
        CatelogInfo preChapter = BookDataStore.findPreviousCatelogById(activity, docInfo.bookId, docInfo.chapterId);
        if (preChapter != null) {
            activity.turnChapter(preChapter, true, "7");
            activity.hideMenuPanel(true);
        } else {
            activity.hideMenuPanel(true);
            ToastHelper.showShortToast("已经是第一章");
        }
    }

    public final void refreshIconColor(View icon) {
        ResourceColorUtils.applyColorStyle(icon, getMenuIndex(icon.isSelected()));
    }

    public void resetContentPanel() {
        contentContainer.removeAllViews();
        chapterControl.setVisibility(VISIBLE);
    }

    /**
     * The listen icon appears only when the book supports it, the listen preference is on and the
     * test mode equals 1; otherwise the enabled flag picks between the normal and the unavailable
     * icon. When hidden, the main icon is INVISIBLE so it keeps its space, while the unavailable
     * icon is GONE.
     */
    public void updateTtsIcon() {
        final boolean show = ttsSupport && AppPrefs.getInstance().isReaderListenerOn() && 1 == AbTestGate.ttsMode;
        if (show) {
            if (ttsEnabled) {
                ttsIcon.setVisibility(VISIBLE);
                unvoiceIcon.setVisibility(GONE);
            } else {
                ttsIcon.setVisibility(GONE);
                unvoiceIcon.setVisibility(VISIBLE);
            }
        } else {
            ttsIcon.setVisibility(INVISIBLE);
            unvoiceIcon.setVisibility(GONE);
        }
    }

    /**
     * Also re-evaluates the listen icon, as its visibility is recomputed from shared state on each
     * of these setters.
     */
    public void setAdFree(boolean isAdFree) {
        readerTitle.setAdFree(isAdFree);
        updateTtsIcon();
    }

    public void setTtsEnable(boolean enable) {
        this.ttsEnabled = enable;
        updateTtsIcon();
    }

    public void setTtsSupport(boolean support) {
        this.ttsSupport = support;
        updateTtsIcon();
    }

    /**
     * Starts each bar off screen by its measured height and animates it to zero, so the view must
     * already have been laid out. Clearing the toolbar listener stops hideMenu's onEnd from firing
     * again after this animation.
     */
    public void showMenu() {
        readerTitle.setTranslationY(-readerTitle.getMeasuredHeight());
        readerTitle.animate().translationY(0);
        toolBar.setTranslationY(toolBar.getMeasuredHeight());
        toolBar.animate().translationY(0).setListener(null);

        animateIcon(ttsIcon, true);
        animateIcon(unvoiceIcon, true);

        // Brings the toolbar in front of its siblings so the bar stays on top of them.
        toolBar.bringToFront();
        refreshMenu();
    }

    /**
     * The activity's menu state and panel are set before the presenter check, so the panel opens
     * even without a presenter; only the report needs the refreshed document.
     */
    public final void showFontPanel() {
        ReaderActivity activity = (ReaderActivity) getContext();
        activity.setMenuState(8);
        activity.showMenuPanel();

        ReaderPresenter presenter = activity.getPresenter();
        if (presenter == null) {
            return;
        }
        DzFile docInfo = presenter.refreshDoc();
        if (docInfo != null) {
            ReportTracker.reportYdczAction("action_font", docInfo.bookId, docInfo.chapterId);
        }
    }

    public final void showSettingPanel() {
        ReaderActivity activity = (ReaderActivity) getContext();
        activity.setMenuState(4);
        activity.showMenuPanel();
        ReaderPresenter presenter = activity.getPresenter();
        if (presenter == null) {
            return;
        }
        DzFile docInfo = presenter.refreshDoc();
        if (docInfo != null) {
            ReportTracker.reportYdczAction("action_setting", docInfo.bookId, docInfo.chapterId);
        }
    }

    /**
     * The title bar is shown only in portrait; in landscape it is removed from layout.
     */
    public final void updateTitleVisibility() {
        boolean isPortrait = getActivity().isPortrait();

        readerTitle.setVisibility(isPortrait ? VISIBLE : GONE);
    }

    /**
     * 前往-弹出目录
     */
    public final void openChapterList() {
        ReaderActivity activity = (ReaderActivity) getContext();
        ReaderPresenter presenter = activity.getPresenter();
        if (presenter == null) {
            return;
        }
        DzFile doc = presenter.refreshDoc();
        if (doc != null) {
            Intent intent = new Intent(getContext(), ReaderCatelogActivity.class);
            intent.putExtra("docInfo", doc);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            activity.hideMenuPanel(true);
            ReportTracker.reportYdczAction("action_chapters", doc.bookId, doc.chapterId);
        }
    }

    /**
     * Resets the scale before animating, so each call runs a full 0→1 grow or 1→0 shrink whatever
     * the current scale.
     */
    public final void animateIcon(View view, boolean show) {
        if (show) {
            view.setScaleX(0);
            view.setScaleY(0);
            view.animate().scaleX(1).scaleY(1);
        } else {
            view.setScaleX(1);
            view.setScaleY(1);
            view.animate().scaleX(0).scaleY(0);
        }
    }

    /**
     * Starts listening whatever the flag is; the flag only chooses the reported action name, and
     * both callers here pass true.
     */
    public final void switchTts(boolean enable) {
        final ReaderActivity activity = (ReaderActivity) getContext();
        final ReaderPresenter presenter = activity.getPresenter();
        if (presenter == null) {
            return;
        }
        DzFile docInfo = presenter.refreshDoc();
        if (docInfo != null) {
            presenter.startTts();
            String action = enable ? "action_tts2" : "action_tts";
            ReportTracker.reportYdczAction(action, docInfo.bookId, docInfo.chapterId);
        }
    }

}
