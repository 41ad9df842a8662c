/*
 * Drives the feedback screen: it joins the chosen feedback types, checks the content and an
 * optional phone number, and sends them to the backend, uploading up to three images first when
 * any are attached. Photo picking goes through a storage-permission check that can show a guide
 * dialog, an explanation dialog or the system request before the gallery opens; the picked image
 * comes back through onActivityResult. Upload and send run asynchronously, and a successful upload
 * chains into sendFeedback with the joined image URLs. Each failure after the loading dialog is
 * shown hides it again.
 */
package app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.activity.person.PersonFeedBackActivity;
import com.tormedex.bean.PublicBean;

import navigation.ActivityNavigator;
import app.api.ApiRepository;
import app.base.AppState;
import app.common.AppPrefs;
import app.common.IntentUtils;
import app.common.NetworkUtils;
import app.common.PermissionChecker;
import app.dialog.PermissionExplainDialog;
import app.dialog.PermissionGuideDialog;
import app.rx.DisposableContainer;
import app.ui.ToastHelper;
import app.upload.QiniuUploader;
import app.upload.UploadCallback;
import app.view.FeedbackView;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Feedback Presenter实现类
 */
public class FeedBackPresenter implements FeedBackContract {

    /**
     * The screen this presenter reports to. Its context is cast to Activity for the media query,
     * the gallery intent and the display size, so that context must be an Activity.
     */
    public FeedbackView view;
    /**
     * Created on the first showPermissionDialog call and reused after that, which lets a dialog
     * already on screen be detected and not shown twice.
     */
    public PermissionExplainDialog photoDialog;
    /**
     * Null until pickPhoto first runs, so getPermissionHelper returns null before then, and
     * requestStoragePermission depends on pickPhoto having set it.
     */
    public PermissionChecker permissionHelper;
    /**
     * Holds the sendFeedback observer under the key sendFeedBackRequest until destroy clears the
     * container.
     */
    public DisposableContainer disposables = new DisposableContainer();

    public FeedBackPresenter(FeedbackView view) {
        this.view = view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ALog.debug("onActivityResult:resultCode:" + resultCode + requestCode + data);
        // 10001 is the request code openGallery starts the picker with,
        // so both must change together. Cancelled picks and null data are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 10001 && data != null) {
            String intentDataString = data.getDataString();
            ALog.debug("intentDataString:" + intentDataString);
            String picture_path;
            if (!TextUtils.isEmpty(intentDataString) && intentDataString.startsWith("file:///")) {
                picture_path = intentDataString.replace("file:///", "");
            } else {
                String[] proj = new String[]{MediaStore.Audio.Media.DATA};
                // managedQuery ties the cursor to the Activity's lifecycle, which is why it is not
                // closed here. A null cursor ends the method without calling selectPhotoSuccess.
                Cursor actualimagecursor = ((Activity) view.getContext()).managedQuery(data.getData(), proj, null,
                        null, null);

                if (actualimagecursor == null) {
                    return;
                }
                int actual_image_column_index = actualimagecursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                // Only the first row's path is used.
                actualimagecursor.moveToFirst();
                picture_path = actualimagecursor
                        .getString(actual_image_column_index);
            }
            ALog.debug("path:" + picture_path);
            view.selectPhotoSuccess(picture_path);
        }
    }

    @Override
    public void choosePhoto() {
        pickPhoto();
    }

    @Override
    public PermissionChecker getPermissionHelper() {
        return permissionHelper;
    }

    /**
     * 提交用户反馈
     * 1. 上传图片到七牛
     * 2. 上传图片(可空)和内容、联系方式(可空)到后台
     */
    @Override
    public void submitFeedback(String content, String person_feedback_phone, List<String> selectTypesList,
                               LinkedList<PersonFeedBackActivity.FeedBackUploadBean> datasList) {
        // Joins the chosen types with commas and then cuts the trailing comma, e.g. ["a","b"]
        // builds "a,b," and ends as "a,b".
        String feedbackType = "";
        if (selectTypesList != null && selectTypesList.size() > 0) {
            for (String bean : selectTypesList) {
                feedbackType += bean + ",";
            }
            feedbackType = feedbackType.substring(0, feedbackType.length() - 1);
        }
        if (!TextUtils.isEmpty(feedbackType)) {
            ALog.debug("mButtonSubmit:feedbackType: " + feedbackType);
        } else {
            // Content is required and capped at 200 characters only when no type is selected; once
            // a type is chosen, empty or longer content passes on.
            if (TextUtils.isEmpty(content)) {
                ToastHelper.showShortToast(view.getContext().getString(R.string.str_type_empty));
                return;
            } else if (content.length() > 200) {
                ToastHelper.showShortToast(view.getContext().getString(R.string.str_type_strlength));
                return;
            }
        }
        // Runs after the type and content checks, so a badly formatted phone number is reported
        // only once those pass.
        if (!isValidPhone(person_feedback_phone)) {
            ToastHelper.showShortToast("手机号码格式不正确,请重新输入");
            return;
        }
        List<String> imagePathList = new ArrayList<>();
        if (datasList != null && datasList.size() > 0) {
            int size = datasList.size();
            // Only the first three entries are examined. A null entry or empty path among them is
            // skipped, not replaced by a later entry, e.g. five entries with the second null yield
            // two paths.
            if (datasList.size() > 3) {
                size = 3;//只上传3张
            }
            for (int i = 0; i < size; i++) {
                PersonFeedBackActivity.FeedBackUploadBean feedBackUploadBean = datasList.get(i);
                if (feedBackUploadBean == null || TextUtils.isEmpty(feedBackUploadBean.imagePath)) {
                    continue;
                }
                imagePathList.add(feedBackUploadBean.imagePath);
            }
            // With images, the loading dialog shows here and the upload callback later calls
            // sendFeedback. Without any usable image, the network is checked here and the feedback
            // is sent with an empty photo URL.
            if (imagePathList.size() > 0) {
                view.showLoaddingDialog();
                uploadPhotos(imagePathList, feedbackType, content, person_feedback_phone);
            } else {
                if (NetworkUtils.isNetworkAvailable(view.getContext())) {
                    view.showLoaddingDialog();
                    sendFeedback(feedbackType, content, person_feedback_phone, "");
                } else {
                    ToastHelper.showShortToast(view.getContext().getString(R.string.net_work_notuse));
                }
            }
        }

    }

    @Override
    public void deletePhoto(String imagePath) {
        view.deletePhoto(imagePath);
    }

    @Override
    public void destroy() {
        disposables.clear();
    }

    /**
     * A granted permission opens the gallery. A permanently denied one shows the settings guide.
     * Otherwise, only when the context is an ActivityNavigator, the explanation dialog follows
     * (when AppState.showPermissionDialog is set) or else the system request does.
     */
    public final void pickPhoto() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionChecker();
        }
        if (permissionHelper.checkPermissions("android.permission.WRITE_EXTERNAL_STORAGE")) {
            openGallery();
        } else {
            if (permissionHelper.isPermissionPermanentlyDenied(view.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                PermissionGuideDialog permissionGuideDialogUtils = new PermissionGuideDialog(view.getActivity());
                permissionGuideDialogUtils.show();
                return;
            }
            if (view.getContext() instanceof ActivityNavigator) {
                if (AppState.showPermissionDialog) {
                    showPermissionDialog();
                } else {
                    requestStoragePermission();
                }
            }
        }
    }

    public final void openGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // Checks that some app can handle the pick intent before starting it. The same toast
            // covers both a missing gallery app and any exception thrown while starting it.
            if (IntentUtils.isIntentAvailable(view.getContext(), intent)) {
                ((Activity) view.getContext()).startActivityForResult(intent, 10001);
            } else {
                ToastHelper.showShortToast("很抱歉，没有找到本地图片库");
            }
        } catch (Exception e) {
            ToastHelper.showShortToast("很抱歉，没有找到本地图片库");
        }
    }

    /**
     * 根据屏幕宽度调整图片大小
     */
    public final int[] getBitmapSize() {
        int[] bitmapSize = new int[2];
        Display display = ((Activity) view.getContext()).getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        // Picks a target size from the screen width in three bands with exclusive bounds, e.g.
        // width 1440 gives 540x960, 1080 gives 480x800 and 720 gives 360x640.
        if (screenWidth > 1080) {
            bitmapSize[0] = 540;
            bitmapSize[1] = 960;
        } else if (screenWidth > 720) {
            bitmapSize[0] = 480;
            bitmapSize[1] = 800;
        } else {
            bitmapSize[0] = 360;
            bitmapSize[1] = 640;
        }
        return bitmapSize;
    }

    /**
     * 验证是否是正确的手机号
     * 如果输入为空,则也认为是正确的手机号,可以直接提交
     */
    public boolean isValidPhone(String phone) {
        // phone must be non-null because replace is called on it. Spaces are stripped first, so
        // input made only of spaces counts as empty and passes.
        phone = phone.replace(" ", "");
        if (!TextUtils.isEmpty(phone)) {
            // Requires exactly 11 digits: a 1, then a digit from 3 to 8, then nine more. For
            // example, "139 1234 5678" becomes "13912345678" and matches, while "12912345678"
            // fails on its second digit.
            String reg = "^[1][3-8]\\d{9}";
            return phone.matches(reg);
        } else {
            return true;
        }
    }

    /**
     * 执行申请存储权限
     */
    public final void requestStoragePermission() {
        // Reached both from pickPhoto and from the explanation dialog's agree path. A grant opens
        // the gallery directly; a denial only shows a toast.
        permissionHelper.requestPermission(view.getActivity(), 4, new PermissionChecker.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                openGallery();
            }

            @Override
            public void onPermissionDenied() {
                ToastHelper.showShortToast("选取图片需要开启存储权限");
            }
        });
    }

    /**
     * 发送反馈
     */
    public final void sendFeedback(final String feedbackType, final String content, final String person_feedback_phone, final String photoUrl) {
        // subscribeOn runs subscribe, and so the network call, on an io thread. observeOn delivers
        // onNext and onError on the main thread, where the view and toasts are touched.
        Observable<PublicBean> postFeedback = Observable.create(new ObservableOnSubscribe<PublicBean>() {
            @Override
            public void subscribe(ObservableEmitter<PublicBean> emitter) {
                PublicBean response = null;
                try {
                    // Any exception is logged and null is emitted instead. The null emission is
                    // turned into onError, which shows the failure toast.
                    response = ApiRepository.getInstance(AppState.getAppContext()).submitWithExtra(feedbackType, content, null,
                            null, person_feedback_phone, photoUrl);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                emitter.onNext(response);
                emitter.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        DisposableObserver<PublicBean> observer = new DisposableObserver<PublicBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(PublicBean o) {
                // A response that arrives but is not marked successful gets the same toast as a
                // failed call. On success only feedbackSuccess is called, and the loading dialog
                // is not hidden here.
                if (o != null && o.isSuccess()) {
                    view.feedbackSuccess();
                } else {
                    view.hideLoaddingDialog();
                    ToastHelper.showShortToast("提交失败,请稍候重试!");
                }
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoaddingDialog();
                ToastHelper.showShortToast("提交失败,请稍候重试!");

            }

            @Override
            public void onComplete() {

            }
        };
        postFeedback.subscribe(observer);
        disposables.add("sendFeedBackRequest", observer);
    }

    /**
     * 显示动态权限DIALOG
     */
    public final void showPermissionDialog() {
        if (photoDialog == null) {
            photoDialog = new PermissionExplainDialog(view.getActivity());
        }
        // Returning here keeps a second tap from resetting the listener and calling show again on
        // the dialog that is already up.
        if (photoDialog.isShowing()) {
            return;
        }
        // Agreeing moves on to the system permission request; refusing only shows a toast, so the
        // gallery stays closed.
        photoDialog.setPermissionListener(new PermissionExplainDialog.PermissionListener() {
            @Override
            public void onAgree() {
                requestStoragePermission();
            }

            @Override
            public void onRefuse() {
                ToastHelper.showShortToast("选取图片需要开启存储权限");
            }
        });
        photoDialog.updateContent(2);
        photoDialog.show();
    }

    /**
     * 批量上传图片到七牛服务器
     * 如果根据错误码判断是手机时间错误,则弹出对话框提示用户设置时间
     */
    public final void uploadPhotos(List<String> imagePathList, final String feedbackType,
                              final String content, final String person_feedback_phone) {
        // The user id and the screen-based size from getBitmapSize go to the uploader along with
        // the image paths.
        String app_user_id = AppPrefs.initWithContext(view.getContext()).getUserId();
        int[] bitmapSize = getBitmapSize();
        ALog.debug(" uploadPhotosToQiniuServer:bitmapSize:bitmapSize[0]" + bitmapSize[0] + " bitmapSize[1]:" + bitmapSize[1]);
        QiniuUploader.getInstance().uploadImages(imagePathList, bitmapSize[0], bitmapSize[1], 1, app_user_id, new UploadCallback() {
            @Override
            public void onComplete(List<String> successfulImagePathList, List<String> failedImagePathList, List<String> urlList) {
                // URLs from the upload are joined with semicolons, e.g. [u1, u2] becomes "u1;u2",
                // and passed to sendFeedback. The loading dialog stays up through both steps. When
                // no URL comes back, nothing is sent.
                if (urlList != null && urlList.size() > 0) {
                    StringBuilder photoUrl = new StringBuilder();
                    for (String url : urlList) {
                        if (photoUrl.length() > 0) {
                            photoUrl.append(";");
                        }
                        photoUrl.append(url);
                    }
                    sendFeedback(feedbackType, content, person_feedback_phone, photoUrl.toString());
                } else {
                    view.hideLoaddingDialog();
                    ToastHelper.showShortToast(view.getContext().getString(R.string.str_feedback_failed));
                }
            }

            @Override
            public void onFailed(int code) {
                view.hideLoaddingDialog();
                // Code 100009 opens the time-setting dialog instead of the failure toast; every
                // other code shows the toast.
                if (code != 100009) {
                    ToastHelper.showShortToast(view.getContext().getString(R.string.str_feedback_failed));
                } else {
                    view.showTimeSettingDialog();
                }
            }
        });
    }
}
