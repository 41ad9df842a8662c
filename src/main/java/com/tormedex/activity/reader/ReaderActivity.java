package com.tormedex.activity.reader;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.BookReadProgressBeanInfo;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.CellRechargeInfo;
import com.tormedex.bean.ChapterAwardVo;
import com.tormedex.bean.ChapterBusinessVideo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.reader.model.DzFile;
import com.tormedex.reader.widget.DzReaderLayout;
import com.tormedex.view.reader.ReaderNewPanel;
import com.tormedex.view.reader.ReaderRecommendView;

import java.util.List;

import app.common.AppPrefs;
import app.dialog.RewardDialog;
import app.dialog.TwoButtonDialog;
import app.presenter.ReaderPresenter;
import app.tts.TtsManager;
import app.ui.ToastHelper;
import app.view.ReaderMenuView;
import layout.LayoutManager;
import listener.ReaderListener;
import navigation.ActivityNavigator;
import reader.ReaderView;
import reader.core.PageStatus;
import reader.core.ReaderSettings;
import reader.core.TextBlock;
import reader.core.TextSizeCalculator;

/**
 * The reader, opened with the document ("docInfo") and where it was opened from ("openFrom").
 * It hosts the reading view (pages, page turns, selection) and the menu panel above it, and
 * tells the reading view's events to the presenter: chapters opened, the chapters before and
 * after to prefetch, the block at a chapter's end.
 */
public class ReaderActivity extends ActivityNavigator implements ReaderMenuView, ReaderListener, reader.ReaderPopupMenu.ActionHandler {

    private DzReaderLayout readerLayout;
    private ReaderNewPanel menuPanel;
    private ReaderRecommendView recommendView;
    private ReaderPresenter presenter;

    /** The menu the panel opens next (ReaderNewPanel.STATE_*). */
    private int menuState = ReaderNewPanel.STATE_MAIN;
    private CellRechargeInfo cellInfo;
    private ChapterBusinessVideo videoAdInfo;
    private ChapterAwardVo chapterAward;
    private long freeReadingTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppPrefs.getInstance().setReaderActive(true);
        setContentView(R.layout.activity_reader);
    }

    @Override
    public void initView() {
        readerLayout = findViewById(R.id.dzReaderLayout);
        menuPanel = findViewById(R.id.readerNewPanel);
        recommendView = new ReaderRecommendView(this);
    }

    @Override
    public void initData() {
        presenter = new ReaderPresenter(this);
        recommendView.setReaderPresenter(presenter);
        readerLayout.setReaderListener(this);
        readerLayout.setChapterEndBlockView(recommendView);
        presenter.applyReaderSettings();
        ReaderSettings settings = ReaderSettings.getInstance(this);
        readerLayout.setColorStyle(settings.isNightMode() ? 4 : settings.getColorStyle());
        // the saved text size and layout style, for the first layout (no book is open to lay out again yet)
        LayoutManager.getInstance().applyStyle(TextSizeCalculator.create(this, settings.getFontNewSize(this),
                settings.getLayoutStyle()));
        readerLayout.setAnimStyle(settings.getAnimStyle());
        applyAdViewColorStyle();
        applyFullscreenReader(0);
        if (!presenter.openDocument(getIntent())) {
            finish();
            return;
        }
        DzFile doc = presenter.refreshDoc();
        if (doc != null) {
            AppPrefs.getInstance().setReaderBookId(doc.bookId);
        }
        presenter.requestRecommendBook();
    }

    @Override
    public void setListener() {
        // A tap in the middle of the page opens the menu the state asks for.
        readerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null && presenter.menuPanelShowing) {
                    hideMenuPanel(false);
                } else {
                    showMenuPanel();
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (presenter != null) {
            presenter.openDocument(intent);
        }
    }

    /**
     * Back from the voices (request 1000): a chosen voice restarts read-aloud with it, else the
     * paused reading goes on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1000 || presenter == null || !presenter.isSpeechMode()) {
            return;
        }
        String ttsModel = data != null ? data.getStringExtra(AudioPartActivity.EXTRA_TTS_MODEL) : null;
        if (resultCode == RESULT_OK && !TextUtils.isEmpty(ttsModel)) {
            presenter.switchTtsModel(ttsModel);
        } else {
            presenter.resumeTts(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppPrefs.getInstance().setReaderForeground(true);
        if (presenter != null) {
            presenter.onResume();
        }
        if (recommendView != null) {
            recommendView.reportResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppPrefs.getInstance().setReaderForeground(false);
        if (presenter != null) {
            presenter.onPause(true);
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (readerLayout != null) {
            readerLayout.recycle();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (presenter != null) {
            presenter.exitReader(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public String getTagName() {
        return "ReaderActivity";
    }

    @Override
    public boolean needImmersionBar() {
        return false;
    }

    public ReaderPresenter getPresenter() {
        return presenter;
    }

    // ---------------- the menu panel ----------------

    @Override
    public void setMenuState(int realMenuState) {
        menuState = realMenuState;
        menuPanel.setState(realMenuState);
    }

    @Override
    public int getMenuState() {
        return menuState;
    }

    public void showMenuPanel() {
        menuPanel.setState(menuState);
        menuPanel.showPanel();
        if (presenter != null) {
            presenter.menuPanelShowing = true;
        }
    }

    @Override
    public void hideMenuPanel(boolean needReset) {
        menuPanel.hidePanel(needReset);
        if (needReset) {
            menuState = ReaderNewPanel.STATE_MAIN;
        }
        if (presenter != null) {
            presenter.menuPanelShowing = false;
        }
    }

    @Override
    public void setTtsEnable(boolean enable) {
        // the voice entry shows on a device that has a speech engine
        menuPanel.setTtsSupport(!getPackageManager().queryIntentServices(new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE), 0).isEmpty());
        menuPanel.setTtsEnable(enable);
    }

    // ---------------- the look of the page ----------------

    public void applyColorStyle(int colorStyle) {
        readerLayout.setColorStyle(colorStyle);
        menuPanel.releaseMenus();
    }

    /**
     * The chapter-end block follows the night mode of the reader.
     */
    public void applyAdViewColorStyle() {
        if (ReaderSettings.getInstance(this).isNightMode()) {
            recommendView.applyNightTheme();
        } else {
            recommendView.applyLightTheme();
        }
    }

    public void applyLayoutStyle(int layoutStyle) {
        readerLayout.setLayoutStyle(layoutStyle);
    }

    @Override
    public void applyAnim(int animType) {
        readerLayout.setAnimStyle(animType);
    }

    /**
     * The font size was changed in the settings: the chapter is laid out again in it.
     */
    public void applyFontSize() {
        readerLayout.readerManager.reloadLastPage();
    }

    /**
     * Lays the current chapter out again, e.g. after the ads of the page were taken away.
     */
    public void refreshReader() {
        readerLayout.layoutView();
    }

    /**
     * Jumps to a percentage (0-100) of the chapter.
     */
    public void applyProgress(float percent) {
        readerLayout.setProgress(percent);
    }

    public boolean isPortrait() {
        return getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Asks for the orientation (ActivityInfo.SCREEN_ORIENTATION_*); false when it is the one
     * asked already.
     */
    @Override
    public boolean applyScreenOrientation(int orientation) {
        int wanted = orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (getRequestedOrientation() == wanted) {
            return false;
        }
        setRequestedOrientation(wanted);
        return true;
    }

    /**
     * Layout mode 0 reads in full screen; 1 (the main menu) shows the status bar; 2 (the other
     * menus) keeps the full screen.
     */
    public void applyFullscreenReader(int layoutMode) {
        if (layoutMode == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void setFullscreen() {
        applyFullscreenReader(presenter != null && presenter.menuPanelShowing ? 1 : 0);
    }

    /**
     * True when the chapter read shows ads (slide page turning is then not offered).
     */
    public boolean canShowAd() {
        if (presenter != null) {
            return presenter.currentChapterCanShowAd();
        }
        return !AppPrefs.getInstance().isFreeUserMark();
    }

    @Override
    public void applyCopyrightImg(Bitmap copyrightBitmap) {
        readerLayout.setCopyrightImg(copyrightBitmap);
    }

    // ---------------- chapters and reading modes ----------------

    /**
     * Opens a chapter of the book read (continueSavedPos: at its saved position, else at its
     * start); fromTag tells where the turn came from.
     */
    public void turnChapter(CatelogInfo catelogInfo, boolean continueSavedPos, String fromTag) {
        if (presenter != null) {
            presenter.openChapter(catelogInfo, continueSavedPos, fromTag);
        }
    }

    @Override
    public DzFile getDocument() {
        return readerLayout.getDocument();
    }

    @Override
    public void loadDocument(final DzFile newFile) {
        if (newFile != null) {
            readerLayout.loadDocument(newFile);
        }
    }

    @Override
    public ReaderView getReader() {
        return readerLayout;
    }

    @Override
    public ReaderActivity getHostActivity() {
        return this;
    }

    /**
     * Auto read: the pages turn by themselves in the given style (3 or 4) and speed (1-10);
     * first: the auto-read menu is set as the one the panel opens.
     */
    public void startAutoRead(int style, int speed, boolean first) {
        readerLayout.setAnimStyle(style);
        readerLayout.setSpeed(speed);
        if (presenter != null) {
            presenter.setAutoReadMode();
        }
        if (first) {
            hideMenuPanel(false);
            setMenuState(ReaderNewPanel.STATE_AUTO_READ);
            ToastHelper.showShortToast("已开启自动阅读");
        }
    }

    @Override
    public void finishAutoRead() {
        readerLayout.stop();
        readerLayout.setAnimStyle(ReaderSettings.getInstance(this).getAnimStyle());
        if (presenter != null) {
            presenter.setNormalMode();
        }
        hideMenuPanel(true);
    }

    @Override
    public TextBlock getCurrentTtsSection() {
        return readerLayout.getCurrentTtsSection();
    }

    /**
     * Reads a section aloud and follows it on the page; autoRead goes on with the next sections.
     * A first failure is tried once more, a second one ends the reading.
     */
    @Override
    public void speakTtsSection(final TextBlock section, final boolean autoRead, final boolean firstError) {
        if (section == null) {
            return;
        }
        readerLayout.setCurrentTtsSection(section);
        final TextBlock current = readerLayout.getCurrentTtsSection() != null ? readerLayout.getCurrentTtsSection() : section;
        TtsManager.getInstance().speak(current.toText(), current.getKey(), true, new TtsManager.SpeakListener() {
            @Override
            public void onStart(String utteranceId) {
                runOnUiThread(() -> readerLayout.setCurrentPage(1)); // the page follows the section read (its first char, one-based)
            }

            @Override
            public void onDone(String utteranceId) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!autoRead || presenter == null || !presenter.isSpeechMode()) {
                            return;
                        }
                        TextBlock next = readerLayout.nextSection(current);
                        if (next != null) {
                            speakTtsSection(next, true, true);
                        } else {
                            presenter.stopReadingMode(1);
                        }
                    }
                });
            }

            @Override
            public void onError(String utteranceId) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (firstError) {
                            speakTtsSection(current, autoRead, false);
                        } else if (presenter != null) {
                            showMessage("朗读出错，已退出听书");
                            presenter.stopReadingMode(1);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void showPluginDialog() {
        new TwoButtonDialog(this).showTexts("听书需要先下载语音插件", "去下载", "取消", new TwoButtonDialog.ChoiceCallback() {
            @Override
            public void onRightClick() {
                if (presenter != null) {
                    presenter.openAudioPart();
                }
            }

            @Override
            public void onLeftClick() {
            }
        });
    }

    // ---------------- the chapter's business: recommendation, cells, rewards ----------------

    @Override
    public void setChapterEndRecommendInfo(String chapterId, int showType, List<BookSimpleBean> recoBooks, String bookTitle, CellRechargeBean cellBean, boolean isSingleBook, String rewardFeedText) {
        DzFile doc = getDocument();
        String bookId = doc != null ? doc.bookId : null;
        String name = doc != null ? doc.bookName : null;
        recommendView.setRecommendData(recoBooks, bookTitle, showType, bookId, name, chapterId, cellBean, rewardFeedText);
        if (recommendView.isContentVisible()) {
            recommendView.showMainLayout();
        }
    }

    @Override
    public ReaderRecommendView getReaderRecommendView() {
        return recommendView;
    }

    @Override
    public void setBookShelfStatus(boolean isAdd) {
        recommendView.setButtonStatus(isAdd);
    }

    @Override
    public void setCellInfo(CellRechargeInfo cellPop) {
        cellInfo = cellPop;
    }

    /**
     * The retain dialog counts down the free reading time a cell gives.
     */
    @Override
    public boolean OrderRetainDialogCanShow() {
        return cellInfo != null && cellInfo.getReadExpireTime() > 0;
    }

    @Override
    public void setReaderReward(ChapterAwardVo chapterAwardVo) {
        chapterAward = chapterAwardVo;
        if (chapterAwardVo != null && !chapterAwardVo.receive && !TextUtils.isEmpty(chapterAwardVo.tip)) {
            ToastHelper.showShortToast(chapterAwardVo.tip);
            new RewardDialog(this).showAwards(chapterAwardVo.awardList);
        }
    }

    @Override
    public void setVideoAdInfo(ChapterBusinessVideo chapterBusinessVideo) {
        videoAdInfo = chapterBusinessVideo;
    }

    /**
     * True while the chapter offers the video that frees the pages of ads.
     */
    @Override
    public boolean getExcitationViewShow() {
        return videoAdInfo != null && videoAdInfo.isEnabled();
    }

    @Override
    public void showCountDownTimerView(long timeMillis) {
        if (timeMillis > 0 && timeMillis != freeReadingTime) {
            long minutes = Math.max(1, timeMillis / 60000L);
            ToastHelper.showShortToast("限时免费阅读，剩余" + minutes + "分钟");
        }
        freeReadingTime = timeMillis;
    }

    @Override
    public void showCloudProgressDialog(final BookReadProgressBeanInfo dataInfo) {
        StringBuilder tips = new StringBuilder();
        if (dataInfo.listTips != null) {
            for (BookReadProgressBeanInfo.BookReadProgressTipsBean tip : dataInfo.listTips) {
                if (tip != null && !TextUtils.isEmpty(tip.tip)) {
                    if (tips.length() > 0) {
                        tips.append('\n');
                    }
                    tips.append(tip.tip);
                }
            }
        }
        new TwoButtonDialog(this).showTexts(tips.toString(), "跳转", "取消", new TwoButtonDialog.ChoiceCallback() {
            @Override
            public void onRightClick() {
                if (presenter != null) {
                    presenter.showReadProgressOperate(dataInfo, true);
                }
            }

            @Override
            public void onLeftClick() {
            }
        });
    }

    // ---------------- ReaderListener: what the reading view tells ----------------

    @Override
    public void onError() {
        if (readerLayout.readerManager.getCurrentDoc() != null) {
            return; // a neighbour chapter not on disk yet, not the chapter read
        }
        showMessage("章节打开失败");
    }

    @Override
    public DzFile getPreDocInfo() {
        return presenter != null ? presenter.getPreviousChapterDoc() : null;
    }

    @Override
    public DzFile getNextDocInfo() {
        return presenter != null ? presenter.getNextChapterDoc() : null;
    }

    @Override
    public void onOpenBook(int pageIndex, int pageCount, boolean fixed, int chapterCount) {
        if (presenter != null) {
            presenter.onChapterOpen(1);
        }
    }

    @Override
    public void onTurnPrePage(int pageIndex, int pageCount, boolean fixed) {
        if (presenter != null && pageIndex == 0) {
            presenter.refreshDoc();
        }
    }

    @Override
    public void onTurnNextPage(int pageIndex, int pageCount, boolean fixed) {
        if (presenter != null) {
            DzFile doc = presenter.refreshDoc();
            if (doc != null) {
                presenter.addPageRecord(doc.chapterId, pageIndex);
            }
        }
    }

    /** An item of the selection's popup: underline, share, copy, note or erase the passage. */
    @Override
    public void onSelectionAction(com.tormedex.reader.model.DzSelection selection, int action) {
        DzFile doc = getDocument();
        if (presenter != null && doc != null && selection != null) {
            presenter.handleSelectionAction(doc, selection.showText, selection.note, selection.startPos, selection.endPos, action);
        }
        readerLayout.gestureHandler.clearSelection();
    }

    @Override
    public void onChapterEdge(boolean next) {
        if (presenter != null) {
            if (next) {
                presenter.nextChapter();
            } else {
                presenter.previousChapter();
            }
        }
    }

    @Override
    public void onImageAreaClick(String text, RectF rect) {
    }

    @Override
    public void onSizeException(int oldSize, int newSize) {
        readerLayout.layoutView();
    }

    @Override
    public PageStatus onLayoutPage(DzFile file, RectF bounds, int pageIndex) {
        return null;
    }

    /**
     * The chapter-end block takes the rest of the last page (-1) while it has something to show.
     */
    @Override
    public PageStatus getChapterEndBlockInfo(DzFile file) {
        if (recommendView == null || !recommendView.isEnabled()) {
            return null;
        }
        PageStatus status = new PageStatus();
        status.currentValue = -1;
        // pages are laid out on a background thread; the block's view is measured on the main thread
        java.util.concurrent.FutureTask<Integer> height = new java.util.concurrent.FutureTask<>(recommendView::getMainViewHeight);
        runOnUiThread(height);
        try {
            status.defaultValue = height.get();
        } catch (Exception e) {
            return null;
        }
        return status;
    }

    @Override
    public PageStatus getChapterTopBlockInfo(DzFile file) {
        return null;
    }
}
