/*
 * Runs the avatar flow: it gets an image from the camera or the gallery, resolves it to a file
 * path, hands that path to CropPhotoActivity, and then finishes the host activity. initData must
 * run before onViewCreated, because it fills imagePath, the file the camera is told to write to
 * (request 10001). onResume opens the gallery instead (request 10002). onActivityResult handles
 * both request codes. If the camera file is not yet on disk and the result carries no uri,
 * CropHandler checks again every 500 ms, sharing imagePath and retryCount with the presenter.
 */
package app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.cropphoto.CropPhotoActivity;

import java.io.File;

import navigation.ActivityNavigator;
import app.common.FileUtils;
import app.common.IntentUtils;
import app.common.PermissionChecker;
import app.ui.ToastHelper;
import app.view.DialogView;

public class AvatarPresenter implements PresenterView {

    public DialogView view;
    /**
     * Reset to 0 by onViewCreated. CropHandler stops polling once this reaches 6, so checks run at
     * 0.5 s, 1.0 s … 3.5 s (seven in all) before the error toast.
     */
    public int       retryCount = 0;//用于重试再次拿结果的系数
    public CropHandler handler;//设置头像抽出器
    /**
     * Empty until initData runs. For a camera result an empty path ends the flow with an error
     * instead of being opened as a file.
     */
    public String imagePath = "";//相机回传方式路径


    public AvatarPresenter(DialogView presenterView) {
        this.view = presenterView;
        // The no-argument Handler constructor binds to the current thread's Looper, so the
        // presenter must be built on a thread that has one, normally the main thread.
        handler = new CropHandler();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        ALog.info("onActivityResult:resultCode:" + resultCode + requestCode + intent);
        if (resultCode == Activity.RESULT_OK) {
            // 10001 is the request code onViewCreated uses for the camera.
            if (requestCode == 10001) {// 当选择拍照时调用
                if (!TextUtils.isEmpty(imagePath)) {
                    File file = new File(imagePath);
                    // The camera writes to the EXTRA_OUTPUT file, so if that file exists the crop
                    // page can open at once.
                    if (file.exists()) {
                        ALog.info("将图片存到指定位置" + imagePath);
                        view.hideDialog();
                        CropPhotoActivity.launch((Activity) view.getContext(), imagePath);
                    } else {
                        // If the file is not there yet, use the uri the camera returned; with no
                        // uri, poll the file through CropHandler.
                        if (intent != null) {
                            Uri uri = intent.getData();
                            if (uri != null) {
                                view.hideDialog();
                                ALog.info("uri.getPath():" + uri.getPath());
                                CropPhotoActivity.launch((Activity) view.getContext(), uri.getPath());
                            } else {
                                handler.sendEmptyMessageDelayed(1, 500L);
                            }
                        } else {
                            handler.sendEmptyMessageDelayed(1, 500L);
                        }
                    }
                } else {
                    finishWithError("设置头像失败,请稍候重试！");
                }
            } else if (requestCode == 10002) {
                if (intent != null) {
                    String intentDataString = intent.getDataString();
                    ALog.info("intentDataString:" + intentDataString);
                    String path = "";
                    if (!TextUtils.isEmpty(intentDataString) && intentDataString.startsWith("file:///")) {
                        path = intentDataString.replace("file:///", "");
                    } else {
                        // 得到所选择图片的路径
                        String[] proj = {MediaStore.Images.Media.DATA};
                        // 获取游标
                        Cursor cursor = ((Activity) view.getContext()).managedQuery(intent.getData(), proj, null, null, null);
                        // A null cursor returns early, so the finish() at the end of this method
                        // is skipped; finishWithError has already closed the page.
                        if (cursor == null) {
                            finishWithError("设置头像失败,请稍候重试！");
                            return;
                        }
                        // 获得用户选择的图片的索引值
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        // 将光标移至开头 ，这个很重要，不小心很容易引起越界
                        cursor.moveToFirst();
                        // 最后根据索引值获取图片路径
                        path = cursor.getString(column_index);
                    }
                    ALog.info("path:" + path);
                    view.hideDialog();
                    CropPhotoActivity.launch((Activity) view.getContext(), path);
                } else {
                    finishWithError("设置头像失败,请稍候重试！");
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            view.hideDialog();
            ToastHelper.showShortToast("取消设置头像");
        }
        ((ActivityNavigator) view.getContext()).finish();
    }


    @Override
    public void onResume() {//打开相册
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "image/*");
            // The gallery is started only when some activity can handle the intent; otherwise the
            // page closes with the "no gallery" toast.
            if (IntentUtils.isIntentAvailable(view.getContext(), intent)) {
                ((Activity) view.getContext()).startActivityForResult(intent, 10002);
            } else {
                finishWithError("很抱歉，没有找到本地图片库！");
            }
        } catch (Exception e) {
            finishWithError("很抱歉，没有找到本地图片库！");
        }
    }

    @Override
    public void bindData(PermissionChecker permissionHelper, PermissionChecker.PermissionCallback callback) {
        // Request code 1 is passed to the permission helper, and the outcome arrives through
        // callback.
        permissionHelper.requestPermission((Activity) view.getContext(), 1, callback);
    }

    @Override
    public void onViewCreated() {

        try {
            // A new capture starts with a fresh retry budget.
            retryCount = 0;
            File file = new File(imagePath);// 设置拍照所得的图片存储在SD卡的路径
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);

            Uri imageUri = null;


            // From API 24 a file uri cannot be shared with another app, so a content uri is built
            // through FileProvider. The authority package name plus ".fileprovider" must match a
            // provider declared in the manifest.
            if (Build.VERSION.SDK_INT >= 24) {//版本兼容
                imageUri = FileProvider.getUriForFile(view.getContext(), view.getContext().getPackageName() + ".fileprovider", file);//通过FileProvider创建一个content类型的Uri
            } else {
                imageUri = Uri.fromFile(new File(imagePath));
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    imageUri);
            if (IntentUtils.isIntentAvailable(view.getContext(), intent)) {
                // The dialog stays up until onActivityResult, CropHandler or finishWithError hides
                // it.
                view.showDialog();
                ((Activity) view.getContext()).startActivityForResult(intent, 10001);
            } else {
                finishWithError("很抱歉，启动相机失败");
            }
        } catch (Exception e) {
            finishWithError("很抱歉，启动相机失败");
        }
    }


    @Override
    public void initData() {
        String sdcardPath = FileUtils.getSdcardPath();
        // The folder is created under the sdcard root if missing, so the camera has a place to
        // write.
        String path = sdcardPath + ".ishugui/skin/";//新增一个皮肤文件夹
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
        // The file name is fixed, so each capture overwrites the same file.
        imagePath = path + "cameraphoto.jpg";
        File cameraImage = new File(imagePath);
        // Deleting an older photo stops the exists() checks in onActivityResult and CropHandler
        // from picking up a previous capture.
        if (cameraImage.isFile() && cameraImage.exists()) {//将照片删除,防止应为头像缓存显示错误问题.
            cameraImage.delete();
        }
    }


    /**
     * 提示消息并关闭相关dialog和finish当前页
     *
     * @param msg 要显示的msg,为空则不显示
     */
    public final void finishWithError(String msg) {
        // Order: hide the dialog, show the toast only if msg is not empty, then close the page
        // without animation.
        view.hideDialog();
        if (!TextUtils.isEmpty(msg)) {
            ToastHelper.showShortToast(msg);
        }
        ((ActivityNavigator) view.getContext()).finishNoAnim();
    }


    /**
     * 等待相机写入图片后再进入裁剪页
     */
    public class CropHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                File file = new File(imagePath);
                if (file.exists()) {
                    view.hideDialog();
                    CropPhotoActivity.launch((Activity) view.getContext(), imagePath);
                    // Success also counts as a try; no further message is posted, so polling stops
                    // here.
                    retryCount++;
                } else {
                    if (retryCount >= 6) {
                        finishWithError("设置头像失败,请稍候重试！");
                    } else {
                        retryCount++;
                        // Removing pending messages first keeps at most one poll queued.
                        handler.removeMessages(1);
                        handler.sendEmptyMessageDelayed(1, 500L);
                    }
                }
            }
        }
    }
}
