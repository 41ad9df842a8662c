/*
 * Collects feedback. initView builds the text box, a row of screenshot cells, a phone field and a
 * submit button in code. The photos list drives the screenshot row, and refreshPhotos rebuilds the
 * row from it after each change. The presenter picks and deletes photos and reports back through
 * selectPhotoSuccess and deletePhoto, while submit passes the trimmed text, the phone and the
 * photos list to submitFeedback. Activity and permission results are forwarded to the presenter so
 * its picker and permission helper receive them.
 */
package com.tormedex.activity.person;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.view.DianZhongCommonTitle;

import java.util.ArrayList;
import java.util.LinkedList;

import app.common.DensityUtils;
import app.dialog.TwoButtonDialog;
import app.presenter.FeedBackContract;
import app.presenter.FeedBackPresenter;
import app.view.FeedbackView;
import navigation.ActivityNavigator;

/**
 * The feedback page: the user's text, contact and up to three screenshots (FeedBackUploadBean)
 * go to the server through FeedBackPresenter.
 */
public class PersonFeedBackActivity extends ActivityNavigator implements FeedbackView {

    /**
     * Cap on the size of the photos list with the add cell counted, so three picked screenshots
     * leave no room for the add cell.
     */
    private static final int MAX_PHOTOS = 3;

    private DianZhongCommonTitle commonTitle;
    private EditText contentEdit;
    private EditText phoneEdit;
    private LinearLayout photoLayout;
    private Button submitButton;
    private FeedBackContract presenter;
    /** The screenshots picked, then the "add" cell (empty path) while fewer than three. */
    private final LinkedList<FeedBackUploadBean> photos = new LinkedList<>();

    /**
     * One screenshot row of the page: the picked image's path (empty for the "add" cell).
     */
    public static class FeedBackUploadBean implements java.io.Serializable {
        public String imagePath;

        public FeedBackUploadBean(String imagePath) {
            this.imagePath = imagePath;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_common_page);
    }

    @Override
    public void initView() {
        commonTitle = findViewById(R.id.commontitle);
        FrameLayout content = findViewById(R.id.layout_content);
        int pad = DensityUtils.dip2px(this, 16);
        ScrollView scrollView = new ScrollView(this);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(pad, pad, pad, pad);
        contentEdit = new EditText(this);
        contentEdit.setHint("请描述您遇到的问题（200字以内）");
        contentEdit.setMinLines(4);
        column.addView(contentEdit);
        photoLayout = new LinearLayout(this);
        photoLayout.setOrientation(LinearLayout.HORIZONTAL);
        column.addView(photoLayout);
        phoneEdit = new EditText(this);
        phoneEdit.setHint("手机号（选填）");
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        column.addView(phoneEdit);
        submitButton = new Button(this);
        submitButton.setText("提交");
        column.addView(submitButton);
        scrollView.addView(column);
        content.addView(scrollView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initData() {
        commonTitle.setTitle("意见反馈");
        presenter = new FeedBackPresenter(this);
        // The list starts with only the add cell, so the first row offers to pick a screenshot.
        photos.add(new FeedBackUploadBean(""));
        refreshPhotos();
    }

    @Override
    public void setListener() {
        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photos list goes as it stands, the add cell's empty entry included, with an
                // empty list as the third argument.
                presenter.submitFeedback(contentEdit.getText().toString().trim(), phoneEdit.getText().toString().trim(),
                        new ArrayList<String>(), photos);
            }
        });
    }

    /**
     * One cell per screenshot (a long press removes it) and the "add" cell that picks one.
     */
    private void refreshPhotos() {
        // All cells are rebuilt from photos, so the row always follows the list's order.
        photoLayout.removeAllViews();
        int pad = DensityUtils.dip2px(this, 8);
        for (final FeedBackUploadBean bean : photos) {
            TextView cell = new TextView(this);
            cell.setPadding(pad, pad, pad, pad);
            cell.setTextColor(Color.parseColor("#666666"));
            // An empty path marks the add cell, and tapping it asks the presenter to pick a photo.
            if (TextUtils.isEmpty(bean.imagePath)) {
                cell.setText("+ 添加截图");
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.choosePhoto();
                    }
                });
            } else {
                // Shows only the file name, so "a/b/shot.png" shows "shot.png"; a path without '/'
                // gives lastIndexOf -1, so the whole path is shown.
                cell.setText(bean.imagePath.substring(bean.imagePath.lastIndexOf('/') + 1));
                cell.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        presenter.deletePhoto(bean.imagePath);
                        // Returning true consumes the long press, so no click follows it.
                        return true;
                    }
                });
            }
            photoLayout.addView(cell);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter receives every picker or camera result.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The presenter may have no permission helper, and then the result goes nowhere.
        if (presenter.getPermissionHelper() != null) {
            presenter.getPermissionHelper().handleRequestResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter exists only once initData has run.
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void selectPhotoSuccess(String photoUrl) {
        // An empty path would look like the add cell, so it is ignored.
        if (TextUtils.isEmpty(photoUrl)) {
            return;
        }
        // The new screenshot goes before the "add" cell, which leaves at the third one.
        photos.add(photos.size() - 1, new FeedBackUploadBean(photoUrl));
        // Example: two screenshots and the add cell make three. A third screenshot goes in at
        // index 2, making four, so the add cell at the end is removed and the row holds three
        // screenshots.
        if (photos.size() > MAX_PHOTOS) {
            photos.removeLast();
        }
        refreshPhotos();
    }

    @Override
    public void deletePhoto(String photoUrl) {
        // Only the first entry with that path is removed. The break also ends the loop right after
        // the removal, since iterating on over the changed list would throw
        // ConcurrentModificationException.
        for (FeedBackUploadBean bean : photos) {
            if (TextUtils.equals(bean.imagePath, photoUrl)) {
                photos.remove(bean);
                break;
            }
        }
        // The add cell comes back when the list is empty or ends in a screenshot: [A, B, C] less B
        // gives [A, C, add]. If the add cell is already last, nothing is added.
        if (photos.isEmpty() || !TextUtils.isEmpty(photos.getLast().imagePath)) {
            photos.add(new FeedBackUploadBean(""));
        }
        refreshPhotos();
    }

    @Override
    public void feedbackSuccess() {
        // The loading dialog comes down before the message shows and the page closes.
        hideLoaddingDialog();
        showMessage("提交成功，感谢您的反馈");
        finish();
    }

    /**
     * The upload was refused for the phone's clock: the date settings are offered.
     */
    @Override
    public void showTimeSettingDialog() {
        new TwoButtonDialog(this).showTexts("手机时间不正确，请校准后重试", "去设置", "取消", new TwoButtonDialog.ChoiceCallback() {
            @Override
            public void onRightClick() {
                try {
                    // A device without a date settings screen throws here, and the message then
                    // tells the user to set the time in system settings instead.
                    startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
                } catch (Exception e) {
                    showMessage("请在系统设置中校准时间");
                }
            }

            @Override
            public void onLeftClick() {
            }
        });
    }

    @Override
    public void showLoaddingDialog() {
        showDialogByType(2);
    }

    @Override
    public void hideLoaddingDialog() {
        dissMissDialog();
    }

    @Override
    public String getTagName() {
        return "PersonFeedBackActivity";
    }
}
