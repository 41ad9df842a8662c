/*
 * Builds a banner-style personal-center row with a title, a content line, a background image and a
 * clickable text on the right. It inflates its layout, then takes from XML attributes the title,
 * content, whole-row background, image and right-hand text, plus one text color shared by all
 * three text views. After construction, callers change the texts, the title color and the content
 * visibility, and attach a click listener to the right-hand text only.
 */
package com.tormedex.view.person;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;

public class PersonCommon6View extends RelativeLayout {

    public TextView content;
    public TextView title;
    public ImageView bgImage;
    public TextView rightClick;
    public Context context;

    /**
     * With null attrs the styled block is skipped, and the row shows exactly what its inflated
     * layout defines.
     */
    public PersonCommon6View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
        initData();
        initListener();

    }

    public final void initView(AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_person_common6, this);

        title = (TextView) view.findViewById(R.id.textview_title);
        content = (TextView) view.findViewById(R.id.textview_content);
        rightClick = (TextView) view.findViewById(R.id.textview_click);
        bgImage = (ImageView) view.findViewById(R.id.img_bg);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.ishugui.R.styleable.PersonCommon6View, 0, 0);
            if (typedArray != null) {
                String titleText = typedArray.getString(5);
                setTitle(titleText);
                String contentText = typedArray.getString(4);
                // The content is set even when the attribute is missing; a null string shows as
                // empty text in a TextView.
                content.setText(contentText);

                // 整个条目的背景
                Drawable backgroundDrawable =
                        typedArray.getDrawable(0);

                if (backgroundDrawable != null) {
                    // This replaces the row's own background; when the attribute is absent, the
                    // view keeps whatever background it already had.
                    setBackground(backgroundDrawable);
                }

                Drawable boImageDrawable =
                        typedArray.getDrawable(1);

                if (boImageDrawable != null) {
                    bgImage.setImageDrawable(boImageDrawable);
                }

                // The color_706ec5 resource is the fallback, used for all three text views when
                // the XML gives no color.
                int colorRedRes = getContext().getResources().getColor(R.color.color_706ec5);
                int textColor = typedArray.getColor(3,
                        colorRedRes);

                rightClick.setTextColor(textColor);
                content.setTextColor(textColor);
                title.setTextColor(textColor);
                String rightText = typedArray.getString(2);
                // An empty or missing attribute keeps the right-hand text from the inflated
                // layout.
                if (!TextUtils.isEmpty(rightText)) {
                    rightClick.setText(rightText);
                }
                typedArray.recycle();
            }
        }
    }

    /**
     * The argument goes straight to setTextColor, so it must be a resolved color value, not a
     * resource id.
     */
    public void setTextTitleColor(int colorRes) {
        title.setTextColor(colorRes);
    }

    public void setRightClickContent(String result) {
        rightClick.setText(result);
    }

    public void setContentText(String text) {
        if (content != null) {
            content.setText(text);
        }
    }

    public void setContentVisible(int visibility) {
        content.setVisibility(visibility);
    }

    /**
     * Only the right-hand text receives the listener; taps elsewhere on the row are not handled by
     * this view.
     */
    public void setRightClickListener(OnClickListener onClickListener) {
        rightClick.setOnClickListener(onClickListener);

    }

    public void setTitle(String titleTextContent) {
        if (title != null) {
            title.setText(titleTextContent);
        }
    }

    public final void initData() {

    }

    public final void initListener() {

    }

}
