/*
 * ViewLayoutAttacher inflates getLayoutRes, then calls initView, initData, onViewAttached in
 * order.
 */
package ui.layout;

import android.view.View;

public interface LayoutView extends View.OnClickListener {

    int getLayoutRes();

    void initData();

    void initView();

    void onViewAttached();
}
