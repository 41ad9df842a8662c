package com.tormedex.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.Main2Activity;
import com.tormedex.cropphoto.AvatarActivity;
import com.tormedex.cropphoto.CropImageView;
import com.tormedex.cropphoto.CropPhotoActivity;
import com.tormedex.detail.DetailScreens;
import com.tormedex.start.StartHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

import app.common.AppPrefs;
import stubserver.ImageHost;
import stubserver.StubServer;

/**
 * J33: the avatar on the person tab: a photo taken with the camera, or one picked from the gallery
 * and cropped with the crop window the user moved and sized, is kept as the user's picture, sent to
 * the image host and its url to the server as the avatar.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest {

    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
    }

    @Test
    public void takeOrPickAndCropAvatar() throws Exception {
        harness = new StartHarness(System.out);
        Main2Activity main = PersonTab.open(harness, StartHarness.dataDir());
        String host = "http://127.0.0.1:" + StubServer.getPort() + "/upload";
        AppPrefs.getInstance().setBindAccountLoginStatus(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.camera";
        app.activityInfo.name = "com.example.camera.Shoot";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE).addCategory(Intent.CATEGORY_DEFAULT), app);
        Intent pick = new Intent(Intent.ACTION_PICK, null);
        pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(pick, app);

        // the camera: it writes the photo where the app asked and answers OK
        main.findViewById(R.id.circleview_photo).performClick();
        assertTrue(harness.runUntilFront(AvatarActivity.class, 3000));
        LoginTest.clickText(harness.current(), "拍照");
        ShadowActivity.IntentForResult shot = shadowOf(harness.current()).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the file behind the app's file provider's "external" root
        ImageIO.write(photo(), "jpg", new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length())));
        shadowOf(harness.current()).receiveResult(shot.intent, Activity.RESULT_OK, null);
        assertTrue(harness.runUntilFront(CropPhotoActivity.class, 3000));
        LoginTest.clickText(harness.current(), "确定");
        assertTrue(harness.runUntilFront(Main2Activity.class, 5000));
        assertEquals("头像设置成功", ShadowToast.getTextOfLatestToast());
        String url = StubServer.getStore().user().get("avatar").getAsString();
        assertTrue(url, url.startsWith(host + "/image/") && ImageHost.IMAGES.containsKey(url.substring(host.length() + 1)));

        // the gallery: the window is moved to the right end, then sized from its top-left corner
        harness.run(600); // the avatar takes no second tap within 500 ms
        main.findViewById(R.id.circleview_photo).performClick();
        assertTrue(harness.runUntilFront(AvatarActivity.class, 3000));
        LoginTest.clickText(harness.current(), "从相册选择");
        File photo = Files.createTempFile("photo", ".png").toFile();
        ImageIO.write(photo(), "png", photo);
        // the app reads "file:///" + a path from the file system root (a device's working directory)
        String fromRoot = Paths.get("").toAbsolutePath().relativize(photo.toPath().toAbsolutePath()).toString();
        Activity chooser = harness.current();
        shadowOf(chooser).receiveResult(shadowOf(chooser).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("file:///" + fromRoot)));
        assertTrue(harness.runUntilFront(CropPhotoActivity.class, 3000));
        CropImageView crop = DetailScreens.find(harness.current().getWindow().getDecorView(), CropImageView.class);
        float w = crop.getWidth();
        float cy = crop.getHeight() / 2f;
        // the photo (120 x 60 as read) fills the width; the window starts as its middle square
        assertEquals(new Rect(30, 0, 90, 60), crop.getCroppedRect());
        drag(crop, w / 2, cy, w, cy);
        assertEquals(new Rect(60, 0, 120, 60), crop.getCroppedRect());
        drag(crop, w / 2, cy - w / 4, w * 3 / 4, cy);
        Rect sized = crop.getCroppedRect();
        assertTrue(sized.toString(), sized.left > 60 && sized.right == 120 && sized.bottom == 60 && sized.width() == sized.height());
        // with the host out of reach the upload fails: the user is told and stays on the page
        harness.pointAppAtNoServer();
        LoginTest.clickText(harness.current(), "确定");
        assertTrue(harness.runUntil(() -> "设置头像失败,请稍候重试！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(harness.current() instanceof CropPhotoActivity && !harness.current().isFinishing());
        harness.pointAppAtServer();
        LoginTest.clickText(harness.current(), "确定");
        assertTrue(harness.runUntilFront(Main2Activity.class, 5000));
        String avatar = AppPrefs.getInstance().getAccountPictureForUser();
        assertTrue(avatar, avatar.endsWith(".png") && new File(avatar).length() > 0);
        assertEquals("头像设置成功", ShadowToast.getTextOfLatestToast());
        String second = StubServer.getStore().user().get("avatar").getAsString();
        assertTrue(second, !second.equals(url) && ImageHost.IMAGES.containsKey(second.substring(host.length() + 1)));
    }

    private static BufferedImage photo() {
        return new BufferedImage(240, 120, BufferedImage.TYPE_INT_RGB);
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
