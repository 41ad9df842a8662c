/*
 * Builds a popup bar either for a marked passage or for chars just chosen between two elements,
 * and passes the tapped item's action code to the view's context when that context is an
 * ActionHandler. One window is kept at a time: each show dismisses the previous bar first, and a
 * tap closes the bar before the action is delivered.
 */
package reader;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tormedex.reader.model.DzSelection;

import java.util.List;

import reader.core.TextElement;

/**
 * The menu over a text selection: underline, share, copy, note, and for a marked passage erase.
 * The chosen action goes to the reading screen when it is an ActionHandler (actions 1 underline,
 * 2 share, 3 copy, 4 note, 5 erase).
 */
public class ReaderPopupMenu {

    /**
     * The screen that carries out the actions.
     */
    public interface ActionHandler {
        void onSelectionAction(DzSelection selection, int action);
    }

    private final ReaderView view;
    private PopupWindow window;

    public ReaderPopupMenu(ReaderView view) {
        this.view = view;
    }

    /**
     * For a passage already marked: erase it, or note, copy, share its text.
     */
    public void showForSelection(DzSelection selection) {
        show(selection, true);
    }

    /**
     * For freshly selected chars: the text from start to end.
     */
    public void showForChars(TextElement start, TextElement end) {
        if (start == null || end == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        // The walk starts at start and breaks at the first char whose stamp exceeds end's, so end
        // itself is included; invisible chars add no text but do not stop the walk.
        List<TextElement> chars = view.getCharsAfter(start);
        if (chars != null) {
            for (TextElement ch : chars) {
                if (ch.stamp > end.stamp) {
                    break;
                }
                if (ch.isVisible()) {
                    ch.appendTo(text);
                }
            }
        }
        DzSelection selection = new DzSelection(start.stamp, end.stamp, text.toString(), null);
        show(selection, false);
    }

    public boolean isShowing() {
        return window != null && window.isShowing();
    }

    public void dismiss() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    private void show(final DzSelection selection, boolean marked) {
        dismiss();
        Context context = view.getContext();
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(0xEE333333);
        // A marked passage gets erase (5) in place of underline (1); note, copy and share follow
        // in both cases, so the bar always has four items.
        if (marked) {
            addItem(bar, "擦除", selection, 5);
        } else {
            addItem(bar, "划线", selection, 1);
        }
        addItem(bar, "笔记", selection, 4);
        addItem(bar, "复制", selection, 3);
        addItem(bar, "分享", selection, 2);
        // Being focusable and outside-touchable with a background drawable set, the popup closes
        // on a tap outside the bar.
        window = new PopupWindow(bar, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        // When the view is not an attached View, the window is created but never displayed, so
        // isShowing stays false.
        if (view instanceof View && ((View) view).getWindowToken() != null) {
            window.showAtLocation((View) view, Gravity.CENTER, 0, 0);
        }
    }

    private void addItem(LinearLayout bar, String label, final DzSelection selection, final int action) {
        TextView item = new TextView(bar.getContext());
        item.setText(label);
        item.setTextColor(Color.WHITE);
        // 12 dp at the sides and half of that above and below: at density 2.0 that is 24 px and 12
        // px.
        int padding = (int) (12 * bar.getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding / 2, padding, padding / 2);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the context is not an ActionHandler, a tap only closes the bar.
                dismiss();
                Context context = view.getContext();
                if (context instanceof ActionHandler) {
                    ((ActionHandler) context).onSelectionAction(selection, action);
                }
            }
        });
        bar.addView(item);
    }
}
