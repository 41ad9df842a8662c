package app.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.video.listplay.ListPlayActivity;
import com.tormedex.bean.BookShelfBannerBean;
import com.tormedex.router.SchemeRouter;

import app.analytics2.EventTracker2;
import app.analytics2.StatisticsManager;
import app.ui.ToastHelper;
import helper.ActivityExitHelper;

/**
 * Banner路由处理辅助类
 */
public class BannerRouter {
    
    /**
     * 处理Banner跳转（基于BookShelfBannerBean）
     * @param context 上下文
     * @param bannerInfo banner信息（使用BookShelfBannerBean）
     * @param source 来源标识（用于统计）
     */
    public static void routeBanner(Context context, BookShelfBannerBean bannerInfo, String source) {
        // A null banner is ignored. Types 2 and 6 cast context to Activity without a check, so
        // they need an Activity.
        if (bannerInfo == null) {
            return;
        }
        
        // For type 1, action is a book ID. For types 2 to 5 it is a page URL, and for type 99 it
        // is a deep link.
        switch (bannerInfo.type) {
            case 1: // 书籍详情
                openBookDetail(context, bannerInfo.action);
                break;
            case 2: // 内部H5
                openPage(context, bannerInfo.action);
                break;
            case 3: // 活动中心详情
            // Types 3, 4 and 5 all open the activity-center page. Only these types record source
            // before navigating.
            case 4:
            case 5:
                // 使用 source 来源标识
                EventTracker2.setSource(source);
                openCenterDetail(context, bannerInfo.action);
                break;
            case 6: // 短视频
                ListPlayActivity.launch((Activity) context);
                break;
            case 99: // 跳转深度链接
                // A deep link opens only from an Activity with a non-empty action. Otherwise the
                // click does nothing and shows no toast.
                if (context instanceof Activity && !TextUtils.isEmpty(bannerInfo.action)) {
                    SchemeRouter.open((Activity) context, bannerInfo.action);
                }
                break;
            default: // 不支持的类型
                // Every other type shows this toast, including 0 and any new server value.
                ToastHelper.showLongToast("不支持的类型");
                break;
        }
    }
    
    /**
     * Banner点击处理（包含统计）（基于BookShelfBannerBean）
     * @param context 上下文
     * @param tag 页面标签
     * @param action 行为标识
     * @param pageCode 页面代码
     * @param source 来源标识（同时作为模块代码统计）
     * @param bannerInfo banner信息（使用BookShelfBannerBean）
     * @param position 位置索引
     */
    public static void onBannerClick(Context context, String tag, String action, 
                                   String pageCode, String source, 
                                   BookShelfBannerBean bannerInfo, int position) {
        // Tracking runs before routing, so the record is written even if navigation throws. source
        // is also passed as the block code.
        if (bannerInfo != null) {
            trackBannerExpose(context, tag, action, pageCode, source, bannerInfo, position);
            routeBanner(context, bannerInfo, source);
        }
    }
    
    /**
     * 打开活动中心详情页
     * @param context 上下文
     * @param url Banner URL
     */
    public static void openCenterDetail(Context context, String url) {
        CenterDetailActivity.show(context, url, "1041");
    }
    
    /**
     * 打开书籍详情页
     * @param context 上下文
     * @param bookId 书籍ID
     */
    public static void openBookDetail(Context context, String bookId) {
        BookDetailActivity.launch(context, bookId);
    }
    
    /**
     * 打开页面
     * @param context 上下文
     * @param url 页面URL
     */
    public static void openPage(Context context, String url) {
        // This needs an Activity; any other Context fails the cast.
        ActivityExitHelper.openWebPage((Activity) context, 1, -1, url, null, 0L, false);
    }
    
    /**
     * 统计Banner曝光事件（基于BookShelfBannerBean）
     * @param context 上下文
     * @param tag 页面标签
     * @param action 行为标识
     * @param pageCode 页面代码
     * @param blockCode 模块代码
     * @param bannerInfo banner信息（使用BookShelfBannerBean）
     * @param position 位置索引
     */
    public static void trackBannerExpose(Context context, String tag, String action,
                                       String pageCode, String blockCode, 
                                       BookShelfBannerBean bannerInfo, int position) {
        // A null context or banner skips logging. Otherwise context is not used.
        if (context == null || bannerInfo == null) return;
        
        // The second field is "2" here and "1" in trackBannerClick. Position and type are turned
        // into strings, and the last field is the current compact time.
        StatisticsManager.getInstance().logOperation(
            tag, "2", tag, action, "0", pageCode,
            blockCode, "0", bannerInfo.id, bannerInfo.action, "" + position, "" + bannerInfo.type,
            DateUtils.nowCompact()
        );
    }
    
    /**
     * 统计Banner点击事件（基于BookShelfBannerBean）
     * @param context 上下文
     * @param tag 页面标签
     * @param action 行为标识
     * @param pageCode 页面代码
     * @param blockCode 模块代码
     * @param bannerInfo banner信息（使用BookShelfBannerBean）
     * @param position 位置索引
     */
    public static void trackBannerClick(Context context, String tag, String action,
                                      String pageCode, String blockCode,
                                      BookShelfBannerBean bannerInfo, int position) {
        if (context == null || bannerInfo == null) return;
        
        // The other fields match trackBannerExpose field for field.
        StatisticsManager.getInstance().logOperation(
            tag, "1", tag, action, "0", pageCode,
            blockCode, "0", bannerInfo.id, bannerInfo.action, "" + position, "" + bannerInfo.type,
            DateUtils.nowCompact()
        );
    }
}
