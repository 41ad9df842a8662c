/*
 * A rounded image view that sets its size in onMeasure using one of four modes and paints extras
 * around the image in onDraw. Construction reads the attributes: mode, image size, max height,
 * spacing, padding, column count, corner radius and two drawing switches. The setters only assign
 * fields and request no new layout or draw, so their changes apply on the next pass. onDraw paints
 * a translucent rounded backing when enabled, then the image, then optionally a status label, a
 * top-left mark bitmap and a bottom-left badge. The status label is a TextView inflated on the
 * first draw that needs it; text given earlier is held in pending fields and applied when the
 * label is created.
 */
package com.tormedex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dianzhong.dxks01.R;

import app.common.BitmapMarkCache;
import app.common.DeviceUtils3;
import app.common.DensityUtils;
import common.OrderPresenter;

/**
 * 自适应图片的布局:
 * 1 按屏幕宽度缩放
 * 2 多列等分屏幕宽度
 * 3 按自身宽度等比缩放
 * 4 固定尺寸
 * 高度都不超过最大高度(大于0时)
 */
public class AdapterImageView extends RoundRectImageView {

    /**
     * 展示模式,取值1-4
     */
    public int mode = 0;
    /**
     * Modes 1 to 3 use imageWidth and imageHeight as an aspect ratio, and mode 1 also treats the
     * width as a size on a 360-wide design. Mode 4 reads them as dp.
     */
    public int imageWidth = 0;
    public int imageHeight = 0;
    /**
     * In pixels, from a dimension attribute. Zero or less means no cap, and only the height is
     * capped.
     */
    public int maxHeight = 0;
    /**
     * 进行适配,左右多出来的内边距
     */
    public int horizontalPadding = 20;
    /**
     * 列间距
     */
    public int spacing = 16;

    /**
     * 列数
     */
    public int columns = 3;
    /**
     * 是否画背景层
     */
    public boolean borderEnabled = true;

    /**
     * 是否画上层标志:状态,左上角标志,单本标志
     */
    public boolean overlaysEnabled = true;

    public Context context;
    public int screenWidth;

    public AdapterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Read once here, so measurement does not follow later changes in screen width.
        screenWidth = DeviceUtils3.getScreenWidth(context);
        // Must run before initData, which uses the radius read here.
        readAttributes(attrs);
        initData();
    }

    public Paint maskPaint;
    public int radius;//圆角

    public RectF rectF;

    public final void drawBackground(Canvas canvas) {
        // A new rect is made on every draw, sized to the current measured bounds.
        rectF = new RectF();
        rectF.left = 0;
        rectF.top = 0;
        rectF.right = getMeasuredWidth();
        rectF.bottom = getMeasuredHeight();
        canvas.drawRoundRect(rectF, radius, radius, maskPaint);
    }

    public Bitmap leftBitmap;
    public Bitmap rightBitmap;

    /**
     * 渲染状态标志,同时也表示左上角不渲染标志
     */
    public boolean hasStatus;
    public TextView statusView;
    public String pendingText;
    public String statusBackgroundUrl;

    public int statusHeight;
    public int padding;


    public final void drawStatus(Canvas canvas) {
        // layoutStatusView creates and measures the label as needed. The label is drawn 5 dp from
        // the left, and save and restore undo the shift.
        if (hasStatus) {
            layoutStatusView();
            canvas.save();
            canvas.translate(DensityUtils.dip2px(context, 5), 0);
            statusView.draw(canvas);
            canvas.restore();
        }
    }

    public final void drawMark(Canvas canvas) {
        // The mark is drawn only with a non-empty mark, a cached bitmap and no status, so the
        // status wins. It is drawn at native size, 5 dp from the left at the top edge.
        if (!TextUtils.isEmpty(mark)
                && leftBitmap != null
                && !hasStatus) {
            Rect src = new Rect(0, 0, leftBitmap.getWidth(), leftBitmap.getHeight());
            int padding = DensityUtils.dip2px(context, 5);
            Rect dst = new Rect(padding, 0, padding + leftBitmap.getWidth(),
                    leftBitmap.getHeight());
            canvas.drawBitmap(leftBitmap, src, dst, new Paint());
        }
    }

    public final void drawSingBookBadge(Canvas canvas) {
        if (singBook && rightBitmap != null) {
            Rect src = new Rect(0, 0, rightBitmap.getWidth(), rightBitmap.getHeight());
            int padding = DensityUtils.dip2px(context, 5);
            // The badge is scaled to 1.5 times its size and sits 5 dp from the left and bottom.
            // For example, with a 20 px bitmap, a 200 px height and a 10 px padding, top = 200 -
            // 10 - 30 = 160, giving a target of (10, 160, 40, 190).
            int top = getMeasuredHeight() - padding - rightBitmap.getHeight() * 3 / 2;
            Rect dst = new Rect(padding, top, padding + rightBitmap.getWidth() * 3 / 2,
                    top + rightBitmap.getHeight() * 3 / 2);
            canvas.drawBitmap(rightBitmap, src, dst, new Paint());
        }
    }

    public Paint dotPaint;

    public final void readAttributes(AttributeSet attrs) {
        // Values are read by raw position, so each index must match the order of the styleable
        // array.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.ishugui.R.styleable.AdapterImageView, 0, 0);
        mode = typedArray.getInt(2, 0);
        imageWidth = typedArray.getInt(5, 0);
        imageHeight = typedArray.getInt(0, 0);
        // Already in pixels, since it is read as a dimension, while spacing and padding below are
        // plain dp numbers.
        maxHeight = (int) typedArray.getDimension(6, 0f);
        spacing = typedArray.getInt(1, 16);
        horizontalPadding = typedArray.getInt(4, 20);
        columns = typedArray.getInt(3, 3);
        // The corner radius in pixels, defaulting to 10 px.
        radius = typedArray.getDimensionPixelSize(9, 10);
        borderEnabled = typedArray.getBoolean(7, true);
        overlaysEnabled = typedArray.getBoolean(8, true);
        typedArray.recycle();

        // Converted from dp to px once here. setCellPadding applies the same conversion to later
        // values.
        horizontalPadding = DensityUtils.dip2px(context, horizontalPadding);
        spacing = DensityUtils.dip2px(context, spacing);
    }

    public boolean isBorderEnabled() {
        return borderEnabled;
    }

    public final void initData() {
        setDrawableRadiusNoInvalidate(radius);
        //蒙层画笔
        maskPaint = new Paint();
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(Color.parseColor("#19000000"));
        maskPaint.setAntiAlias(true);
        //点画笔
        dotPaint = new Paint();
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.parseColor("#ff0000"));
        dotPaint.setAntiAlias(true);

        // Both bitmaps come from a shared cache and may be null. The draw methods check for this.
        leftBitmap = BitmapMarkCache.getInstance().getVipBitmap();
        rightBitmap = BitmapMarkCache.getInstance().getSingBitmap();

        // The label height is 16 dp and its padding 4 dp, both converted to pixels.
        statusHeight = DensityUtils.dip2px(getContext(), 16);
        padding = DensityUtils.dip2px(getContext(), 4);

    }

    /**
     * 外部调用,设置状态的接口
     */
    public void setStatus(String statusText, String statusbackground) {
        // Empty or null text clears the status, so the mark can show again.
        hasStatus = !TextUtils.isEmpty(statusText);
        // Updates the label at once if it exists. Otherwise the values are kept for
        // layoutStatusView to apply when it creates the label.
        if (statusView != null) {
            statusView.setText(statusText);
            Drawable statusDrawable = createStatusBackground(statusbackground);
            statusView.setBackground(statusDrawable);
        } else {
            pendingText = statusText;
            statusBackgroundUrl = statusbackground;
        }

    }


    public void setCellPadding(int spacing, int horizontalPadding) {
        // Both arguments are in dp; note that spacing comes first. They feed the mode 2 width.
        this.horizontalPadding = DensityUtils.dip2px(context, horizontalPadding);
        this.spacing = DensityUtils.dip2px(context, spacing);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The order sets the layers: backing under the image, overlays above it.
        if (isBorderEnabled()) {
            drawBackground(canvas);
        }
        super.onDraw(canvas);
        if (overlaysEnabled) {
            //画状态
            drawStatus(canvas);
            //画左上角标志,状态优先
            drawMark(canvas);
            drawSingBookBadge(canvas);
        }
    }

    /**
     * 创建状态背景样式
     */
    public final Drawable createStatusBackground(String statusBackgroundUrl) {
        return OrderPresenter.getInstance().createCornerDrawable(context, 0, 8, 8, 8, statusBackgroundUrl);
    }

    @SuppressLint("InflateParams")
    public final void layoutStatusView() {
        // The label is built once, on the first draw with a status. It is inflated with no parent,
        // so its layout params are set here by hand.
        if (statusView == null && hasStatus) {
            LayoutInflater layoutInflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (layoutInflater != null) {
                statusView = (TextView) layoutInflater.inflate(R.layout.item_book_status, null);
                statusView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, statusHeight));
                if (!TextUtils.isEmpty(pendingText)) {
                    statusView.setText(pendingText);
                }
                // The width limit is taken from the measured width only when the label is created.
                statusView.setMaxWidth(getMeasuredWidth());
                // The top padding is a quarter of the side padding; for example, 4 dp gives 1 dp.
                statusView.setPadding(padding, padding / 4, padding, 0);
                statusView.setIncludeFontPadding(false);
                statusView.setGravity(Gravity.CENTER);
                statusView.setTextColor(Color.WHITE);
                statusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                statusView.setMaxLines(1);
                statusView.setEllipsize(TextUtils.TruncateAt.END);
                if (!TextUtils.isEmpty(statusBackgroundUrl)) {
                    Drawable statusDrawable = createStatusBackground(statusBackgroundUrl);
                    statusView.setBackground(statusDrawable);
                }
            }

        }

        statusView.setVisibility(hasStatus ? View.VISIBLE : View.GONE);

        if (hasStatus) {
            // Measured with no width limit and an exact height of 16 dp, then clamped. For
            // example, a 150 px label on a 120 px image is laid out at 120 px.
            statusView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(statusHeight, MeasureSpec.EXACTLY));
            int statusWidth = statusView.getMeasuredWidth();
            //如果实际测量宽度超过图片宽度,则将实际宽度缩小到图片宽度
            if (statusWidth > getMeasuredWidth()) {
                statusWidth = getMeasuredWidth();
            }
            statusView.layout(0, 0, statusWidth, statusHeight);
        }

    }


    /**
     * 左上角标志,非空时画左上角标志
     */
    public String mark = "";

    public boolean singBook = false;

    public void setSingBook(boolean hasSingBook) {
        singBook = hasSingBook;
    }

    /**
     * 设置左上角标志,设置后不再展示状态
     */
    public void setMark(String str) {
        // Setting a mark drops the status flag but keeps the label's text. A later setStatus with
        // text brings the status back.
        hasStatus = false;
        this.mark = str;
    }


    /**
     * 设置模式
     */
    public void setMode(int mode) {
        this.mode = mode;
    }


    public void setImageSize(int originalWidth, int originalHeight) {
        this.imageWidth = originalWidth;
        this.imageHeight = originalHeight;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setAdapterRadius(int radius) {
        this.radius = radius;
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        switch (mode) {
            case 1: {
                // Mode 1 scales the design width from 360 to the screen. For example, a screen of
                // 1080 and an imageWidth of 120 give a width of 360, and an imageHeight of 160
                // gives a height of 480 before the cap.
                width = screenWidth * imageWidth / 360;
                height = width * imageHeight / imageWidth;
                if (maxHeight > 0 && height > maxHeight) {
                    height = maxHeight;
                }
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                break;
            }
            case 2: {
                // Mode 2 splits the screen among columns, less the side padding and gaps. For
                // example, 1080 - 2*60 - 48*2 = 864, and 864 / 3 = 288 per column, with the height
                // following the image ratio.
                width = screenWidth - horizontalPadding * 2 - spacing * (columns - 1);
                width = width / columns;
                height = width * imageHeight / imageWidth;
                if (maxHeight > 0 && height > maxHeight) {
                    height = maxHeight;
                }
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                break;
            }
            case 3: {
                // Mode 3 keeps the parent's width spec and forces only the height from the ratio.
                width = MeasureSpec.getSize(widthMeasureSpec);
                height = imageHeight * width / imageWidth;
                if (maxHeight > 0 && height > maxHeight) {
                    height = maxHeight;
                }
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                break;
            }
            case 4: {
                // Mode 4 uses fixed dp sizes converted to pixels. The cap shortens the height and
                // leaves the width alone.
                height = DensityUtils.dip2px(context, imageHeight);
                width = DensityUtils.dip2px(context, imageWidth);
                if (maxHeight > 0 && height > maxHeight) {
                    height = maxHeight;
                }
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                break;

            }
            // Mode 0, the attribute default, passes the parent's specs through unchanged.
            default:
                break;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
