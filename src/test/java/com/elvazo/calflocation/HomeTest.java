/*
 * Robolectric tests for HomeActivity, run against the test server from AppTestBase. The first test
 * finds which of the four tab fragments is visible through shownTab, while the bottom radio
 * buttons are clicked and while onActivityResult delivers tab result codes. The second test makes
 * the server report a newer version code. It then follows the UpdateAppActivity that home starts
 * through a failed download and a retried one. Finally it compares the bytes behind the install
 * intent with what the server serves. The server's version is reset in a finally block, so the
 * test's newer version lasts only for that test.
 */
package com.elvazo.calflocation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elvazo.calflocation.home.HomeActivity;
import com.elvazo.calflocation.home.HomeActivity.HomeActivityResultCode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import update.UpdateAppActivity;
import update.UpdateAppUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the home tabs and the version check with its download. */
public class HomeTest extends AppTestBase {

    /** The index of the one tab fragment shown, the others hidden. */
    private static int shownTab(HomeActivity home) {
        // Takes the first four fragments of the manager as the tabs, in index order, and returns
        // -1 if all four are hidden; with fewer than four fragments, get throws.
        List<Fragment> tabs = home.getSupportFragmentManager().getFragments();
        int shown = -1;
        for (int i = 0; i < 4; i++) {
            if (!tabs.get(i).isHidden()) {
                // Fails as soon as a second visible fragment is found, so a tab left showing by a
                // switch cannot pass unnoticed.
                assertEquals("only one tab shown", -1, shown);
                shown = i;
            }
        }
        return shown;
    }

    @Test
    public void tabsSwitchByTheRadioGroupAndByResultCodes() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(0, shownTab(home));
        // Ordered so that, starting on tab 0, each click moves one tab on: i=0 clicks radio1 and
        // expects 1, and so on until i=3 clicks radio0 and expects (3+1)%4 = 0.
        int[] radios = {R.id.radio1, R.id.radio2, R.id.radio3, R.id.radio0};
        for (int i = 0; i < radios.length; i++) {
            home.findViewById(radios[i]).performClick();
            // Fragment transactions are posted to the main looper, so it is drained before the
            // hidden flags are read.
            shadowOf(home.getMainLooper()).idle();
            assertEquals((i + 1) % 4, shownTab(home));
        }
        // A screen started from home answers with a tab's result code, the tab index in FRAGMENT_ID.
        shadowOf(home).callOnActivityResult(1, HomeActivityResultCode.SHOW_SECURITY, new Intent().putExtra("FRAGMENT_ID", 2));
        shadowOf(home.getMainLooper()).idle();
        assertEquals(2, shownTab(home));
        // The bottom bar follows, so the tab checked before the result can be tapped again.
        home.findViewById(R.id.radio0).performClick();
        shadowOf(home.getMainLooper()).idle();
        assertEquals(0, shownTab(home));
        shadowOf(home).callOnActivityResult(1, HomeActivityResultCode.SHOW_MINE, new Intent().putExtra("FRAGMENT_ID", 3));
        shadowOf(home.getMainLooper()).idle();
        assertEquals(3, shownTab(home));
        // Any other result leaves the tab alone.
        shadowOf(home).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("FRAGMENT_ID", 1));
        shadowOf(home.getMainLooper()).idle();
        assertEquals(3, shownTab(home));
        // Without an intent the result code alone names the tab.
        shadowOf(home).callOnActivityResult(1, HomeActivityResultCode.SHOW_LOCATION, null);
        shadowOf(home.getMainLooper()).idle();
        assertEquals(1, shownTab(home));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths, for the percentage label
    public void newerVersionOnTheServerShowsTheUpdateScreenAndDownloads() throws Exception {
        // One above the build's own VERSION_CODE, so the server's version counts as newer and the
        // update screen is started.
        SERVER.setNewestVersion(BuildConfig.VERSION_CODE + 1, "修复了若干问题", 0);
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // A one-element array lets the lambda store the intent, because a lambda can only
            // capture effectively final locals.
            Intent[] next = new Intent[1];
            // The version check does not finish during setup, so the test waits until the
            // application records a started activity.
            waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            assertEquals(UpdateAppActivity.class.getName(), next[0].getComponent().getClassName());
            // Built from the recorded intent, so the screen receives the extras home put into it.
            UpdateAppActivity update = Robolectric.buildActivity(UpdateAppActivity.class, next[0]).setup().get();
            assertTrue("drawn as a dialog", update.getWindow().isFloating());
            assertEquals("修复了若干问题", ((TextView) update.findViewById(R.id.tv_update_content)).getText().toString());

            // A failed download turns the status into 重试, and 重试 downloads again.
            UpdateAppUtils.getInstance().apkUrl("http://localhost:1/app.apk"); // nothing listens there
            click(update.findViewById(R.id.btn_update_sure));
            // The tap swaps the confirm section for the progress section before any result of the
            // download is known.
            assertEquals(View.GONE, update.findViewById(R.id.checkVersionRoot1).getVisibility());
            assertEquals(View.VISIBLE, update.findViewById(R.id.checkVersionRoot2).getVisibility());
            TextView retry = update.findViewById(R.id.checkVersionRetry);
            waitFor(() -> "重试".equals(retry.getText().toString()));
            // The retry must use the server's real APK path, otherwise it would fail again.
            UpdateAppUtils.getInstance().apkUrl(BASE_URL + "download/app.apk");
            click(retry);
            // When the download is done the APK goes to the package installer and the app closes.
            waitFor(home::isFinishing);
            // Full progress, read after home has finished.
            assertEquals(100, ((ProgressBar) update.findViewById(R.id.checkVersionProgressBar)).getProgress());
            TextView label = update.findViewById(R.id.progressValue);
            // The label is updated through the main looper, so the looper is drained before its
            // text and layout are checked.
            shadowOf(update.getMainLooper()).idle();
            assertEquals("100%", label.getText().toString());
            // NATIVE graphics measures real text widths, so this check and the next one catch a
            // 100% label that wraps onto a second line or is cut off.
            assertEquals(1, label.getLineCount());
            assertEquals(0, label.getLayout().getEllipsisCount(0));

            Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // Without the read grant, the package installer could not open the content URI handed
            // to it.
            assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            ByteArrayOutputStream apk = new ByteArrayOutputStream();
            // Reads the downloaded file back through the app's own content resolver, byte by byte,
            // until read returns -1.
            try (InputStream in = update.getContentResolver().openInputStream(install.getData())) {
                for (int b; (b = in.read()) != -1; ) apk.write(b);
            }
            // Fetches the same URL directly to get the expected bytes for the comparison.
            byte[] served = new OkHttpClient().newCall(new Request.Builder().url(BASE_URL + "download/app.apk").build()).execute().body().bytes();
            assertArrayEquals(served, apk.toByteArray());
        } finally {
            // Runs even when an assertion fails, so later tests do not find a newer version on the
            // server.
            SERVER.setNewestVersion(0, "", 0);
        }
    }
}
