/*
 * Inflates the view_search_searchbottom layout into a vertical, full-width container that holds no
 * data or listeners. The constructor calls initView first and then prepareLayout and bindEvents,
 * which are empty.
 */
package com.tormedex.view.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dianzhong.dxks01.R;

public class SearchPhbBottomView extends LinearLayout {
    public Context context;


    /**
    * 构造函数 初始化相关
    * */
    public SearchPhbBottomView(Context context) {
        this(context, null);
    }

    public SearchPhbBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        prepareLayout();
        bindEvents();
    }


    public final void prepareLayout() {

    }

    public final void bindEvents() {

    }


    public final void initView() {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated content directly to this view, so nothing
        // else needs to be added or stored.
        inflater.inflate(R.layout.view_search_searchbottom, this);

    }


}
