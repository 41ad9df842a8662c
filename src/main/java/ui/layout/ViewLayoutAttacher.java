package ui.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewLayoutAttacher {

    /**
     * Inflates the target's layout into itself and initialises it; does nothing unless it is a ViewGroup.
     *
     * @param target View
     */
    public static void attach(LayoutView target) {
        // A non-ViewGroup target cannot hold inflated children, so it gets no layout and none of
        // the callbacks run.
        if (!(target instanceof ViewGroup)) {
            return;
        }
        Context context = ((View) target).getContext();
        // Inflating with attachToRoot true adds the layout's children to the target, so initView
        // can find them. Calling attach twice adds them twice.
        int layoutRes = target.getLayoutRes();
        //自动绑定
        LayoutInflater.from(context).inflate(layoutRes, (ViewGroup) target, true);
        // 初始化View
        target.initView();
        // 加载数据
        target.initData();
        // 绑定完毕
        target.onViewAttached();
    }
}
