package com.tormedex.campaign;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormedex.start.StartHarness;

/** The app started past its guide; a link tapped elsewhere opens it as the device would. */
final class Links {

    private Links() {
    }

    /** The link goes to the activity of the app that the manifest says takes it. */
    static void tap(StartHarness harness, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo info = harness.current().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("an activity takes " + link, info);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        harness.current().startActivity(intent);
    }

    /** The first view of the type showing the text, under root. */
    static <T extends TextView> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
