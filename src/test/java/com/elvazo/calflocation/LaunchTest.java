/*
 * Tests LauncherActivity's consent flow: the ConfirmDialog shown on first launch, its agree and
 * decline buttons, and the agreement link that opens LoginWebActivity, whose buttons act as the
 * dialog's do. Agreement shows in XMMap's "NewUser" value, which becomes "true" after agreeing and
 * stays "" after declining; a later launch reads that value to decide whether to show the dialog.
 * assertStarted takes the next intent from the shadow's queue, so each call consumes one started
 * activity.
 */
package com.elvazo.calflocation;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.elvazo.calflocation.home.HomeActivity;
import com.elvazo.calflocation.launcher.LauncherActivity;
import com.elvazo.lib_base.ConfirmDialog;
import com.elvazo.lib_xmmap.XMMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the consent dialog on first launch, its links and LoginWebActivity's answers. */
public class LaunchTest extends AppTestBase {

    /**
     * Consumes one queued intent; if nothing was started, next is null and the component lookup
     * throws.
     */
    private static void assertStarted(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void agreeingOpensHomeAndLaterLaunchesSkipTheDialog() {
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        LauncherActivity launcher = controller.get();
        // The cast fails if the latest dialog is not the consent dialog.
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Leaving the app and coming back finds the dialog still waiting.
        controller.pause().stop().restart().start().resume();
        assertFalse(launcher.isFinishing());
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.mSureTv));
        // The missing permissions are asked for in one request; home opens once it is answered.
        String[] asked = shadowOf(launcher).getLastRequestedPermission().requestedPermissions;
        // assertArrayEquals checks order too, so the three permissions must be requested together
        // and in this order.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);
        assertFalse(launcher.isFinishing());
        // Two denials still lead to home, which shows that home opens once the request is
        // answered, whether or not it is granted.
        launcher.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertStarted(launcher, HomeActivity.class);
        assertEquals("true", XMMap.getDefault().getString("NewUser"));
        assertTrue(launcher.isFinishing());

        // The flag stored above makes this launch go straight to home.
        LauncherActivity again = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertStarted(again, HomeActivity.class);
        // The latest dialog is still the first one, so the second launch showed no new dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void decliningExitsAndAsksAgainNextTime() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.mCancelTv));
        assertTrue(launcher.isFinishing());
        assertNull(shadowOf(launcher).getNextStartedActivity());
        // Declining stores nothing, so the value read back is empty.
        assertEquals("", XMMap.getDefault().getString("NewUser"));

        Robolectric.buildActivity(LauncherActivity.class).setup();
        // With nothing stored, the next launch shows a new dialog instance.
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opens the dialog's 服务协议 link as a tap on it would, and the page it starts. */
    private static LoginWebActivity openAgreement(LauncherActivity launcher) {
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.mContentTv);
        Spanned text = (Spanned) content.getText();
        // Invokes the ClickableSpan that covers offsets 112 to 113 of the dialog text; if the text
        // changes so that no span covers those offsets, [0] throws.
        text.getSpans(112, 113, ClickableSpan.class)[0].onClick(content);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(LoginWebActivity.class, intent).setup().get();
    }

    @Test
    public void agreementPageShowsItsUrlAndItsButtonsAnswerLikeTheDialog() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        LoginWebActivity web = openAgreement(launcher);
        // Compares the URL the WebView shadow last loaded with the one held by the enum.
        assertEquals(LoginWebActivity.URL.URL_USER_AGREEMENT.getUrl(),
                shadowOf((android.webkit.WebView) web.findViewById(R.id.vWebView)).getLastLoadedUrl());
        click(web.findViewById(R.id.mRefuse));
        // Refusing on the page finishes both the page and the launcher behind it.
        assertTrue(web.isFinishing() && launcher.isFinishing());
        assertEquals("", XMMap.getDefault().getString("NewUser"));

        // Because the refusal stored nothing, this launch shows the dialog again, so its link can
        // be opened.
        LauncherActivity second = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        web = openAgreement(second);
        click(web.findViewById(R.id.mAgree));
        // Agreeing on the page starts home from the page itself, not from the launcher.
        assertStarted(web, HomeActivity.class);
        assertEquals("true", XMMap.getDefault().getString("NewUser"));
        assertTrue(web.isFinishing());
    }
}
