/*
 * Shows one titled row of recommended books with up to six book slots and an optional "more" link.
 * The layout is inflated and the six slots are collected into an array at construction; every slot
 * starts hidden until bindData fills it. bindData shows one slot per entry in the bean's book
 * list, in list order, and hands each entry to its slot together with the presenter and its index.
 * Tapping "more" forwards the last bound bean to the presenter, which opens the full list and
 * records the click. setPresenter must be called before bindData, because bindData passes the
 * presenter to each slot as it finds it.
 */
package com.tormedex.view;

import app.presenter.ChaseRecommendPresenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.ChaseRecommendBeanInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ChaseRecommendItemView extends LinearLayout {

    private TextView titleView;

    private TextView moreView;

    private ChaseRecommendPresenter presenter;

    private ChaseRecommendBookItemView bookItem1;

    private ChaseRecommendBookItemView bookItem2;

    private ChaseRecommendBookItemView bookItem3;

    private ChaseRecommendBookItemView bookItem4;

    private ChaseRecommendBookItemView bookItem5;

    private ChaseRecommendBookItemView bookItem6;

    /**
     * Slot i shows simpleBeans entry i, so the array order must match the list order. It holds six
     * slots, which is why bindData stops at index 5.
     */
    private ChaseRecommendBookItemView[] bookItems;

    /**
     * Last bean that passed bindData's checks. The "more" click reads it, so that click does
     * nothing until one bind has succeeded.
     */
    private ChaseRecommendBeanInfo.ChaseRecommendBean bean;

    public ChaseRecommendItemView(Context context) {
        this(context, null);
    }

    public ChaseRecommendItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChaseRecommendItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
        // Must run after initView, since initView assigns the slot fields; called before it, each
        // setVisibility would hit a null field.
        hideBookItems();
        initListeners();
    }

    private void hideBookItems() {
        bookItem1.setVisibility(GONE);
        bookItem2.setVisibility(GONE);
        bookItem3.setVisibility(GONE);
        bookItem4.setVisibility(GONE);
        bookItem5.setVisibility(GONE);
        bookItem6.setVisibility(GONE);
    }

    public void bindData(ChaseRecommendBeanInfo.ChaseRecommendBean bean) {
        // A null bean leaves the row exactly as it was, visibility included.
        if (bean == null) {
            return;
        }
        // An empty or missing list hides the whole row. The previously stored bean is kept, not
        // cleared.
        if (bean.simpleBeans == null || bean.simpleBeans.size() <= 0) {
            setVisibility(GONE);
            return;
        }
        this.bean = bean;
        setVisibility(VISIBLE);
        titleView.setText(bean.name);
        moreView.setText(bean.moreName);
        // The link depends on the bean's bookSize field, not on the list length. For example,
        // bookSize 3 hides it even if the list has six entries.
        if (bean.bookSize >= 4) {
            moreView.setVisibility(VISIBLE);
        } else {
            moreView.setVisibility(GONE);
        }
        // Resets every slot first so slots from an earlier, longer bind don't linger. For example,
        // binding 5 books and then 2 leaves only slots 1 and 2 visible.
        hideBookItems();
        if (bean.simpleBeans != null) {
            for (int i = 0; i < bean.simpleBeans.size(); i++) {
                // Entries past the sixth have no slot. For example, with 8 entries, indices 0–5
                // are bound and 6 and 7 are skipped.
                if (i > 5) {
                    continue;
                }
                ChaseRecommendBookItemView itemView = bookItems[i];
                itemView.setVisibility(VISIBLE);
                itemView.bindData(presenter, bean.simpleBeans.get(i), this.bean, i);
            }
        }
    }

    private void initView(AttributeSet attr) {
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.setOrientation(VERTICAL);
        this.setBackgroundColor(getContext().getResources().getColor(R.color.color_100_ffffff));
        // Inflating with this view as the root attaches the layout's children directly to it, so
        // findViewById on rootView searches this view.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_chase_recommend, this);
        bookItem1 = (ChaseRecommendBookItemView) rootView.findViewById(R.id.recommend_siglebook1);
        bookItem2 = (ChaseRecommendBookItemView) rootView.findViewById(R.id.recommend_siglebook2);
        bookItem3 = (ChaseRecommendBookItemView) rootView.findViewById(R.id.recommend_siglebook3);
        bookItem4 = (ChaseRecommendBookItemView) rootView.findViewById(R.id.recommend_siglebook4);
        bookItem5 = (ChaseRecommendBookItemView) rootView.findViewById(R.id.recommend_siglebook5);
        bookItem6 = (ChaseRecommendBookItemView) rootView.findViewById(R.id.recommend_siglebook6);
        moreView = (TextView) rootView.findViewById(R.id.textview_more);
        titleView = (TextView) rootView.findViewById(R.id.textview_title);
        bookItems = new ChaseRecommendBookItemView[]{bookItem1, bookItem2, bookItem3, bookItem4, bookItem5, bookItem6};
    }

    private void initListeners() {
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Opens the list first and then reports the click, both with the same stored bean;
                // nothing happens before a successful bind, but the auto-track call below still
                // runs.
                if (ChaseRecommendItemView.this.getBean(ChaseRecommendItemView.this) != null) {
                    ChaseRecommendItemView.this.getPresenter(ChaseRecommendItemView.this).openRecommendMore(ChaseRecommendItemView.this.getBean(ChaseRecommendItemView.this));
                    ChaseRecommendItemView.this.getPresenter(ChaseRecommendItemView.this).reportMoreClick(true, "", ChaseRecommendItemView.this.getBean(ChaseRecommendItemView.this));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * The argument is not read; this simply returns the stored bean.
     */
    private ChaseRecommendBeanInfo.ChaseRecommendBean getBean(ChaseRecommendItemView chaseRecommendItemView) {
        return bean;
    }

    public void setPresenter(ChaseRecommendPresenter presenter) {
        this.presenter = presenter;
    }

    private ChaseRecommendPresenter getPresenter(ChaseRecommendItemView chaseRecommendItemView) {
        return presenter;
    }
}
