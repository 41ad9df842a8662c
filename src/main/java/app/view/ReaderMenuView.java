/*
 * Reader screen contract for its menu presenter: it reports state such as menu state, the open
 * document, the current TTS section, and the reader and recommend views, and accepts commands for
 * animation, menus, TTS, orientation, shelf status, cloud progress, rewards, countdowns, cell
 * recharge and video ads. Menu state and document each pair a getter with a setter: getMenuState
 * with setMenuState, getDocument with loadDocument.
 */
package app.view;

import android.graphics.Bitmap;

import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.bean.BookReadProgressBeanInfo;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.CellRechargeInfo;
import com.tormedex.bean.ChapterAwardVo;
import com.tormedex.bean.ChapterBusinessVideo;
import com.tormedex.reader.model.DzFile;
import com.tormedex.view.reader.ReaderRecommendView;

import java.util.List;

import presenter.BaseView;
import reader.ReaderView;
import reader.core.TextBlock;

public interface ReaderMenuView extends BaseView {
    void applyAnim(int animType);

    void setMenuState(int realMenuState);

    ReaderActivity getHostActivity();

    boolean OrderRetainDialogCanShow();

    /**
     * Seven arguments in a fixed order. chapterId and rewardFeedText are both Strings, so swapping
     * them still compiles.
     */
    void setChapterEndRecommendInfo(String chapterId, int showType, List<BookSimpleBean> recoBooks, String bookTitle, CellRechargeBean cellBean, boolean isSingleBook, String rewardFeedText);

    TextBlock getCurrentTtsSection();

    /**
     * Two trailing booleans, autoRead and firstError, so swapping them still compiles.
     */
    void speakTtsSection(TextBlock section, boolean autoRead, boolean firstError);

    void applyCopyrightImg(Bitmap copyrightBitmap);

    DzFile getDocument();

    void loadDocument(final DzFile newFile);

    int getMenuState();

    boolean getExcitationViewShow();

    void hideMenuPanel(boolean needReset);

    ReaderView getReader();

    void setTtsEnable(boolean enable);

    /**
     * Unlike applyAnim and applyCopyrightImg, this returns a boolean result to the caller.
     */
    boolean applyScreenOrientation(int orientation);

    void setBookShelfStatus(boolean isAdd);

    ReaderRecommendView getReaderRecommendView();

    void showCloudProgressDialog(BookReadProgressBeanInfo dataInfo);

    void setReaderReward(ChapterAwardVo chapterAwardVo);

    /**
     * Takes a duration in milliseconds as a long.
     */
    void showCountDownTimerView(long timeMillis);

    void finishAutoRead();

    void setCellInfo(CellRechargeInfo cellPop);

    void showPluginDialog();

    void setVideoAdInfo(ChapterBusinessVideo chapterBusinessVideo);

}
