/*
 * Builds a popup menu in code as a white vertical list of four text rows, all sending their clicks
 * to onClick. onClick always dismisses the popup first. It then opens the import page for the
 * import row. Only when a shelf view is set does it turn on edit mode, or set a sort type and
 * refresh the list. setMainShelfUI swaps the shelf view that later clicks act on.
 */
package com.tormedex.activity.shelf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.UpLoadActivity;

import app.view.BookShelfView;

/**
 * The shelf's manage menu, dropped below the title's manage icon: manage books (enters the shelf's
 * edit mode), sort the shelf by reading time or by name, and import local books.
 */
public class DialogShelfMenuManage extends PopupWindow implements View.OnClickListener {

    /** Sort types passed to the shelf: 0 by last reading time, 1 by book name. */
    private static final int SORT_BY_TIME = 0;
    private static final int SORT_BY_NAME = 1;

    private final TextView manageView;
    private final TextView sortTimeView;
    private final TextView sortNameView;
    private final TextView importView;
    private final Activity activity;
    /**
     * Not final because setMainShelfUI can replace it. While it is null, the manage and sort rows
     * only close the menu.
     */
    private BookShelfView shelfUi;

    public DialogShelfMenuManage(Activity activity, BookShelfView shelfUi) {
        super(activity);
        this.shelfUi = shelfUi;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        manageView = addItem(activity, content, "书籍管理");
        sortTimeView = addItem(activity, content, "按阅读时间排序");
        sortNameView = addItem(activity, content, "按书名排序");
        importView = addItem(activity, content, activity.getString(R.string.shelf_local_import));
        this.activity = activity;
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, together with the background drawable set next, let a
        // tap outside the popup close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private TextView addItem(Activity activity, LinearLayout content, String text) {
        // Converts 12dp to pixels. At a density of 3.0 this gives 36px, so each row has 72px at
        // the sides and 36px above and below.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        TextView item = new TextView(activity);
        item.setText(text);
        item.setTextSize(14);
        item.setTextColor(Color.parseColor("#FF333333"));
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setPadding(padding * 2, padding, padding * 2, padding);
        // Every row shares this listener, and onClick tells the rows apart by comparing view
        // identity.
        item.setOnClickListener(this);
        content.addView(item);
        return item;
    }

    public void setMainShelfUI(BookShelfView shelfUi) {
        this.shelfUi = shelfUi;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // The import row needs no shelf view, so it is handled before the null check below.
        if (v == importView) {
            UpLoadActivity.launch(activity);
        }
        if (shelfUi == null) {
            return;
        }
        if (v == manageView) {
            shelfUi.setEditMode(true);
        } else if (v == sortTimeView) {
            // Each sort row sets the type first and then asks the shelf to refresh its list, so
            // the list is rebuilt in the new order.
            shelfUi.setSortType(SORT_BY_TIME);
            shelfUi.refreshBookList();
        } else if (v == sortNameView) {
            shelfUi.setSortType(SORT_BY_NAME);
            shelfUi.refreshBookList();
        }
    }
}
