package app.presenter;

import android.content.Intent;

import com.tormedex.activity.person.PersonFeedBackActivity;

import app.common.PermissionChecker;

import java.util.LinkedList;
import java.util.List;

/**
 * What the feedback page asks of its presenter: pick, remove and upload screenshots, submit the
 * feedback, and the page's activity result.
 */
public interface FeedBackContract {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void choosePhoto();

    PermissionChecker getPermissionHelper();

    void submitFeedback(String content, String phone, List<String> selectTypesList,
                        LinkedList<PersonFeedBackActivity.FeedBackUploadBean> datasList);

    void deletePhoto(String imagePath);

    void destroy();
}
