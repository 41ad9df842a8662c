/*
 * A dialog that recommends a book built from a BookSimpleBean, with confirm, cancel and
 * cover-image actions sent to a QuitRecommendListener. bindBook fills the cover, name, author, hot
 * count, introduction and up to two tags, hiding rows that have no data, then reports an event and
 * shows the dialog. Clicks are debounced by a 500 ms window kept in lastClickTime. Each accepted
 * click dismisses the dialog before calling the listener.
 */
package app.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.BookSimpleBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;

import app.analytics2.StatisticsManager;
import app.common.ImageLoader;
import app.core.BaseDialog;

public class QuitRecommendDialog extends BaseDialog implements View.OnClickListener {

    public Button sureButton;
    public Button cancelButton;
    public Activity activity;
    public ImageView coverView;
    public TextView authorView;
    public TextView nameView;
    public TextView hotView;
    public TextView introView;
    public TextView tag1View;
    public TextView tag2View;

    public QuitRecommendDialog(Activity activity) {
        super(activity, R.style.dialog_normal);
        this.activity = activity;
        setContentView(R.layout.dialog_quit_recommend);
        setProperty(1, 1);
    }

    public interface QuitRecommendListener {
        void clickConfirm();

        void clickCancel();

        void imageClick();
    }

    /**
     * Must be set through setCallback before any click is accepted, since onClick calls it
     * directly for all three ids.
     */
    public QuitRecommendListener listener;
    /**
     * Time of the last click that passed the debounce; starting at 0 lets the first click through.
     */
    public long lastClickTime = 0;

    /**
     * A null bean skips every view update but still reports the event with type "0" and shows the
     * dialog with whatever the views held before.
     */
    public void bindBook(BookSimpleBean bookBean) {
        if (bookBean != null) {
            ImageLoader.getLoader().loadCover(activity, coverView, bookBean.coverWap);
            nameView.setText(bookBean.bookName);
            // Concatenating with "" turns a null author into the text "null" instead of passing
            // null to setText.
            authorView.setText("" + bookBean.author);
            // A hot value of 0 hides the row. Rows with data are made visible again, so a reused
            // instance shows them for the next book.
            if (bookBean.hot != 0) {
                hotView.setText("" + bookBean.hot);
                hotView.setVisibility(View.VISIBLE);
            } else {
                hotView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bookBean.introduction)) {
                introView.setText(bookBean.introduction);
                introView.setVisibility(View.VISIBLE);
            } else {
                introView.setVisibility(View.GONE);
            }

            List<String> markList = bookBean.tags;
            // Only the first two tags are shown: for ["a", "b", "c"], tag1 shows "a", tag2 shows
            // "b" and "c" is dropped. With one tag the second row is hidden, and a null or empty
            // list hides both rows.
            if (markList != null && markList.size() > 0) {
                if (markList.size() > 1) {
                    tag1View.setText(markList.get(0));
                    tag1View.setVisibility(View.VISIBLE);
                    tag2View.setText(markList.get(1));
                    tag2View.setVisibility(View.VISIBLE);
                } else {
                    tag1View.setText(markList.get(0));
                    tag1View.setVisibility(View.VISIBLE);
                    tag2View.setVisibility(View.GONE);
                }
            } else {
                tag1View.setVisibility(View.GONE);
                tag2View.setVisibility(View.GONE);
            }
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "0");
        StatisticsManager.getEventTracker().reportEventWithMap("ydqtjbg", map, "");

        show();
    }

    public void setCallback(QuitRecommendListener listener) {
        this.listener = listener;
    }

    @Override
    public void initData() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void initView() {
        introView = (TextView) findViewById(R.id.tv_recommend_brief);
        coverView = (ImageView) findViewById(R.id.img_book_cover);
        nameView = (TextView) findViewById(R.id.tv_bookName);

        authorView = (TextView) findViewById(R.id.textView_author);
        tag1View = (TextView) findViewById(R.id.tv_mark_1);
        tag2View = (TextView) findViewById(R.id.tv_mark_2);
        hotView = (TextView) findViewById(R.id.tv_hot);
        cancelButton = (Button) findViewById(R.id.button_cancel);
        sureButton = (Button) findViewById(R.id.button_sure);
    }

    @Override
    public void setListener() {
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        coverView.setOnClickListener(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        //防止连续点击
        long currentTime = System.currentTimeMillis();
        // A click within 500 ms of the last accepted one does nothing except tracking. For
        // example, with clicks at 1000 and 1300 ms only the first runs, while a click at 1600 ms
        // runs because 600 > 500. lastClickTime changes only on accepted clicks, so ignored taps
        // do not extend the window.
        if ((currentTime - lastClickTime) > 500) {
            // Dismissing first means every listener method runs with this dialog already closed.
            dismiss();
            if (v != null) {
                int viewId = v.getId();
                if (viewId == R.id.button_cancel) {
                    listener.clickCancel();
                } else if (viewId == R.id.button_sure) {
                    listener.clickConfirm();
                } else if (viewId == R.id.img_book_cover) {
                    listener.imageClick();
                }
            }
            lastClickTime = currentTime;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
