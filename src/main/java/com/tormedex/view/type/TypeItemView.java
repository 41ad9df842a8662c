/*
 * Renders one category tile on the category home page and opens the category detail screen when it
 * is tapped. The tile shows a title, a book count, an optional badge, and one or three cover
 * images. The constructor inflates one of two layouts, finds the child views and styles them.
 * bindData then fills them and logs with point "1". onClick reads the fields that bindData stored,
 * so bindData must run before the first tap. The layout, the styling and the measured height all
 * depend on the DeviceUtils style flags.
 */
package com.tormedex.view.type;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.MainTypeDetailActivity;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.view.AdapterImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.ChineseInitialUtils;
import app.common.DateUtils;
import app.common.DensityUtils;
import app.common.DeviceUtils;
import app.common.ImageLoader;

import app.analytics2.StatisticsManager;

import app.ui.ToastHelper;

import app.util.ArrayUtils;

/**
 * 分类首页
 *
 */
public class TypeItemView extends RelativeLayout implements View.OnClickListener {
    public int position;
    public Context context;
    public MainTypeBean.CategoryDetailItemBean categoryBean;
    public TextView titleView;
    public TextView bookNumberView;
    public CircleTextView dotView;
    public AdapterImageView imageView;
    public AdapterImageView imageViewTwo;
    public AdapterImageView imageViewThree;
    public String columnName;
    public String pageSource = "";
    public String pageId = "";
    /**
     * Time of the last accepted tap, in milliseconds. onClick ignores taps that come within 500 ms
     * of it.
     */
    public long lastClickTime = 0;

    public TypeItemView(Context context) {
        this(context, null);
    }

    /**
     * Type 1 selects the "topic" labels and any other type selects the "fl" labels. The position
     * is lowered by one before it is sent as text, so position 3 is reported as "2".
     */
    public final void reportClick(int position, int type, String cid, String title, String point) {
        String ac = "topic";
        String ac2 = "分类运营位";
        if (1 == type) {
            ac = "topic";
            ac2 = "分类运营位";
        } else {
            ac = "fl";
            ac2 = "一级分类";
        }

        StatisticsManager.getInstance().logCategory("flyj", point, columnName, pageSource, pageId, "" + ac, "" + ac2, "0", cid, title, position - 1 + "", "7", DateUtils.getTimestamp());

    }

    public TypeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // initView must run first, because the applyStyle call inside it needs titleView,
        // bookNumberView and imageView to exist.
        initView();
        initData();
        setClickListener();
    }

    public final void initData() {
    }

    public final void setClickListener() {
        setOnClickListener(this);
    }

    public final void initView() {
        View view;
        if (DeviceUtils.isThreeImageStyle()) {
            view = LayoutInflater.from(context).inflate(R.layout.item_native_type_index_right_three, this);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_native_type_index_right_style7, this);
        }
        titleView = (TextView) view.findViewById(R.id.tv_name);
        bookNumberView = (TextView) view.findViewById(R.id.tv_book_number);
        dotView = (CircleTextView) view.findViewById(R.id.textView_dot);
        imageView = (AdapterImageView) view.findViewById(R.id.imageView);
        imageViewTwo = (AdapterImageView) view.findViewById(R.id.imageView_two);
        imageViewThree = (AdapterImageView) view.findViewById(R.id.imageView_three);
        applyStyle();
    }

    public void bindData(int position, MainTypeBean.CategoryDetailItemBean bean, String columnName, String pageSource, String pageId) {
        // These fields belong to the current binding. A reused view overwrites them on each bind,
        // and onClick reports and launches with them.
        this.columnName = columnName;
        this.pageSource = pageSource;
        this.pageId = pageId;

        this.position = position;
        this.categoryBean = bean;

        titleView.setText(bean.title);

        bookNumberView.setText(String.format(context.getResources().getString(R.string.str_book_type_number), bean.count));

        // An empty mark_msg hides the badge. Otherwise the badge uses mark_color, and falls back
        // to opaque red when the color is empty or when Color.parseColor rejects it; for example,
        // "#12" throws and gives red.
        if (!TextUtils.isEmpty(bean.mark_msg)) {
            dotView.setText(bean.mark_msg);
            dotView.setVisibility(View.VISIBLE);
            try {
                if (!TextUtils.isEmpty(bean.mark_color)) {
                    dotView.setColor(Color.parseColor(bean.mark_color));
                } else {
                    dotView.setColor(0xFFFF0000);
                }
            } catch (Exception e) {
                dotView.setColor(0xFFFF0000);
            }
        } else {
            dotView.setVisibility(View.GONE);
        }

        // This logs at bind time with point "1". onClick logs the same fields with point "2".
        reportClick(position, bean.getBeanType(), bean.cid, bean.title, "1");

        if (!DeviceUtils.isThreeImageStyle()) {
            ImageLoader.getInstance().loadImage(context, imageView, bean.imgUrl);
        } else {
            // 三图样式：img_url_new 以逗号分隔多张图片
            String[] urls = bean.img_url_new.split(",");
            // A slot is loaded only when its part exists and is not empty; a skipped slot keeps
            // the image it already had. Because split drops trailing empty strings, "a,,c" fills
            // slots one and three, and "a,b," gives only two parts.
            if (urls.length > 0 && !TextUtils.isEmpty(urls[0])) {
                ImageLoader.getInstance().loadImage(context, imageView, urls[0]);
            }
            if (urls.length > 1 && !TextUtils.isEmpty(urls[1])) {
                ImageLoader.getInstance().loadImage(context, imageViewTwo, urls[1]);
            }
            if (urls.length > 2 && !TextUtils.isEmpty(urls[2])) {
                ImageLoader.getInstance().loadImage(context, imageViewThree, urls[2]);
            }
        }

    }

    /**
     * Padding is 6 dp on the left, top and bottom, and 0 on the right. Style11 is tested first, so
     * it wins when several flags are true. The three-image style changes only the background. With
     * no flag set, only the padding and the font are applied.
     */
    public final void applyStyle() {
        int padding = DensityUtils.dip2px(context, 6);
        this.setPadding(padding, padding, 0, padding);
        ChineseInitialUtils.setTextFont(titleView);
        if (DeviceUtils.isStyle11()) {
            setBackgroundResource(R.drawable.shape_type_style11);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
            titleView.setTextColor(context.getResources().getColor(R.color.color_100_3a4a5a));
            bookNumberView.setTextColor(context.getResources().getColor(R.color.color_50_3a4a5a));
            imageView.setImageWidth(43);
            imageView.setImageHeight(57);

        } else if (DeviceUtils.isStyle7()) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
            titleView.setTextColor(context.getResources().getColor(R.color.color_100_000000));
            bookNumberView.setTextColor(context.getResources().getColor(R.color.color_50_000000));
            imageView.setImageWidth(30);
            imageView.setImageHeight(41);
            setBackgroundResource(R.drawable.shape_type_style7);
        } else if (DeviceUtils.isThreeImageStyle()) {
            setBackgroundResource(R.drawable.shape_type_style11);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();

        // lastClickTime changes only when a tap passes the window, so the 500 ms are counted from
        // the last accepted tap.
        if (currentTime - lastClickTime > 500) {
            lastClickTime = currentTime;

            // If cid or title is missing, a load-failure toast is shown and the detail page does
            // not open. The tap still counts toward the 500 ms window.
            if (ArrayUtils.isAnyEmpty(new CharSequence[]{categoryBean.cid, categoryBean.title})) {
                ToastHelper.showLongResource(R.string.load_data_failed);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (TextUtils.isEmpty(columnName)) {
                columnName = "";
            }


            reportClick(this.position, categoryBean.getBeanType(), categoryBean.cid, categoryBean.title, "2");

            MainTypeDetailActivity.launch(context, categoryBean.title, categoryBean.cid, columnName);
        }
        // This runs on every path, including ignored taps and the early return above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is always replaced by an exact height: 69 dp for style11 or the
        // three-image style, 54 dp for style7, and 0 px when no flag is set. Only the width spec
        // is passed through unchanged.
        int defaultViewH = 0;

        if (DeviceUtils.isStyle11() || DeviceUtils.isThreeImageStyle()) {
            defaultViewH = DensityUtils.dip2px(context, 69);
        } else if (DeviceUtils.isStyle7()) {
            defaultViewH = DensityUtils.dip2px(context, 54);
        }

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(defaultViewH, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
