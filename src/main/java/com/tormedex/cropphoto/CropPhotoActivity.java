/*
 * Decodes the photo passed by launch, shows it in a CropImageView above a confirm button, and on
 * confirm turns the chosen region into a PNG head picture that is uploaded and then registered
 * with the server. initData and setListener use the views created in initView, so initView must
 * run first. saveHead does the bitmap work and writes the file. uploadHead chains the upload
 * callback to a background server call. headSaved ends both upload paths by reporting the result
 * and, on success, finishing with the path as the result.
 */
package com.tormedex.cropphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.PublicBean;
import com.tormedex.view.DianZhongCommonTitle;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import app.api.ApiRepository;
import app.base.AppState;
import app.task.TaskExecutor;
import app.upload.QiniuUploader;
import app.upload.UploadCallback;

import app.common.AppPrefs;
import app.ui.ToastHelper;
import navigation.ActivityNavigator;

/**
 * Crops a picked photo into the user's head picture: the photo is shown with a square crop window
 * that the user moves and sizes; "确定" sends that square (200 px) to the image host and the server
 * as the head picture of the logged-in user, tells how that went and, once set, closes.
 */
public class CropPhotoActivity extends ActivityNavigator {

    /**
     * Edge in pixels of the saved head picture: saveHead scales the crop to HEAD_SIZE by
     * HEAD_SIZE, and the same value is passed as width and height to the uploader.
     */
    public static final int HEAD_SIZE = 200;

    private DianZhongCommonTitle commonTitle;
    private CropImageView imageView;
    private Button confirmButton;
    /**
     * Half-size decode of the picked photo, set in initData. saveHead cuts the crop out of it, so
     * the rect from CropImageView is used as pixel coordinates of this bitmap, not of the original
     * file.
     */
    private Bitmap bitmap;

    public static void launch(Activity activity, String imagePath) {
        Intent intent = new Intent(activity, CropPhotoActivity.class);
        intent.putExtra("imagePath", imagePath);
        activity.startActivity(intent);
        ActivityNavigator.showActivity(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_common_page);
    }

    @Override
    public void initView() {
        commonTitle = findViewById(R.id.commontitle);
        ViewGroup content = findViewById(R.id.layout_content);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        imageView = new CropImageView(this);
        column.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        confirmButton = new Button(this);
        confirmButton.setText("确定");
        column.addView(confirmButton);
        content.addView(column);
    }

    @Override
    public void initData() {
        commonTitle.setTitle("设置头像");
        String path = getIntent().getStringExtra("imagePath");
        if (!TextUtils.isEmpty(path)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 2 decodes every second pixel in each direction, so a 4000×3000
            // photo becomes a 2000×1500 bitmap using a quarter of the memory.
            options.inSampleSize = 2;
            bitmap = BitmapFactory.decodeFile(path, options);
        }
        // Reached with a null bitmap both when no path was passed and when decoding fails; the
        // page then closes without showing anything.
        if (bitmap == null) {
            ToastHelper.showShortToast("设置头像失败,请稍候重试！");
            finish();
            return;
        }
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void setListener() {
        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveHead();
            }
        });
    }

    private void saveHead() {
        Rect crop = imageView.getCroppedRect();
        Bitmap square = Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
        // Scales the cut region to 200×200, so a 600×600 crop is shrunk by three; filtering
        // smooths the result.
        Bitmap head = Bitmap.createScaledBitmap(square, HEAD_SIZE, HEAD_SIZE, true);
        // The timestamp gives every save its own file in the app's private files directory.
        File file = new File(getFilesDir(), "head_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            head.compress(Bitmap.CompressFormat.PNG, 100, out);
            showDialog();
            uploadHead(file.getAbsolutePath());
        } catch (Exception e) {
            ALog.printStackTrace(e);
            ToastHelper.showShortToast("设置头像失败,请稍候重试！");
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Sends the head picture to the image host, then its url to the server as the user's avatar
     * (243); the user is told how that ended, and on success the picture is kept and the page closes.
     */
    private void uploadHead(final String path) {
        QiniuUploader.getInstance().uploadImages(Collections.singletonList(path), HEAD_SIZE, HEAD_SIZE, 2,
                AppPrefs.getInstance(this).getUserId(), new UploadCallback() {
            @Override
            public void onComplete(List<String> done, List<String> failed, final List<String> urls) {
                // The server call runs on a TaskExecutor task rather than inside the callback. Its
                // result is handed back through runOnMain, since headSaved dismisses the dialog,
                // shows toasts and finishes the activity.
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        PublicBean bean = null;
                        try {
                            // Only the first url is sent. Any exception from the request is logged
                            // and leaves bean null, which counts as failure below.
                            bean = ApiRepository.getInstance(AppState.getAppContext()).uploadPhoto(urls.get(0), "", "");
                        } catch (Exception e) {
                            ALog.printStackTrace(e);
                        }
                        final boolean saved = bean != null && bean.isSuccess();
                        TaskExecutor.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                headSaved(saved, path);
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailed(int code) {
                ALog.e("CropPhotoActivity upload failed " + code);
                // An upload failure skips the server call and goes straight to the failure path.
                headSaved(false, path);
            }
        });
    }

    private void headSaved(boolean saved, String path) {
        // The dialog is dismissed first, so it closes on both outcomes.
        dissMissDialog();
        if (!saved) {
            ToastHelper.showShortToast("设置头像失败,请稍候重试！");
            return;
        }
        // On success the local PNG path, not the uploaded url, is stored as the account picture
        // and returned under "imagePath".
        AppPrefs.getInstance(this).setAccountPictureForUser(path);
        ToastHelper.showShortToast("头像设置成功");
        setResult(RESULT_OK, new Intent().putExtra("imagePath", path));
        finish();
    }

    @Override
    public String getTagName() {
        return "CropPhotoActivity";
    }
}
