/*
 * Hosts the shelf recommendation pager. bindBooks builds a ShelfRcbAdapter from the book list and
 * installs it on the ViewPager. The pager's page-change listener keeps currentBook in step with
 * the selected page and restarts a count-up of that book's click number in numberView. The inner
 * adapter draws cards from a small pool and binds each to the shared presenter, so
 * setShelfRcbPresenter should run before bindBooks. markBookAdded reaches through the adapter to
 * the cards that are attached, and the show and hide methods switch the number row, the empty
 * layout and the pager.
 */
package com.tormedex.view.shelf.shelfrcb;

import app.presenter.ShelfPresenter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.util.Pools;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.ShelfRcbBooksInfo;

import java.util.ArrayList;
import java.util.List;

import transformer.RcbPageTransformer;

import app.common.DeviceUtils3;

public class ShelfRcbView extends RelativeLayout {

    public ShelfPresenter presenter;

    public Context context;

    public ShelfRcbBooksInfo booksInfo;

    public TextView numberView;
    public ViewPager viewPager;

    public BookDetailInfoResBean currentBook;

    public ShelfRcbAdapter adapter;

    public LinearLayout emptyLayout;

    public LinearLayout numLayout;

    public TextView skipView;

    public ShelfRcbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        // initViews must run before setListeners, which attaches to the viewPager that initViews
        // looks up.
        initData();
        setListeners();
    }

    public final void initData() {
    }

    public void bindBooks(ShelfRcbBooksInfo info) {
        this.booksInfo = info;
        // When isContailBooks is false nothing changes, so the pager keeps its previous adapter
        // and currentBook.
        if (info.isContailBooks()) {
            currentBook = info.books.get(0);
            adapter = new ShelfRcbAdapter(info.books);
            viewPager.setAdapter(adapter);
            // Page 0 is shown first, so the count starts here for the first book.
            startNumAnimation();
        }
    }

    /**
     * INVISIBLE keeps each hidden view's layout space, unlike GONE.
     */
    public void hideViews() {
        if (null != numLayout && numLayout.getVisibility() != INVISIBLE) {
            numLayout.setVisibility(INVISIBLE);
        }
        if (null != emptyLayout && emptyLayout.getVisibility() != INVISIBLE) {
            emptyLayout.setVisibility(INVISIBLE);
        }
        if (null != viewPager && viewPager.getVisibility() != INVISIBLE) {
            viewPager.setVisibility(INVISIBLE);
        }
    }

    public final void initViews() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_shelf_rcbbook, this);
        ImageView closedImage = (ImageView) rootView.findViewById(R.id.imageview_closed);
        numberView = (TextView) rootView.findViewById(R.id.textview_num);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager_rcb);
        skipView = (TextView) rootView.findViewById(R.id.textview_skip);
        viewPager.setPageTransformer(false, new RcbPageTransformer(context));
        // Side padding of 40/360 of the screen width on each side, plus the 280/360 card width,
        // adds up to the full width; on a 720 px screen that is 80 + 560 + 80.
        int m = DeviceUtils3.getScreenWidth(context) * 40 / 360;
        viewPager.setPadding(m, 0, m, 0);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.linearlayout_empty);
        numLayout = (LinearLayout) rootView.findViewById(R.id.linearlayout_num);
    }


    public final void setListeners() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The size check skips positions past the end of the current list.
                if (booksInfo != null && booksInfo.books != null && position < booksInfo.books.size()) {
                    currentBook = booksInfo.books.get(position);
                    // Each page selection starts a fresh animator while any earlier one may still
                    // be running.
                    startNumAnimation();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }


    public void showEmptyLayout() {
        if (null != emptyLayout && emptyLayout.getVisibility() != VISIBLE) {
            emptyLayout.setVisibility(VISIBLE);
        }
    }

    public void showContent() {
        if (null != numLayout && numLayout.getVisibility() != VISIBLE) {
            numLayout.setVisibility(VISIBLE);
        }
        if (null != viewPager && viewPager.getVisibility() != VISIBLE) {
            viewPager.setVisibility(VISIBLE);
        }
    }

    /**
     * Counts the click number of the current book up from 0, capped at 1000000.
     */
    public void startNumAnimation() {
        if (currentBook != null) {
            // Animates from 0 to 300; onAnimationUpdate below scales each value to the click
            // count.
            ValueAnimator anim = ValueAnimator.ofInt(0, 300);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int v = (Integer) animation.getAnimatedValue();
                    // Read from currentBook on every frame, so after a page change a running
                    // animator counts toward the new book. clickNum must be a decimal int string,
                    // or parseInt throws.
                    int max = Integer.parseInt(currentBook.clickNum);
                    if (max >= 1000000) {
                        max = 1000000;
                    }
                    // The product is at most 300 * 1000000, which fits in an int. For example,
                    // clickNum 5000 and animated value 150 give 150*5000/300 = 2500.
                    v = v * max / 300;

                    String text;
                    // Reached only when max was capped and the value is 300, which shows 1000000+.
                    if (v >= 1000000) {
                        text = v + "+";
                    } else {
                        text = v + "";
                    }

                    numberView.setText(text);
                }
            });
            anim.setInterpolator(new LinearInterpolator());
            anim.start();
        }

    }

    /**
     * Has no effect before bindBooks has created an adapter.
     */
    public void markBookAdded(String bookId) {
        if (adapter != null) {
            adapter.updateAddShelfState(bookId);
        }
    }

    public void setShelfRcbPresenter(ShelfPresenter presenter) {
        this.presenter = presenter;
    }

    public void setSkipStoreListener(OnClickListener listener) {
        skipView.setOnClickListener(listener);
    }


    public class ShelfRcbAdapter extends PagerAdapter {

        public List<BookDetailInfoResBean> books = new ArrayList<BookDetailInfoResBean>();

        public final Pools.SimplePool<ShelfRcbItemView> itemPool;

        public ShelfRcbAdapter(List<BookDetailInfoResBean> books) {
            // Holds up to four detached cards; destroyItem returns them here and instantiateItem
            // reuses them.
            itemPool = new Pools.SimplePool<>(4);

            // Copies the list into the adapter's own list, but the bean objects are the same ones
            // held in booksInfo.
            this.books.clear();
            this.books.addAll(books);
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged drop and rebuild all pages, which
            // rebinds each card and logs it again.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The card view itself is the key object the pager tracks for each page.
            return view == object;
        }

        @Override
        public int getCount() {
            return books.size();
        }

        public BookDetailInfoResBean getBook(int pos) {
            if (pos < books.size()) {
                return books.get(pos);
            } else {
                return null;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ShelfRcbItemView itemView = itemPool.acquire();
            if (itemView == null) {
                itemView = new ShelfRcbItemView(context);
            }
            BookDetailInfoResBean book = getBook(position);
            if (book != null) {
                // The presenter is set before bind, so a card taken from the pool always carries
                // the current presenter.
                itemView.setShelfRcbPresenter(presenter);
                itemView.bind(book, position);
            }
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ShelfRcbItemView itemView = (ShelfRcbItemView) object;
            container.removeView(itemView);
            itemPool.release(itemView);
        }

        public void updateAddShelfState(String bookId) {
            // Only cards that are attached to the pager are checked; pages not yet created are
            // covered by the bean flag change below.
            int count = viewPager.getChildCount();
            for (int i = 0; i < count; i++) {
                View childView = viewPager.getChildAt(i);
                if (childView == null || !(childView instanceof ShelfRcbItemView))
                    continue;

                ShelfRcbItemView itemView = (ShelfRcbItemView) childView;
                if (itemView == null)
                    continue;

                BookDetailInfoResBean beanShow = itemView.getDetailInfoResBean();
                if (beanShow == null)
                    continue;

                if (beanShow != null && beanShow.bookId.equals(bookId)) {
                    // Clearing the flag on the bean, which is the same object held in books, means
                    // a card created later for this page binds with the button already disabled.
                    beanShow.isRcbAddShelf = false;
                    itemView.setAddShelfState(false);
                }
            }

        }


    }

}
