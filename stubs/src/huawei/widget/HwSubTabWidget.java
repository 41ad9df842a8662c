// Stand-in for the EMUI sub-tab strip (huawei.widget.HwSubTabWidget): a plain horizontal strip of
// text tabs; a tap selects a tab and tells its listener.
package huawei.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class HwSubTabWidget extends HorizontalScrollView {

    public interface SubTabListener {
        void onSubTabSelected(SubTab subTab);

        void onSubTabUnselected(SubTab subTab);

        void onSubTabReselected(SubTab subTab);
    }

    /** One tab of the strip. */
    public class SubTab {
        private CharSequence text;
        private Object tag;
        private SubTabListener listener;
        private TextView view;

        SubTab(CharSequence text) {
            this.text = text;
        }

        public CharSequence getText() {
            return text;
        }

        public SubTab setText(CharSequence text) {
            this.text = text;
            if (view != null) {
                view.setText(text);
            }
            return this;
        }

        public Object getTag() {
            return tag;
        }

        public SubTab setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public SubTab setSubTabListener(SubTabListener listener) {
            this.listener = listener;
            return this;
        }

        public int getPosition() {
            return tabs.indexOf(this);
        }

        public void select() {
            selectSubTab(this);
        }
    }

    private final LinearLayout strip;
    private final List<SubTab> tabs = new ArrayList<>();
    private SubTab selected;

    public HwSubTabWidget(Context context) {
        this(context, null);
    }

    public HwSubTabWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwSubTabWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public SubTab newSubTab(CharSequence text) {
        return new SubTab(text);
    }

    public void addSubTab(SubTab subTab, boolean setSelected) {
        final SubTab tab = subTab;
        TextView view = new TextView(getContext());
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, 0, pad, 0);
        view.setGravity(Gravity.CENTER);
        view.setText(tab.text);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSubTab(tab);
            }
        });
        tab.view = view;
        tabs.add(tab);
        strip.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        if (setSelected || selected == null) {
            selectSubTab(tab);
        }
    }

    public void removeAllSubTabs() {
        tabs.clear();
        strip.removeAllViews();
        selected = null;
    }

    public int getSubTabCount() {
        return tabs.size();
    }

    public SubTab getSubTabAt(int position) {
        return position >= 0 && position < tabs.size() ? tabs.get(position) : null;
    }

    public SubTab getSelectedSubTab() {
        return selected;
    }

    public int getSelectedSubTabPosition() {
        return selected != null ? tabs.indexOf(selected) : -1;
    }

    public void setSubTabSelected(int position) {
        SubTab tab = getSubTabAt(position);
        if (tab != null) {
            selectSubTab(tab);
        }
    }

    void selectSubTab(SubTab tab) {
        SubTab old = selected;
        if (old == tab) {
            if (tab.listener != null) {
                tab.listener.onSubTabReselected(tab);
            }
            return;
        }
        selected = tab;
        if (old != null) {
            mark(old, false);
            if (old.listener != null) {
                old.listener.onSubTabUnselected(old);
            }
        }
        mark(tab, true);
        if (tab.view != null) {
            final View v = tab.view;
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(Math.max(0, v.getLeft() - (getWidth() - v.getWidth()) / 2), 0);
                }
            });
        }
        if (tab.listener != null) {
            tab.listener.onSubTabSelected(tab);
        }
    }

    private static void mark(SubTab tab, boolean on) {
        if (tab.view != null) {
            tab.view.setSelected(on);
            tab.view.setTypeface(on ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }
}
