/*
 * Robolectric tests drive the mine tab of HomeActivity and MyQrActivity, then check the screen
 * against answers fetched through AppTestBase's call. openMine must run first. It stores the
 * activity in home, which mine, text and nextScreen all read, and it switches to the tab through
 * its radio button before those helpers look up views in the fourth fragment. Each test checks
 * what the tab shows, which activity a tap starts, and what the server answers afterwards.
 */
package com.elvazo.calflocation.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvazo.calflocation.AppTestBase;
import com.elvazo.calflocation.R;
import com.elvazo.calflocation.WebActivity;
import com.elvazo.calflocation.home.HomeActivity;
import com.elvazo.calflocation.home.mine.function.view.activity.FunCommonProblemActivity;
import com.elvazo.calflocation.home.mine.function.view.activity.FunCustomerServiceActivity;
import com.elvazo.calflocation.home.mine.function.view.activity.FunFastActivity;
import com.elvazo.calflocation.home.mine.function.view.activity.FunMoreSettingActivity;
import com.elvazo.calflocation.home.mine.model.MineInfoBean;
import com.elvazo.calflocation.home.mine.myqr.MyQrActivity;
import com.elvazo.calflocation.home.mine.vip.view.VipActivity;
import com.elvazo.calflocation.login.view.LoginActivity;
import com.elvazo.calflocation.utils.DB;
import com.king.zxing.CameraScan;
import com.king.zxing.CaptureActivity;
import com.king.zxing.util.CodeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: the mine tab of HomeActivity and MyQrActivity. */
public class MineTest extends AppTestBase {

    /**
     * Set only by openMine; every helper below dereferences it, so calling one before openMine
     * throws a NullPointerException.
     */
    private HomeActivity home;

    /** HomeActivity with the mine tab chosen as a user does. */
    private void openMine() {
        // setup() takes the activity through create, start and resume, so its fragments and views
        // exist before the tab is clicked.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.radio3).performClick();
        // Runs the tasks the click posted to the main looper, so the tab switch has finished
        // before mine looks up views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T mine(int id) {
        // Relies on the mine fragment sitting at index 3 of the manager's fragment list; with
        // another order it would search the wrong fragment or get null.
        return home.getSupportFragmentManager().getFragments().get(3).getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) mine(id)).getText().toString();
    }

    private String nextScreen() {
        // getNextStartedActivity removes the oldest recorded start, so each call consumes one;
        // with nothing started it returns null and getComponent fails the test.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void profileComesFromTheServer() {
        MineInfoBean me = login(newPhone());
        // Both texts are cleared so the tab has to fall back to its own wording, checked below as
        // 立即开通 and VIP功能未解锁.
        me.setVipExplain(null);
        me.setVipButtonText(null);
        DB.setMineInfo(me);
        openMine();
        // Waiting on the button text gives the tab time to apply the profile before the two
        // asserts read it.
        waitFor(() -> "立即开通".equals(text(R.id.vVipButton)));
        assertEquals(me.getUserName(), text(R.id.vPhoneNumber));
        assertEquals("VIP功能未解锁", text(R.id.vVipTime));
    }

    @Test
    public void entriesOpenTheirScreens() {
        openMine();
        ViewGroup functions = mine(R.id.vFunction);
        // Before any login the phone number field shows the login prompt, and child 7 leads to
        // LoginActivity.
        assertEquals("去登录", text(R.id.vPhoneNumber));
        click(functions.getChildAt(7));
        assertEquals(LoginActivity.class.getName(), nextScreen());

        login(newPhone());
        // Expected target for each child of vFunction: a Class means that activity starts, a
        // WebActivity.URL means WebActivity starts with that URL in paramUrl, and null skips the
        // child. For example, i = 5 expects WebActivity carrying URL_USER_AGREEMENT's URL. Child 4
        // is the trial entry, tested in trialVipOnlyOnce.
        Object[] screens = {null, FunCustomerServiceActivity.class, FunCommonProblemActivity.class, FunFastActivity.class,
                null, WebActivity.URL.URL_USER_AGREEMENT, WebActivity.URL.URL_PRIVACY_POLICY, FunMoreSettingActivity.class};
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] instanceof Class) {
                click(functions.getChildAt(i));
                assertEquals(((Class<?>) screens[i]).getName(), nextScreen());
            } else if (screens[i] != null) {
                click(functions.getChildAt(i));
                Intent web = shadowOf(home).getNextStartedActivity();
                assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
                assertEquals(((WebActivity.URL) screens[i]).getUrl(), web.getStringExtra("paramUrl"));
            }
        }
        click(mine(R.id.vFace));
        assertEquals(MyQrActivity.class.getName(), nextScreen());
        click(mine(R.id.vVipLayout));
        assertEquals(VipActivity.class.getName(), nextScreen());
    }

    @Test
    public void trialVipOnlyOnce() {
        MineInfoBean me = login(newPhone());
        openMine();
        // Child 4 of the function list is the trial entry; tapping it opens a confirm dialog.
        View trial = ((ViewGroup) mine(R.id.vFunction)).getChildAt(4);
        click(trial);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.mSureTv));
        // A granted trial turns the button into 续费 and the time into an expiry starting with
        // VIP有效期至, which is kept in until for comparison with the second attempt.
        waitFor(() -> "续费".equals(text(R.id.vVipButton)));
        String until = text(R.id.vVipTime);
        assertTrue(until.startsWith("VIP有效期至"));

        // The refusal has nothing to show; the requests run in place so the answer is in when checked.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        try {
            click(trial);
            click(ShadowDialog.getLatestDialog().findViewById(R.id.mSureTv));
        } finally {
            // Reset in finally, so a failing click cannot leave the trampoline scheduler in place
            // for later tests.
            RxJavaPlugins.reset();
        }
        // The second trial leaves the expiry unchanged, both on screen and in the server's own
        // profile.
        assertEquals(until, text(R.id.vVipTime));
        assertTrue(call("user/getOneselfInfo", me.getToken()).contains(until));
    }

    @Test
    public void scanningMyQrCodeSendsTheFriendRequest() {
        MineInfoBean friend = login(newPhone());
        MyQrActivity qr = Robolectric.buildActivity(MyQrActivity.class).setup().get();
        ImageView code = qr.findViewById(R.id.mQrCode);
        // Decodes the QR bitmap shown; the cast fails if the image is not a BitmapDrawable. The
        // code belongs to the account that was logged in when MyQrActivity was built, here friend.
        String scanned = CodeUtils.parseCode(((BitmapDrawable) code.getDrawable()).getBitmap());
        assertEquals("qjqc_" + friend.getUserId(), scanned);

        // A second account now logs in and does the scanning; friend keeps its token for reading
        // messages.
        MineInfoBean me = login(newPhone());
        // The scanning account gets a trial through the server first, and the wait for 续费 confirms
        // the tab has loaded that state.
        call("vip/tryout", me.getToken());
        openMine();
        waitFor(() -> "续费".equals(text(R.id.vVipButton)));
        click(mine(R.id.mQr));
        // The scan button starts zxing's CaptureActivity for a result; receiveResult hands back
        // the decoded text under CameraScan.SCAN_RESULT, as a finished scan would.
        Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(CameraScan.SCAN_RESULT, scanned));
        // The request arrives in friend's message list with the scanner's name in it.
        waitFor(() -> call("message/getList?page=0", friend.getToken()).contains(me.getUserName() + "请求添加您为好友"));

        click(mine(R.id.mQr));
        // A cancelled scan with null data ends in the error toast.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("请扫描正确的二维码,或者检查权限是否禁用", ShadowToast.getTextOfLatestToast());
    }
}
