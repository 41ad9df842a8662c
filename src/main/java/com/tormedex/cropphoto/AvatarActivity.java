/*
 * Builds the avatar-source page: a bottom-aligned column of three text rows, created in code, is
 * added to the common page's content area. The rows' clicks go to AvatarPresenter. The camera row
 * first runs a permission check through the shared PermissionChecker. The activity forwards the
 * permission results and activity results to the checker and the presenter. setListener uses the
 * views that initView creates, so initView must have run first.
 */
package com.tormedex.cropphoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.view.DianZhongCommonTitle;

import app.common.DensityUtils;
import app.common.PermissionChecker;
import app.presenter.AvatarPresenter;
import app.view.DialogView;
import navigation.ActivityNavigator;

/**
 * The avatar's source, offered when the avatar is tapped: "拍照" takes a photo with the camera
 * (once the camera permission is given), "从相册选择" picks one from the gallery; AvatarPresenter
 * hands the photo on to CropPhotoActivity and closes this page.
 */
public class AvatarActivity extends ActivityNavigator implements DialogView {

    private DianZhongCommonTitle commonTitle;
    private AvatarPresenter presenter;
    /**
     * One instance per activity, so the request started through bindData and the result passed to
     * handleRequestResult reach the same checker and its callback.
     */
    private final PermissionChecker permissionChecker = new PermissionChecker();
    private TextView cameraView;
    private TextView galleryView;
    private TextView cancelView;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, AvatarActivity.class));
        // Called right after startActivity on the activity that launched this page.
        ActivityNavigator.showActivity(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; the views that initView looks up, commontitle and
        // layout_content, come from this layout.
        setContentView(R.layout.ac_common_page);
    }

    /**
     * Builds a centered row that fills the column's width and appends it, so rows appear in the
     * order they are added.
     */
    private TextView addRow(LinearLayout column, String text) {
        TextView row = new TextView(this);
        // Padding of 15dp turned into pixels, for example 30 px at density 2, on all four sides.
        int pad = DensityUtils.dip2px(this, 15);
        row.setPadding(pad, pad, pad, pad);
        row.setGravity(Gravity.CENTER);
        row.setText(text);
        column.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return row;
    }

    @Override
    public void initView() {
        commonTitle = findViewById(R.id.commontitle);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        // Bottom gravity pushes the three rows to the foot of the full-height column.
        column.setGravity(Gravity.BOTTOM);
        cameraView = addRow(column, "拍照");
        galleryView = addRow(column, "从相册选择");
        cancelView = addRow(column, "取消");
        ((ViewGroup) findViewById(R.id.layout_content)).addView(column, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The presenter is created last, after the views exist.
        presenter = new AvatarPresenter(this);
    }

    @Override
    public void initData() {
        commonTitle.setTitle("设置头像");
        // The presenter's own setup runs after the title is set.
        presenter.initData();
    }

    @Override
    public void setListener() {
        // Permission results reach the checker here, which then calls the callback given to
        // bindData.
        setOnRequestPermissionsResultListener(new PermissionChecker.PermissionResultListener() {
            @Override
            public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                permissionChecker.handleRequestResult(requestCode, permissions, grantResults);
            }
        });
        cameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera row goes through the permission check first: granted leads to
                // presenter.onViewCreated, denied to finishWithError with the reason shown to the
                // user.
                presenter.bindData(permissionChecker, new PermissionChecker.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        presenter.onViewCreated();
                    }

                    @Override
                    public void onPermissionDenied() {
                        presenter.finishWithError("拍照需要开启相机权限");
                    }
                });
            }
        });
        galleryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery row needs no permission check here and calls presenter.onResume
                // directly.
                presenter.onResume();
            }
        });
        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow and the cancel row both just close the page.
                finish();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the presenter after the base class has seen it.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void hideDialog() {
        // DialogView's hideDialog maps onto the base class's dissMissDialog.
        dissMissDialog();
    }

    @Override
    public String getTagName() {
        // A fixed tag name for this page.
        return "AvatarActivity";
    }
}
