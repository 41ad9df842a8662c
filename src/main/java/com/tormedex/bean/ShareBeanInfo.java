package com.tormedex.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 分享内容: one ShareBean per target (WeChat friend / moments / mini program, QQ friend / zone,
 * desktop shortcut). A null target is not offered.
 */
public class ShareBeanInfo implements Serializable {

    public ShareBean wxHyBean;

    public ShareBean wxPyqBean;

    public ShareBean wxMiniBean;

    public ShareBean qqHyBean;

    public ShareBean qqKJBean;

    public ShareBean shortcutBean;

    /**
     * Where the share was started, for the statistics.
     */
    public String shareFrom;

    /**
     * 1: the shared page replaces the current WeChat message instead of adding one.
     */
    public int replaceMode;

    public boolean isRelaceMode() {
        return replaceMode == 1;
    }

    /**
     * Shares a book to every web target, and offers a shortcut with the launcher cover.
     */
    public void setShareParam(String title, String des, String url, String img, String bookId, String launcherCover) {
        wxHyBean = new ShareBean(title, des, url, img, bookId);
        wxPyqBean = new ShareBean(title, des, url, img, bookId);
        qqHyBean = new ShareBean(title, des, url, img, bookId);
        qqKJBean = new ShareBean(title, des, url, img, bookId);
        if (!TextUtils.isEmpty(bookId)) {
            shortcutBean = new ShareBean(title, des, url, TextUtils.isEmpty(launcherCover) ? img : launcherCover, bookId);
        }
    }

    /**
     * A target is shown when it has a link.
     */
    public static boolean isShow(ShareBean bean) {
        return bean != null && !TextUtils.isEmpty(bean.url);
    }

    /**
     * The mini program is shown when its name and path are known.
     */
    public static boolean isShowMiniApp(ShareBean bean) {
        return bean != null && !TextUtils.isEmpty(bean.miniName) && !TextUtils.isEmpty(bean.miniPath);
    }

    @Override
    public String toString() {
        return "ShareBeanInfo{"
                + "wxHyBean=" + wxHyBean
                + ", wxPyqBean=" + wxPyqBean
                + ", wxMiniBean=" + wxMiniBean
                + ", qqHyBean=" + qqHyBean
                + ", qqKJBean=" + qqKJBean
                + ", shortcutBean=" + shortcutBean
                + ", shareFrom='" + shareFrom + '\''
                + ", replaceMode=" + replaceMode
                + '}';
    }

    /**
     * 一个分享目标的内容
     */
    public static class ShareBean implements Serializable {

        public String title;

        public String des;

        public String url;

        public String img;

        public String bookid;

        public String miniName;

        public String miniPath;

        public ShareBean() {
        }

        public ShareBean(String title, String des, String url, String img, String bookid) {
            this.title = title;
            this.des = des;
            this.url = url;
            this.img = img;
            this.bookid = bookid;
        }

        @Override
        public String toString() {
            return "ShareBean{title='" + title + "', des='" + des + "', url='" + url + "', img='" + img
                    + "', bookid='" + bookid + "', miniName='" + miniName + "', miniPath='" + miniPath + "'}";
        }
    }
}
