package com.rennevel.hiniutrip.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.RenneVelApplication;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static com.rennevel.hiniutrip.TestScreens.await;
import static com.rennevel.hiniutrip.TestScreens.backend;
import static com.rennevel.hiniutrip.TestScreens.closeAll;
import static com.rennevel.hiniutrip.TestScreens.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private com.sun.net.httpserver.HttpServer backend;

    @After
    public void stopBackend() {
        closeAll();
        backend.stop(0);
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        serve("2", "1");
        MainActivity main = open(new Intent(RenneVelApplication.getInstance(), MainActivity.class));
        assertTrue(await(() -> offer() != null));
        assertEquals("发现新版本", ((TextView) offer().findViewById(R.id.update_name)).getText().toString());

        offer().findViewById(R.id.update_now).performClick();
        View install = offer().findViewById(R.id.install_now);
        assertTrue(await(() -> install.getVisibility() == View.VISIBLE));
        install.performClick();

        Intent installer = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        try (InputStream apk = new URL(backend("lx/init-info-v02").getString("android_update_apk")).openStream()) {
            assertArrayEquals(apk.readAllBytes(), Files.readAllBytes(new File(installer.getData().getPath()).toPath()));
        }
    }

    /** The same version offers nothing (the start shows its other tip); below the minimum the offer can't be dismissed. */
    @Test
    public void theOfferFollowsTheVersionsOfTheStartUpReply() throws Exception {
        serve("1", "1");
        open(new Intent(RenneVelApplication.getInstance(), MainActivity.class));
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.regtip_get) != null));
        assertNull(offer());

        closeAll();
        backend.stop(0);
        serve("3", "2");
        open(new Intent(RenneVelApplication.getInstance(), MainActivity.class));
        assertTrue(await(() -> offer() != null));
        assertEquals(View.GONE, offer().findViewById(R.id.update_cancel).getVisibility());
    }

    /** Starts the backend stand-in on its seed with the start-up reply's latest and minimum versions set. */
    private void serve(String latest, String minimum) throws Exception {
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
        seed.getJSONObject("init").put("android_version_latest", latest);
        seed.getJSONObject("init").put("android_version_minimum", minimum);
        File file = folder.newFile();
        Files.write(file.toPath(), seed.toJSONString().getBytes(StandardCharsets.UTF_8));
        backend = server.BackendServer.start(8642, file.getPath());
    }

    /** The update offer on screen, or null. */
    private static Dialog offer() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.update_now) != null) {
                return dialog;
            }
        }
        return null;
    }
}
