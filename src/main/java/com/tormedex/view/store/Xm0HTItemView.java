/*
 * Selectable list item that shows a SubTempletInfo title with a selection marker. bindData sets
 * the title and the selection look and keeps the item for getSubTempletInfo. updateSelectedState
 * only re-applies the look from the given item's isXm0Selected flag; it changes neither the title
 * nor the stored item.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.Store.SubTempletInfo;

import app.common.ChineseInitialUtils;

public class Xm0HTItemView extends RelativeLayout {
    public SubTempletInfo subTempletInfo;
    public Context context;
    public TextView titleView;
    public ImageView selectedIcon;

    public Xm0HTItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initView();
    }


    public void bindData(SubTempletInfo subTempletInfo) {
        this.subTempletInfo = subTempletInfo;
        titleView.setText(subTempletInfo.title);
        // A selected item shows the marker and the font applied by
        // ChineseInitialUtils.applyChineseFont. An unselected item goes back to the default
        // typeface, so a reused view does not keep the selected font.
        if (subTempletInfo.isXm0Selected) {
            selectedIcon.setVisibility(VISIBLE);
            ChineseInitialUtils.applyChineseFont(titleView);
        } else {
            // INVISIBLE rather than GONE keeps the marker's space in the layout in both states.
            selectedIcon.setVisibility(INVISIBLE);
            titleView.setTypeface(Typeface.DEFAULT);
        }
    }

    public final void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View convertView = inflater.inflate(R.layout.view_xm0_itemview, this);
        titleView = convertView.findViewById(R.id.textview_title);
        selectedIcon = convertView.findViewById(R.id.view_selected);
    }


    public void updateSelectedState(SubTempletInfo subTempletInfo) {
        if (subTempletInfo.isXm0Selected) {
            selectedIcon.setVisibility(VISIBLE);
            ChineseInitialUtils.applyChineseFont(titleView);
        } else {
            selectedIcon.setVisibility(INVISIBLE);
            titleView.setTypeface(Typeface.DEFAULT);
        }
    }


    public SubTempletInfo getSubTempletInfo() {
        // Returns null until bindData has run.
        return subTempletInfo;
    }
}
