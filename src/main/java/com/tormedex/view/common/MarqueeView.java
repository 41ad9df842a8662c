/*
 * A horizontal RecyclerView that scrolls a list of strings without end. setTextList creates the
 * adapter once. For a non-empty list the adapter reports Integer.MAX_VALUE items and maps each
 * position back onto the list with a modulo, so the texts repeat. A Handler loop scrolls 10 px and
 * re-posts itself every 100 ms while the adapter has items. Attaching to a window restarts the
 * loop, and detaching removes pending messages. All touch events are consumed, so the user cannot
 * drag the list.
 */
package com.tormedex.view.common;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * MarqueeView
 */
public class MarqueeView extends RecyclerView {
    /**
     * The no-argument Handler is bound to the looper of the thread that constructs the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The loop stops once there is no adapter or the text list is empty. Only startScroll
            // starts it again.
            if (adapter != null && adapter.getItemCount() > 0) {
                smoothScrollBy(10, 0);
                // That is 10 px every 100 ms, roughly 100 px per second.
                handler.sendEmptyMessageDelayed(0, 100);
            }
        }
    };
    private MarqueeAdapter adapter;

    {
        init();
    }


    /**
     * 构造
     *
     * @param context context
     * @param attrs   attrs
     */
    public MarqueeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    private void init() {

        initAttributes();

        initListeners();

    }

    private void initListeners() {

    }

    private void initAttributes() {

    }


    public void startScroll() {
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing pending messages first keeps a single scroll chain running after a re-attach.
        handler.removeMessages(0);
        if (adapter != null) {
            startScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeMessages(0);
        super.onDetachedFromWindow();
    }


    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returns true without calling super, so every touch is swallowed and the user cannot
        // scroll the list.
        return true;

    }

    public void setTextList(ArrayList<String> texts) {
        // Only the first call has any effect; later lists are ignored because the adapter already
        // exists.
        if (adapter == null) {
            adapter = new MarqueeAdapter();
            adapter.setTexts(texts);
            CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext());
            layoutManager.setOrientation(CustomLinearLayoutManager.HORIZONTAL);
            setLayoutManager(layoutManager);
            setAdapter(adapter);
            startScroll();
        }
    }


    private class CustomLinearLayoutManager extends LinearLayoutManager {
        CustomLinearLayoutManager(Context context) {
            super(context);
        }
    }


    private class MarqueeAdapter extends RecyclerView.Adapter<MarqueeViewHolder> {
        private ArrayList<String> texts = null;

        @Override
        public void onBindViewHolder(@NonNull MarqueeViewHolder holder, int position) {
            if (texts != null) {
                // For example, with three texts, position 7 gives 7 % 3 = 1, so the second string
                // is shown.
                int count = position % texts.size();
                String text = texts.get(count);
                holder.textView.setText(text);
            }
        }

        @Override
        public int getItemCount() {
            if (texts != null && !texts.isEmpty()) {
                // A near-unbounded count lets scrolling run on as if the list were endless.
                return Integer.MAX_VALUE;
            } else {
                return 0;
            }
        }

        @NonNull
        @Override
        public MarqueeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = createTextView();
            return new MarqueeViewHolder(textView);
        }

        /**
         * 创建TextView
         *
         * @return TextView
         */
        private TextView createTextView() {
            TextView textView = new TextView(getContext());
            // The 100 px left padding is the gap between repeated items.
            textView.setPadding(100, 0, 0, 0);
            textView.setTextSize(12);
            textView.setTextColor(Color.parseColor("#FFE43223"));
            return textView;
        }

        public void setTexts(ArrayList<String> texts) {
            this.texts = texts;
        }
    }

    private class MarqueeViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        MarqueeViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = (TextView) itemView;
        }
    }
}
