package com.tormedex.person;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.Main2Activity;
import com.tormedex.cropphoto.CropPhotoActivity;
import com.tormedex.start.StartHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

import app.common.AppPrefs;
import app.upload.QiniuUploader;
import stubserver.ImageHost;
import stubserver.StubServer;

/**
 * J33: the avatar on the person tab: a photo picked from the gallery is cropped to the head and
 * kept as the user's picture, sent to the image host and its url to the server as the avatar.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest {

    private StartHarness harness;

    @After
    public void tearDown() {
        harness.close();
    }

    @Test
    public void pickAndCropAvatar() throws Exception {
        harness = new StartHarness(System.out);
        Main2Activity main = PersonTab.open(harness, StartHarness.dataDir());
        String host = "http://127.0.0.1:" + StubServer.getPort() + "/upload";
        QiniuUploader.getInstance().setUploadConfig("stub-token", host, host);
        AppPrefs.getInstance().setBindAccountLoginStatus(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent pick = new Intent(Intent.ACTION_PICK, null);
        pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "com.example.gallery.Pick";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(pick, gallery);

        main.findViewById(R.id.circleview_photo).performClick();
        harness.run(100);
        File photo = Files.createTempFile("photo", ".png").toFile();
        ImageIO.write(new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB), "png", photo);
        // the app reads "file:///" + a path from the file system root (a device's working directory)
        String fromRoot = Paths.get("").toAbsolutePath().relativize(photo.toPath().toAbsolutePath()).toString();
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///" + fromRoot)));
        assertTrue(harness.runUntilFront(CropPhotoActivity.class, 3000));

        LoginTest.clickText(harness.current(), "确定");
        assertTrue(harness.runUntilFront(Main2Activity.class, 3000));
        String avatar = AppPrefs.getInstance().getAccountPictureForUser();
        assertTrue(avatar, avatar.endsWith(".png") && new File(avatar).length() > 0);
        assertTrue(harness.runUntil(() -> !StubServer.getStore().user().get("avatar").getAsString().isEmpty(), 5000));
        String url = StubServer.getStore().user().get("avatar").getAsString();
        assertTrue(url, url.startsWith(host + "/image/") && ImageHost.IMAGES.containsKey(url.substring(host.length() + 1)));
    }
}
