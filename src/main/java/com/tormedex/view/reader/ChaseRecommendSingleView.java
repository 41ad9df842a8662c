/*
 * Shows one recommended book as a card with its cover, title, author, popularity count, up to four
 * tag labels, a brief, and add-to-shelf and start-reading buttons. The constructor inflates the
 * layout, keeps the child views and makes this view their click listener. bindBook then fills
 * those views from a BookSimpleBean. Once the cover image loads, a blurred copy of the cover view
 * is built off the main thread, cached under a key made from coverUrl, and handed to a
 * ModifyBkListener. Clicks are throttled and passed to a ChaseRecommendPresenter, which must be
 * set before the first click.
 */
package com.tormedex.view.reader;

import app.presenter.ChaseRecommendPresenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dianzhong.dxks01.R;
import com.tormedex.bean.BookSimpleBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.BlurBitmapCache;
import app.common.ChineseInitialUtils;
import app.common.DeviceUtils3;
import app.common.ImageLoader;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 追更推荐单本书UI
 */
public class ChaseRecommendSingleView extends RelativeLayout implements View.OnClickListener {


    public ImageView coverImage;
    public TextView titleText;
    public TextView authorText;
    public TextView addShelfText;
    public TextView skipReaderText;
    public TextView numText;
    public Context context;
    public LinearLayout marksLayout;
    /**
     * Four tag slots that bindBook fills in order; for free books, index 0 holds the free label
     * instead of a tag.
     */
    public TextView[] markViews;
    public TextView briefText;

    /**
     * The last bound book, which every click handler passes to the presenter; before bindBook it
     * is null and that null is passed on.
     */
    public BookSimpleBean book;
    /**
     * Time of the last accepted click in milliseconds; it starts at 0, so the first click always
     * passes the 500 ms check.
     */
    public long lastClickTime;

    public ChaseRecommendPresenter chasePresenter;

    /**
     * Set in bindBook so the blur step can build its cache key; an empty value makes
     * getImageViewBlurBk skip blurring.
     */
    public String coverUrl;

    /**
     * Gets the blurred cover on the main thread, from both the cache-hit path and the async path;
     * while null, results are dropped.
     */
    public ModifyBkListener modifyBkListener;

    /**
     * 构造方法
     *
     * @param context  context
     * @param attrs    attrs
     */
    public ChaseRecommendSingleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // initView must run before bindClickListeners, because that method uses the views initView
        // assigns.
        initView();
        initData();
        bindClickListeners();
    }

    /**
     * 显示推荐书籍信息
     *
     * @param book book
     */
    public void bindBook(BookSimpleBean book) {
        this.book = book;
        int hot = book.hot;
        // Counts above one million are capped in the text, e.g. 1500000 shows "1000000+", while
        // exactly 1000000 shows "1000000".
        numText.setText(hot > 1000000 ? "1000000+" : hot + "");
        coverUrl = book.coverWap;
        // Returning false from both Glide callbacks lets Glide still apply its normal result to
        // coverImage; the listener only adds the blur trigger.
        ImageLoader.getInstance().loadImage(context, coverImage, coverUrl, R.drawable.aa_default_icon, new RequestListener<BitmapDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<BitmapDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(BitmapDrawable resource, Object model, Target<BitmapDrawable> target, DataSource dataSource, boolean isFirstResource) {
                // Posted so the blur runs on the UI thread after this callback returns, once
                // coverImage has the loaded drawable it will draw from.
                post(new Runnable() {
                    @Override
                    public void run() {
                        getImageViewBlurBk();
                    }
                });
                return false;
            }
        });
        titleText.setText(book.bookName);
        authorText.setText("[著]" + book.author);

        boolean isFree = book.isFree();

        // Free books use slot 0 for the free label. Slot i (1 to 3) then shows tag i - 1.
        if (isFree) {
            markViews[0].setText(getContext().getString(R.string.str_free));
            markViews[0].setSelected(true);
            markViews[0].setVisibility(VISIBLE);
            if (book.tags != null && book.tags.size() > 0) {
                // With tags ["a","b"], slot 0 shows the free label, slot 1 shows "a", slot 2 shows
                // "b" and slot 3 is hidden; tags past the third are not shown.
                for (int i = 1; i < 4; i++) {
                    if (i - 1 < book.tags.size()) {
                        markViews[i].setText(book.tags.get(i - 1));
                        markViews[i].setSelected(false);
                        markViews[i].setVisibility(VISIBLE);
                    } else {
                        markViews[i].setVisibility(GONE);
                    }
                }

            }
            marksLayout.setVisibility(VISIBLE);
        } else {
            if (book.tags != null && book.tags.size() > 0) {
                // Shows at most four tags; with five tags, the first four fill slots 0 to 3 and
                // the fifth is dropped.
                for (int i = 0; i < 4; i++) {
                    if (i < book.tags.size()) {
                        markViews[i].setText(book.tags.get(i));
                        markViews[i].setSelected(false);
                        markViews[i].setVisibility(VISIBLE);
                    } else {
                        markViews[i].setVisibility(GONE);
                    }

                }
                marksLayout.setVisibility(VISIBLE);
            } else {
                // A non-free book with no tags hides the whole tag row.
                marksLayout.setVisibility(GONE);
            }
        }

        briefText.setText(book.introduction);

    }


    public final boolean isBlurSupported() {
        // Blurring needs API 17 or higher; below that, getImageViewBlurBk returns without calling
        // the listener.
        boolean isSupport = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1; // 17
        if (!isSupport) return false;
        return true;
    }

    private void getImageViewBlurBk() {
        if (!isBlurSupported()) {
            return;
        }
        if (TextUtils.isEmpty(coverUrl)) return;
        // The key depends only on the cover URL with both size arguments 0, so books with the same
        // cover share one cached blur.
        String key = BlurBitmapCache.getInstance(getContext()).buildKey(coverUrl, 0, 0);

        Bitmap bitmap = BlurBitmapCache.getInstance(getContext()).get(key);
        // On a cache hit the stored bitmap goes straight to the listener and no new blur is made.
        if (bitmap != null) {
            if (modifyBkListener != null) {
                modifyBkListener.onModifybk(bitmap);
            }
            return;
        }


        final Bitmap shelfBitmap;
        // Capturing the cover must happen here on the main thread, because it draws the view; if
        // capture throws, the background is left unchanged.
        try {
            shelfBitmap = getBlurBitmapFromShelf();
        } catch (Exception e) {
            return;
        }

        // Blur work runs on the io scheduler and the result is delivered on the main thread, so
        // the cache write and the listener call both happen on the UI thread.
        Single
                .create(new SingleOnSubscribe<Bitmap>() {
                    @Override
                    public void subscribe(SingleEmitter<Bitmap> emitter) {
                        try {
                            // The cover view was drawn on the main thread; only the blur runs on
                            // the io scheduler.
                            Bitmap bitmap = shelfBitmap;
                            BlurBitmapCache.getInstance(getContext()).blur(bitmap, 24.8f);
                            emitter.onSuccess(bitmap);
                        } catch (Exception e) {
                            emitter.onError(e);
                        }
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        if (bitmap != null) {
                            // Only successful results are cached, so a later bind with the same
                            // URL skips the blur.
                            BlurBitmapCache.getInstance(getContext()).put(key, bitmap);
                            if (modifyBkListener != null) {
                                modifyBkListener.onModifybk(bitmap);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Implemented by the host, which gets each blurred cover bitmap, e.g. to use as a background.
     */
    public interface ModifyBkListener {
        void onModifybk(Bitmap bitmap);
    }

    public final void bindClickListeners() {
        coverImage.setOnClickListener(this);
        addShelfText.setOnClickListener(this);
        skipReaderText.setOnClickListener(this);
        // Clicks on the background image are treated like cover clicks in onClick.
        this.findViewById(R.id.imageview_bk).setOnClickListener(this);
    }


    public void markAddedToShelf() {
        // Disabling the button stops it from receiving clicks, so addToShelf cannot be sent again
        // for this book.
        addShelfText.setText(getResources().getString(R.string.str_book_detail_menu_ytj));
        addShelfText.setEnabled(false);
    }

    public Bitmap getBlurBitmapFromShelf() {
        // Bitmap.createBitmap throws when coverImage has zero width or height, for example before
        // layout. The caller's try/catch then skips the blur.
        Bitmap bitmap = Bitmap.createBitmap(coverImage.getWidth(), coverImage.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        coverImage.draw(canvas);
        // The snapshot is scaled to a share of the screen, not of the view; on a 1080x1920 screen
        // it becomes 324x768.
        return Bitmap.createScaledBitmap(bitmap, (int) (DeviceUtils3.getScreenWidth(context) * 0.30), (int) (DeviceUtils3.getScreenHeight(context) * 0.4), false);
    }

    public final void initView() {
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Because this view is passed as the root, the layout is attached to it, and the returned
        // view is this, so the lookups below search the whole card.
        View bottomView = LayoutInflater.from(context).inflate(R.layout.view_chase_singlerec, this);


        marksLayout = bottomView.findViewById(R.id.linearLayout_marks);

        RelativeLayout rootView = (RelativeLayout) bottomView.findViewById(R.id.view_root);

        numText = (TextView) bottomView.findViewById(R.id.textview_num);
        ChineseInitialUtils.applyChineseFont(numText);
        coverImage = (ImageView) bottomView.findViewById(R.id.imageview);

        titleText = (TextView) bottomView.findViewById(R.id.textview_title);
        ChineseInitialUtils.applyChineseFont(titleText);
        authorText = (TextView) bottomView.findViewById(R.id.textview_author);

        markViews = new TextView[4];
        markViews[0] = (TextView) bottomView.findViewById(R.id.textview_mark1);
        markViews[1] = (TextView) bottomView.findViewById(R.id.textview_mark2);
        markViews[2] = (TextView) bottomView.findViewById(R.id.textview_mark3);
        markViews[3] = (TextView) bottomView.findViewById(R.id.textview_mark4);

        briefText = (TextView) bottomView.findViewById(R.id.tv_recommend_brief);

        addShelfText = (TextView) bottomView.findViewById(R.id.textView_addShelf);
        skipReaderText = (TextView) bottomView.findViewById(R.id.textView_skipreader);

    }

    public final void initData() {
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {

        long currentTime = System.currentTimeMillis();
        // Clicks within 500 ms of the last accepted click are dropped without updating
        // lastClickTime, so the gap is measured from the last accepted click.
        if (currentTime - lastClickTime > 500) {
            int id = v.getId();
            if (id == R.id.imageview || id == R.id.imageview_bk) {
                chasePresenter.clickSingleBook(book);
            } else if (id == R.id.textView_addShelf) {
                chasePresenter.addToShelf(book);
            } else if (id == R.id.textView_skipreader) {
                chasePresenter.startReading(book);
            }
            lastClickTime = currentTime;
        }
        // Click tracking runs for every click, throttled ones included.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setChaseRecommendPresenter(ChaseRecommendPresenter chasePresenter) {
        // Must be called before any click reaches onClick, which calls the presenter without a
        // null check.
        this.chasePresenter = chasePresenter;
    }

    public void setModifyRootBkListener(ModifyBkListener listener) {
        // Set this before bindBook so the first blurred cover is not dropped.
        this.modifyBkListener = listener;
    }


}
