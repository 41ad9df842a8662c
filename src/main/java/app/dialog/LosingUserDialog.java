/*
 * Centered, non-cancelable dialog that recommends one book, with a read action and, when the book
 * has a video, a play action. The constructor only sizes the window. bindBookDetail must run
 * before show: it picks one of three layouts, finds and fills the views, wires the clicks and logs
 * a show event. Every click closes the dialog after its action; read and play also save the book
 * to the shelf on a background task, and each outcome is logged under one event name with a type
 * field.
 */
package app.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics2.StatisticsManager;
import app.common.BookDataStore;
import app.common.ImageLoader;
import app.core.BaseDialog;
import helper.ActivityExitHelper;
import app.task.TaskExecutor;
import com.dianzhong.dxks01.R;
import com.tormedex.activity.video.tiktok.TikTokPlayActivity;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.database.bean.BookInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

public class LosingUserDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Set by bindBookDetail and read by the click handlers and reports, so those need an earlier
     * bind.
     */
    public BookDetailInfoResBean bookDetail;

    public TextView bookNameText;
    public TextView introText;
    public TextView readButton;
    public ImageView videoCover;
    public ImageView bookCover;
    public ImageView closeIcon;

    public final Activity activity;

    /**
     * Sizes the window before any content exists; the layout itself waits for bindBookDetail.
     */
    public LosingUserDialog(Activity activity) {
        super(activity, R.style.dialog_normal);
        this.activity = activity;
        adjustWindow();
    }

    /**
     * An empty or null videoUrl gives the image layout; otherwise coverType 2 picks the _h video
     * layout and any other coverType the _p one. Calling this again replaces the content view, so
     * every view field is looked up afresh.
     */
    public void bindBookDetail(BookDetailInfoResBean bookDetail) {
        this.bookDetail = bookDetail;

        if (TextUtils.isEmpty(bookDetail.videoUrl)) {
            setContentView(R.layout.dialog_losing_user_image);
        } else if (bookDetail.coverType == 2) {
            setContentView(R.layout.dialog_losing_user_video_h);
        } else {
            setContentView(R.layout.dialog_losing_user_video_p);
        }

        bookNameText = findViewById(R.id.tv_losing_book_name);
        introText = findViewById(R.id.tv_losing_book_intro);
        readButton = findViewById(R.id.tv_losing_book_read);
        videoCover = findViewById(R.id.iv_losing_video_cover);
        bookCover = findViewById(R.id.iv_losing_book_cover);
        closeIcon = findViewById(R.id.iv_cancel);

        readButton.setOnClickListener(this);
        closeIcon.setOnClickListener(this);

        bookNameText.setText(this.bookDetail.bookName);
        ImageLoader.getInstance().loadImage(getContext(), bookCover, this.bookDetail.coverWap);

        // The intro text and the clickable video cover are filled only when a video exists.
        if (!TextUtils.isEmpty(bookDetail.videoUrl)) {
            introText.setText(this.bookDetail.introduction);
            ImageLoader.getInstance().loadImage(getContext(), videoCover, this.bookDetail.coverVideoUrl);
            videoCover.setOnClickListener(this);
        }

        reportShow();
    }

    /**
     * Neither back nor an outside touch closes the dialog, so only the close icon or an action
     * ends it.
     */
    @Override
    public void initData() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initView() {

    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {

        // Read opens the book and play launches the video player built from the same detail; both
        // also mark the book on the shelf. The close icon only logs.
        switch (v.getId()) {
            case R.id.tv_losing_book_read:
                ActivityExitHelper.openBook(activity, 1, -1,
                        bookDetail.bookId, null, 0, false);
                saveBookToShelf();
                reportRead();
                break;
            case R.id.iv_losing_video_cover:
                TikTokPlayActivity.launch(getContext(),
                        TikTokPlayActivity.generateVideoInfo(bookDetail), true);
                saveBookToShelf();
                reportPlay();
                break;
            case R.id.iv_cancel:
                reportCancel();
                break;

            default:
                break;
        }


        // Runs for every click, including ids not listed above.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setListener() {

    }

    /**
     * All four reports share one event name and send the type plus the book id from getBookId.
     */
    public final void reportRead() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "read");
        map.put("bid", bookDetail.getBookId());
        StatisticsManager.getInstance().logMapEvent("losing_user_dialog", map, "");
    }

    public final void reportPlay() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "play");
        map.put("bid", bookDetail.getBookId());
        StatisticsManager.getInstance().logMapEvent("losing_user_dialog", map, "");
    }

    public final void reportCancel() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "cancel");
        map.put("bid", bookDetail.getBookId());
        StatisticsManager.getInstance().logMapEvent("losing_user_dialog", map, "");
    }

    public final void reportShow() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "show");
        map.put("bid", bookDetail.getBookId());
        StatisticsManager.getInstance().logMapEvent("losing_user_dialog", map, "");

    }

    /**
     * Wraps the content in both directions, centers it and clears the decor view's padding so the
     * layout's own size takes effect; does nothing when there is no window.
     */
    public final void adjustWindow() {
        if (getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    /**
     * Runs off the main thread through TaskExecutor and writes a BookInfo that holds only the book
     * id and a marketingType of -1.
     */
    public final void saveBookToShelf() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                BookInfo bookInfo = new BookInfo();
                bookInfo.marketingType = -1;
                bookInfo.bookid = bookDetail.bookId;
                BookDataStore.updateBook(getContext(), bookInfo);
            }
        });
    }
}
