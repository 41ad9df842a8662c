/*
 * A GridLayoutManager whose vertical scrolling is on only when canScroll is true and the
 * superclass also allows it. The field is public and read on each canScrollVertically call, so
 * changing it later takes effect. onMeasure adds nothing to the superclass.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 可禁止纵向滚动的GridLayoutManager
 */
public class SelfAdapterGridLayoutManager extends GridLayoutManager {

	public boolean canScroll;

	public SelfAdapterGridLayoutManager(Context context, int spanCount, boolean canScroll) {
		super(context, spanCount);
		this.canScroll = canScroll;
	}

	@Override
	public boolean canScrollVertically() {
		return canScroll && super.canScrollVertically();
	}

	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
		super.onMeasure(recycler, state, widthSpec, heightSpec);
	}
}
