/*
 * Shows an update prompt for a new app version, downloads the APK with FileDownloader and hands
 * the finished file to the system installer. initView derives filePath and apkFile from the
 * download URL and picks a starting state: reattach to a running task, offer install for a
 * non-empty file already on disk, or show the plain prompt. The update button either installs or
 * goes through handleDownloadRequest, which downloads on Wi-Fi, asks via NonWifiDialog on mobile
 * data, or shows a toast with no network. Download callbacks switch the views through
 * setDownloadingMode, setProgress and showDownloadedState, and mostly only while the dialog is
 * showing. A force update hides the close icon and makes Back exit the activity.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.UpdateAppBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;

import app.analytics2.StatisticsManager;
import app.base.AppState;
import app.common.EventTracker;
import app.common.FileUtils;
import app.common.NetworkUtils;
import helper.ActivityExitHelper;
import app.ui.ToastHelper;
import app.core.BaseDialog;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

/*
 * 升级对话框
 */

public class VersionUpdateDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Supplies the download URL, version name, introduction text and force-update flag used
     * throughout.
     */
    public UpdateAppBean updateBean;
    public TextView titleView, introView, updateButton;
    public ProgressBar progressBar;
    public TextView progressText;
    public LinearLayout downloadTextLayout, downloadOverLayout;
    /**
     * Assigned only in initView; startDownload and hasDownloadTask read it, so they rely on
     * initView having run first.
     */
    public String filePath;
    public ImageView closeView;
    public File apkFile;
    public Activity activity;

    public VersionUpdateDialog(UpdateAppBean updateAppBean, Activity activity) {
        super(activity, R.style.dialog_normal_dim_amount_6);
        this.activity = activity;
        updateBean = updateAppBean;
        setContentView(R.layout.dialog_version_update);
        setupWindow();
    }


    @Override
    public void initData() {
    }

    /**
     * 检查并处理下载请求
     */
    public final void handleDownloadRequest() {
        // Wi-Fi is checked before mobile data; the mobile branch dismisses this dialog, and
        // NonWifiDialog's continue callback shows it again.
        if (NetworkUtils.isWifi(activity)) {
            startDownload();
        }  else if (NetworkUtils.isMobile(activity)) {
            showMobileNetworkDialog();
            dismiss();
        } else {
            ToastHelper.showShortResource(R.string.net_work_notuse);
        }
    }

    public final void startDownload() {
        // Hides the update button and shows the bar at 0% before the task starts, so the button
        // cannot be tapped again during the download.
        setDownloadingMode(true);
        setProgress(0);
        reportDownloadEvent();

        FileDownloadListener l = new FileDownloadListener() {
            // Starts at 0 for each new listener and holds the last whole percentage drawn, so
            // repeated callbacks with the same percentage are skipped.
            public int lastPercent;

            @Override
            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                ALog.v("**********************启动下载pending:**********************");
            }

            @Override
            public void completed(BaseDownloadTask task) {
                //下载完成
                if (isShowing()) {
                    // showDownloadedState re-checks that the file exists and is non-empty, so a
                    // completion with no usable file leaves the view as it was.
                    showDownloadedState();
                }
            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                //下载失败
                ALog.v("**********************下载中error:**********************" + e.getMessage());
                // Puts the button back with failure text; tapping it re-enters onClick, which
                // downloads again unless a non-empty file is already present.
                if (null != updateButton) {
                    setDownloadingMode(false);
                    updateButton.setText(getContext().getResources().getString(R.string.upgrade_progress_failure));
                }
            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Float division avoids overflowing soFarBytes * 100; e.g. 3,000,000 of 12,000,000
                // bytes gives 0.25 * 100 = 25, and an unknown length (totalBytes <= 0) gives 0
                // instead of dividing by zero.
                int progress = totalBytes > 0 ? (int) (((float) soFarBytes / totalBytes) * 100) : 0;
                ALog.v("**********************下载中progress:**********************" + progress);
                // Only a change in the whole percentage is logged and drawn.
                if (lastPercent != progress) {
                    lastPercent = progress;
                    ALog.debugFormat("downloadManager: DownloadProgress=%s,FileLength=%s,DownloadLength=%s", progress, totalBytes, soFarBytes);
                    if (isShowing()) {
                        setProgress(progress);
                    }
                }
            }

            @Override
            public void warn(BaseDownloadTask task) {

            }

            @Override
            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                ALog.v("**********************下载中paused:**********************");
            }
        };

        // When a task for the same URL and path is still pending or running, only its listener is
        // replaced so its callbacks drive this dialog, and no second download is started.
        if (hasDownloadTask()) {
            FileDownloader.getImpl().replaceListener(updateBean.downloadUrl, filePath, l);
        } else {
            BaseDownloadTask task = FileDownloader.getImpl().create(updateBean.downloadUrl);
            // false means filePath is the target file itself, not a directory.
            task.setPath(filePath, false);
            // Allows up to 500 progress callbacks, spaced at least 3 ms apart.
            task.setCallbackProgressTimes(500);
            task.setCallbackProgressMinInterval(3);
            task.setTag(updateBean.downloadUrl);
            task.setListener(l);
            task.start();
        }
    }

    /**
     * 检查APK文件是否已下载
     *
     * @return true if APK exists and has content
     */
    public final boolean isApkDownloaded() {
        // A zero-length file counts as not downloaded.
        return apkFile != null && apkFile.exists() && apkFile.length() > 0;
    }

    public final boolean hasDownloadTask() {
        // True while FileDownloadStatus treats the task's status for this URL and path as ongoing.
        return FileDownloadStatus.isIng(FileDownloader.getImpl().getStatus(updateBean.downloadUrl, filePath));
    }

    public final void reportCancelClick() {
        // Analytics click under "kfdsj" with code "1"; the download start reports "2" and the
        // install tap "3".
        StatisticsManager.getInstance().trackClick("kfdsj", "1", null, null, null);
    }

    @Override
    public void initView() {
        setCanceledOnTouchOutside(false);
        EventTracker.trackEvent(activity, "activity_page", "updata_dialog_value", 1L);
        closeView = (ImageView) findViewById(R.id.iv_cancel);
        titleView = (TextView) findViewById(R.id.tv_update_title);
        introView = (TextView) findViewById(R.id.tv_update_intro);
        updateButton = (TextView) findViewById(R.id.tv_update_btn);
        progressBar = (ProgressBar) findViewById(R.id.progressbar_update);
        progressText = (TextView) findViewById(R.id.tv_progress);
        downloadTextLayout = (LinearLayout) findViewById(R.id.ll_download_text);
        downloadOverLayout = (LinearLayout) findViewById(R.id.ll_download_over);

        if (updateBean.isForceUpdate()) {
            closeView.setVisibility(View.GONE);
        }
        // Directory and file name are joined by plain concatenation, with no separator inserted
        // between them.
        String apkName = FileUtils.getFileName(updateBean.downloadUrl);
        String saveDir = FileUtils.getDownloadDir();
        filePath = saveDir + apkName;
        apkFile = new File(filePath);

        // A running task takes precedence over the file on disk; reattaching goes through
        // handleDownloadRequest, so on mobile data the confirmation dialog appears again.
        if (hasDownloadTask()) {
            showDownloadingView();
            handleDownloadRequest();
        } else if (FileUtils.isFileExists(filePath) && apkFile.length() > 0) {
            // already downloaded, show "experience now" button
            showDownloadedState();
        } else {
            showUpdatePrompt();
        }
    }

    public final void reportDownloadEvent() {
        StatisticsManager.getInstance().trackClick("kfdsj", "2", null, null, null);
    }

    /**
     * Falls back to the application context when activity is null; FLAG_ACTIVITY_NEW_TASK lets the
     * intent start from a non-activity context.
     */
    public final void installApk(File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Context context = activity;
            if (context == null) {
                context = AppState.getAppContext();
            }
            Uri uri;
            //兼容7.0
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(context.getApplicationContext(), context.getPackageName() + ".fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
            dismiss();
        } catch (Exception e) {
            // Any failure is only printed, and the dialog stays open because dismiss is skipped.
            e.printStackTrace();
        }
    }

    public final void setupWindow() {
        if (getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Wrap-content size, centred, with the decor padding removed so the layout alone sets the
        // dialog's size.
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    public final void showNewVersionInfo() {
        downloadTextLayout.setVisibility(View.VISIBLE);
        downloadOverLayout.setVisibility(View.GONE);
        titleView.setText("新版本 V" + updateBean.updateVersion);
        // Turns the two-character sequence backslash-n in the introduction into real line breaks.
        introView.setText(updateBean.introduction.replace("\\n", "\n"));
        updateButton.setText(R.string.update_now);
    }

    public final void showDownloadedState() {
        // When the file is missing or empty, no view is changed.
        if (isApkDownloaded()) {
            downloadTextLayout.setVisibility(View.GONE);
            downloadOverLayout.setVisibility(View.VISIBLE);
            updateButton.setVisibility(View.VISIBLE);
            updateButton.setText(R.string.experience_now);
            progressText.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * show downloading view state
     */
    public final void showDownloadingView() {
        // Progress mode plus the version title and introduction text.
        setDownloadingMode(true);
        showNewVersionInfo();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_cancel) {
            dismiss();
            reportCancelClick();

        } else if (id == R.id.tv_update_btn) {
            // A non-empty file is installed instead of being downloaded again.
            if (isApkDownloaded()) {
                installApk(apkFile);
                dismiss();
                StatisticsManager.getInstance().trackClick("kfdsj", "3", null, null, null);
            } else {
                handleDownloadRequest();
            }

        }
        // Reports every click, whichever view was tapped.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With a force update, Back exits the activity through ActivityExitHelper instead of
            // only closing the dialog; either way the key is consumed by returning true.
            if (updateBean.isForceUpdate()) {
                ActivityExitHelper.exitActivity(activity, true);
                reportCancelClick();
            } else {
                dismiss();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void showMobileNetworkDialog() {
        NonWifiDialog dialog = new NonWifiDialog(activity);
        dialog.setCallback(new NonWifiDialog.Callback() {
            @Override
            public void onContinue() {
                // Starts the download, then shows this dialog again, since handleDownloadRequest
                // dismissed it before showing the confirmation.
                startDownload();
                ToastHelper.showBottomToast("您正在使用非Wi-Fi网络环境下载安装包");
                VersionUpdateDialog.this.show();
            }

            @Override
            public void onCancel() {
                dismiss();
            }
        });
        dialog.show();
    }

    /**
     * set the dialog to download or update button mode
     *
     * @param isDownloading true=downloading mode, false=update button mode
     */
    public final void setDownloadingMode(boolean isDownloading) {
        // The button and the progress views are never visible at the same time.
        if (isDownloading) {
            updateButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
        } else {
            updateButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
        }
    }

    /**
     * show the initial update prompt state with "Update Now" button
     */
    public final void showUpdatePrompt() {
        setDownloadingMode(false);
        showNewVersionInfo();
    }

    public final void setProgress(int progress) {
        // Guards against calls made before the views are bound.
        if (progressBar != null && progressText != null) {
            progressBar.setProgress(progress);
            progressText.setText("正在更新：" + progress + "%");
        }
    }

    @Override
    public void setListener() {
        closeView.setOnClickListener(this);
        updateButton.setOnClickListener(this);
    }

    @Override
    public void show() {
        try {
            // Shows only while the owning activity is alive, and the exposure event is sent only
            // after super.show() returned without throwing.
            if (null != activity && !activity.isFinishing()) {
                super.show();
                StatisticsManager.getInstance().trackExpo("dialog_expo", "", "", "", "DialogVersionUpdate", "", null);
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }
}
