/*
 * An abstract vertical header that PullView places above its content. The constructor calls the
 * subclass hooks initView, initData and bindListeners in that order, so child views exist before
 * data or listeners touch them. Because these hooks run inside the super constructor, subclass
 * field initializers run afterwards and would overwrite anything the hooks assigned. setState
 * ignores a repeated state. On a real change it records the old state and dispatches to
 * onStateChanged, where RESET clears the Y translation and ARRIVED_LIST_HEIGHT calls onArrived.
 */
package com.tormedex.view.shelf.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 列表顶部视图类。
 */
public abstract class BaseHeaderView extends LinearLayout {

    /**
     * Both start at NONE, so the first setState with any other value always dispatches.
     */
    public State previousState = State.NONE;
    public State state = State.NONE;

    /**
     * @param context context
     * @param attrs   attrs
     */
    public BaseHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * @param context      context
     * @param attrs        attrs
     * @param defStyleAttr defStyleAttr
     */
    public BaseHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The header fills the parent's width and wraps its height; PullView later reads this
        // measured height as the scroll range.
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        setClickable(true);
        // initData and bindListeners may use views found in initView, so this order must be kept.
        initView();
        initData();
        bindListeners();
    }


    /**
     * 初始化视图。
     */
    public abstract void initView();

    /**
     * 初始化数据。
     */
    public abstract void initData();

    /**
     * 绑定监听器。
     */
    public abstract void bindListeners();


    /**
     * 滚动时的状态
     */
    public void onScroll(int scrollY, boolean pullUp) {

    }

    /**
     * 到达列表高度时会调用这个方法
     */
    public void onArrived() {

    }

    /**
     * 重新设置 translation
     */
    public void resetTranslation() {
        setTranslationY(0);
    }

    /**
     * Only RESET and ARRIVED_LIST_HEIGHT have effects here; NONE and any other value fall through
     * to the default case and do nothing.
     */
    public void onStateChanged(State state, State oldState) {
        switch (state) {
            case RESET:
                resetTranslation();
                break;
            case ARRIVED_LIST_HEIGHT:
                onArrived();
                break;
            default:
                break;
        }
    }

    public enum State {
        NONE,
        RESET,
        ARRIVED_LIST_HEIGHT
    }

    /**
     * 获取内容 view 的高度。
     */
    public int getContentViewSize() {
        // Both size getters return the measured height, so they give 0 until the first measure
        // pass has run.
        return getMeasuredHeight();
    }

    /**
     * 获取父 View 的高度。
     */
    public int getParentViewSize() {
        return getMeasuredHeight();
    }

    public void setState(State state) {
        // The same state set twice in a row is dropped, so onArrived fires once per arrival until
        // some other state is set in between.
        if (this.state != state) {
            previousState = this.state;
            this.state = state;
            onStateChanged(state, previousState);
        }
    }
}
