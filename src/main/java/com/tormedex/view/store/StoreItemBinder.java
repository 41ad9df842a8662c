package com.tormedex.view.store;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

import app.common.ImageLoader;
import app.presenter.StoreTempletController;

/**
 * What the store item views share: filling a cover, title and texts from a sub templet, and
 * opening an item the way the store does (books by id or to read, banners by their action).
 */
final class StoreItemBinder {

    /** Clicks closer together than this are dropped, as in the store holders. */
    static final long CLICK_GAP = 500;

    private StoreItemBinder() {
    }

    static String firstImage(SubTempletInfo info) {
        if (info != null && info.img_url != null && info.img_url.size() > 0) {
            return info.img_url.get(0);
        }
        return "";
    }

    static void loadImage(ImageView imageView, SubTempletInfo info) {
        String url = firstImage(info);
        if (imageView != null && !TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(imageView.getContext(), imageView, url);
        } else if (imageView != null) {
            ImageLoader.getInstance().showPlaceholder(imageView.getContext(), imageView, R.drawable.store_cover_default);
        }
    }

    static void setText(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text == null ? "" : text);
        }
    }

    /** Shows the text, or hides the view when there is none. */
    static void setTextOrGone(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text == null ? "" : text);
            textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    /** The item's own sub items when it has some (tabs, ranks), otherwise the templet's items. */
    static List<SubTempletInfo> firstTabItems(TempletInfo templetInfo) {
        if (templetInfo == null || templetInfo.items == null || templetInfo.items.isEmpty()) {
            return null;
        }
        SubTempletInfo first = templetInfo.items.get(0);
        if (first != null && first.items != null && !first.items.isEmpty()) {
            return first.items;
        }
        return templetInfo.items;
    }

    /** Opens a book (to read for action "4", else its detail) and reports the click. */
    static void openBook(StoreTempletController presenter, TempletInfo templetInfo, int templetPosition,
                         SubTempletInfo info, int position) {
        if (presenter == null || info == null) {
            return;
        }
        presenter.openSubTemplet(info);
        presenter.reportTempletClick(templetInfo, templetPosition, info, position, "3");
    }

    /**
     * Banners, topics and other non-book items run their own action. Items without an action are
     * books and open as such.
     */
    static void openItem(StoreTempletController presenter, TempletInfo templetInfo, int templetPosition,
                         SubTempletInfo info, int position) {
        if (presenter == null || info == null) {
            return;
        }
        if (info.action != null && !TextUtils.isEmpty(info.action.type) && !"4".equals(info.action.type)) {
            String column = templetInfo != null ? templetInfo.title : "";
            presenter.dispatchActionType(info.action, column, presenter.getChannelName());
            presenter.reportTempletClick(templetInfo, templetPosition, info, position, "");
        } else {
            openBook(presenter, templetInfo, templetPosition, info, position);
        }
    }

    /** Reports that an item was shown. */
    static void reportShow(StoreTempletController presenter, TempletInfo templetInfo, int templetPosition,
                           SubTempletInfo info, int position) {
        if (presenter != null && templetInfo != null && info != null) {
            presenter.reportTempletExposure(templetInfo, templetPosition, info, position);
        }
    }
}
