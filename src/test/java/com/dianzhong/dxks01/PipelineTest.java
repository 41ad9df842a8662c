package com.dianzhong.dxks01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The build's pipeline: R, the resource package and the manifest reach the app under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class PipelineTest {
    @Test
    public void layoutFromResInflatesInAnActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.getLayoutInflater().inflate(R.layout.a_guide_v2, root, true);
        activity.setContentView(root);
        TextView ok = activity.findViewById(R.id.btn_ok);
        assertNotNull(ok);
        assertEquals(activity.getString(R.string.guide_ok), ok.getText().toString());
    }
}
