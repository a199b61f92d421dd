/*
 * Tests the app's update offer against the test backend. Each test rewrites the version fields of
 * the start-up reply with serve, which restarts the backend on a changed copy of the seed. It then
 * starts MainActivity and polls until the offer dialog shows; offer() finds that dialog by its
 * update_now button. The tests check the installer hand-off, the fallback after a failed download,
 * and whether the offer shows or can be dismissed.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rennevel.hiniutrip.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static com.rennevel.hiniutrip.ui.activity.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @Rule
    public final Screens screens = new Screens();

    @Test
    public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        serve("2", "1");
        screens.start(MainActivity.class, new Intent());
        assertTrue(until(() -> offer() != null));
        assertEquals("发现新版本", ((TextView) offer().findViewById(R.id.update_name)).getText().toString());

        tap(offer().findViewById(R.id.update_now));
        // install is looked up once, and that same view is then polled until the download finishes
        // and makes it visible.
        View install = offer().findViewById(R.id.install_now);
        assertTrue(until(() -> install.getVisibility() == View.VISIBLE));
        tap(install);

        Intent installer = started();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The start-up reply names the package URL, and the bytes served there must equal the file
        // the installer intent points at, so a partial or wrong download fails here.
        try (InputStream apk = new URL(backend("lx/init-info-v02").getString("android_update_apk")).openStream()) {
            assertArrayEquals(apk.readAllBytes(), Files.readAllBytes(new File(installer.getData().getPath()).toPath()));
        }
    }

    /** A download that can't be had brings the offer back, to be asked for again. */
    @Test
    public void aFailedDownloadBringsTheOfferBack() throws Exception {
        // Port 1 is not the backend's port 8642, so the package can't be fetched there and the
        // dialog has to fall back to its text view.
        screens.serve(init -> init.fluentPut("android_version_latest", "2").put("android_update_apk", "http://127.0.0.1:1/hiniutrip.apk"));
        screens.start(MainActivity.class, new Intent());
        assertTrue(until(() -> offer() != null));

        tap(offer().findViewById(R.id.update_now));
        assertTrue(until(() -> offer().findViewById(R.id.update_text_ll).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, offer().findViewById(R.id.update_progress_ll).getVisibility());
        assertEquals("网络连接异常，请检查您的网络设置", toast());
    }

    /** The same version offers nothing (the start shows its other tip); below the minimum the offer can't be dismissed. */
    @Test
    public void theOfferFollowsTheVersionsOfTheStartUpReply() throws Exception {
        serve("1", "1");
        screens.start(MainActivity.class, new Intent());
        // With latest equal to minimum at 1 no offer appears, so the test waits for the
        // register-tip dialog (regtip_get) instead; this shows the start-up reply was handled
        // before offer() is checked for null.
        assertTrue(until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.regtip_get) != null));
        assertNull(offer());

        serve("3", "2");
        screens.start(MainActivity.class, new Intent());
        assertTrue(until(() -> offer() != null));
        assertEquals(View.GONE, offer().findViewById(R.id.update_cancel).getVisibility());
    }

    /** The stand-in on its seed with the start-up reply's latest and minimum versions set. */
    private void serve(String latest, String minimum) throws Exception {
        screens.serve(init -> init.fluentPut("android_version_latest", latest).put("android_version_minimum", minimum));
    }

    /** The update offer on screen, or null. */
    private static Dialog offer() {
        // ShadowDialog keeps dialogs that were shown earlier, so a dismissed one is skipped by
        // isShowing, and the first showing dialog with update_now is returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.update_now) != null) {
                return dialog;
            }
        }
        return null;
    }
}
