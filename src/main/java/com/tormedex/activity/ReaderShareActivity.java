/*
 * Shows a passage handed over from the reader and shares it. initView builds a scrolling text area
 * above a full-width button. initData reads the passage and book id from the extras and closes the
 * page when the passage is empty. Each tap on the button runs openShareSheet, which fetches the
 * book's details off the main thread. Back on the main thread, it fills a share bean with the
 * book's data plus the passage and hands it to ShareHelper.
 */
package com.tormedex.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.view.DianZhongCommonTitle;

import app.api.ApiRepository;
import app.common.DensityUtils;
import app.share3.ShareHelper;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.ShareBeanInfo;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.util.concurrent.Callable;
import navigation.ActivityNavigator;

/**
 * Shares a passage picked in the reader: shows the passage, and its share button opens the share
 * sheet for the book with the passage as the shared text.
 */
public class ReaderShareActivity extends ActivityNavigator {

    private DianZhongCommonTitle commonTitle;
    private TextView passageView;
    private Button shareButton;
    private String text;
    private String bookId;

    public static void launch(Activity activity, String text, String bookId) {
        Intent intent = new Intent(activity, ReaderShareActivity.class);
        intent.putExtra("share_text", text);
        intent.putExtra("bookId", bookId);
        activity.startActivity(intent);
        ActivityNavigator.showActivity(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_common_page);
    }

    @Override
    public void initView() {
        commonTitle = findViewById(R.id.commontitle);
        ViewGroup content = findViewById(R.id.layout_content);
        // 16 dp converted to pixels, used as the padding on all four sides.
        int pad = DensityUtils.dip2px(this, 16);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(pad, pad, pad, pad);
        passageView = new TextView(this);
        passageView.setTextSize(16);
        passageView.setTextColor(Color.parseColor("#333333"));
        // The passage sits in a ScrollView with height 0 and weight 1, so a long passage scrolls
        // while the button keeps its place below it.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(passageView);
        column.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        shareButton = new Button(this);
        shareButton.setText("分享");
        shareButton.setGravity(Gravity.CENTER);
        column.addView(shareButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(column);
    }

    @Override
    public void initData() {
        commonTitle.setTitle("分享");
        text = getIntent().getStringExtra("share_text");
        bookId = getIntent().getStringExtra("bookId");
        // With nothing to share the page closes, and returning early skips setting the text view.
        if (TextUtils.isEmpty(text)) {
            finish();
            return;
        }
        passageView.setText(text);
    }

    @Override
    public void setListener() {
        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openShareSheet();
            }
        });
    }

    /**
     * The passage goes out as the book's share page with the passage as its text, through the
     * share sheet (WeChat, QQ, desktop shortcut); the book's name, cover and link come from the
     * book's detail (277).
     */
    private void openShareSheet() {
        // The callable returns the book info directly, so it runs on the IO scheduler and the
        // result is handled on the main thread, where toasts and the share sheet can be shown.
        // Each tap starts its own request.
        Observable.fromCallable(new Callable<BookInfoResBeanInfo>() {
            @Override
            public BookInfoResBeanInfo call() throws Exception {
                return ApiRepository.getInstance(ReaderShareActivity.this).getBookInfo(bookId, 0);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BookInfoResBeanInfo>() {
                    @Override
                    public void accept(BookInfoResBeanInfo info) {
                        // An unsuccessful answer, or one missing the book or its detail, gets the
                        // request-failed message and no share sheet.
                        if (!info.isSuccess() || info.getBookInfoBean() == null || info.getBookInfoBean().getBookDetailInfoResBean() == null) {
                            showMessage(R.string.request_data_failed);
                            return;
                        }
                        BookDetailInfoResBean book = info.getBookInfoBean().getBookDetailInfoResBean();
                        ShareBeanInfo shareInfo = new ShareBeanInfo();
                        // The arguments go in this order: book name, passage text, share link from
                        // the book info, wap cover, book id and launcher cover.
                        shareInfo.setShareParam(book.getBookName(), text, info.getBookInfoBean().getShareUrl(),
                                book.getCoverWap(), bookId, book.getLauncherCover());
                        ShareHelper.share(ReaderShareActivity.this, shareInfo, 4, "阅读器划线分享");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // Any exception from the request ends here with the no-network message.
                        // This includes a null result, which RxJava 2 rejects.
                        showMessage(R.string.net_work_notuse);
                    }
                });
    }

    @Override
    public String getTagName() {
        return "ReaderShareActivity";
    }
}
