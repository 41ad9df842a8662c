/*
 * A LinearLayoutManager that allows vertical scrolling only when canScroll is true and the
 * superclass also allows it. The public field is read on every check, so it can be changed later.
 * onMeasure just defers to the superclass.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class SelfAdapterLinearLayoutManager extends LinearLayoutManager {
	public boolean canScroll;

	public SelfAdapterLinearLayoutManager(Context context, boolean canScroll) {
		super(context);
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
