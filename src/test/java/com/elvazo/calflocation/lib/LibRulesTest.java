/*
 * Tests for rules of the shared library classes the app rests on. They cover XObserver's routing
 * of refusals, network errors, expired logins and data to HttpDataListener callbacks, and XMMap
 * reads in a second process where App skips initialize. They also cover the double-tap guard on a
 * click, BaseActivity with layout id 0, and the startActivity helper's choice of
 * FLAG_ACTIVITY_NEW_TASK. The outcome helper records each callback's name as it fires, so each
 * case compares the whole ordered list of callbacks.
 */
package com.elvazo.calflocation.lib;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.elvazo.calflocation.App;
import com.elvazo.calflocation.AppTestBase;
import com.elvazo.calflocation.LoginWebActivity;
import com.elvazo.calflocation.R;
import com.elvazo.calflocation.api.ApiServices;
import com.elvazo.calflocation.api.RetrofitManager;
import com.elvazo.calflocation.home.HomeActivity;
import com.elvazo.calflocation.login.view.LoginActivity;
import com.elvazo.lib_base.BaseActivity;
import com.elvazo.lib_base.BaseApp;
import com.elvazo.lib_network.HttpDataListener;
import com.elvazo.lib_network.bean.BaseBean;
import com.elvazo.lib_network.ob.XObserver;
import com.elvazo.lib_xmmap.XMMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

/** Rules of the library parts the jobs rest on. */
public class LibRulesTest extends AppTestBase {

    /** Writes down which callbacks a request reached, in order. */
    private static List<String> outcome(Observable<? extends BaseBean> request) {
        // The list is returned as soon as subscribe returns, with no waiting, so the assertions
        // see only the callbacks that fired by then.
        List<String> calls = new ArrayList<>();
        request.subscribe(new XObserver<>(new HttpDataListener<BaseBean>() {
            public void onStart() { calls.add("start"); }
            public void onComplete(boolean ok) { calls.add("complete " + ok); }
            public void onToastError(BaseBean bean) { calls.add("toast"); }
            public void onPuPoError(BaseBean bean) { calls.add("popup"); }
            public void onDialogError(BaseBean bean) { calls.add("login expired"); }
            public void onDataSuccess(BaseBean bean) { calls.add("data"); }
            public void onFailed(String msg) { calls.add("failed " + msg); }
        }));
        return calls;
    }

    @Test
    public void xObserverSendsRefusalsAndNetworkErrorsToOnFailed() {
        // createService1 gives the Retrofit interface, so requests are called directly, outside
        // any screen.
        ApiServices api = RetrofitManager.getmInstance().createService1(ApiServices.class);
        String phone = newPhone();
        // A code is requested first so the phone has one; the fixed wrong code below is then
        // refused by the server.
        call("sendLoginCode?phoneNumber=" + phone, null);
        // A refusal's message goes to onFailed, between start and complete false.
        assertEquals(List.of("start", "failed 验证码错误", "complete false"),
                outcome(api.login(java.util.Map.of("phoneNumber", phone, "loginCode", "000000"))));
        // A transport error takes the same path, with the exception's message passed to onFailed.
        assertEquals(List.of("start", "failed 连接失败", "complete false"),
                outcome(Observable.<BaseBean>error(new ConnectException("连接失败"))));
        // The profile request is answered as an expired login, which goes to onDialogError and not
        // to onFailed.
        assertEquals(List.of("start", "login expired", "complete false"), outcome(api.getMineInfo()));
        // The code the test server last issued for this phone logs in, so the success path gives
        // data, then complete true.
        assertEquals(List.of("start", "data", "complete true"),
                outcome(api.login(java.util.Map.of("phoneNumber", phone, "loginCode", SERVER.lastCode(phone)))));
    }

    @Test
    public void xmmapKeyIsReadInAProcessOfANewAppThatSkippedInitialize() {
        // The key is written before the second App starts, so the read below must find data
        // written through the first one.
        XMMap.getDefault().putString("NewUser", "true");
        // Another process of the app: a new App whose process name is not the package name.
        Application first = RuntimeEnvironment.getApplication();
        // The shadow ActivityManager reports this pid under the package name plus ":remote", so
        // App sees itself in a process other than the main one.
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo();
        other.processName = first.getPackageName() + ":remote";
        other.pid = android.os.Process.myPid();
        shadowOf((ActivityManager) first.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(other));
        // Clearing sContext makes it observable whether App.onCreate calls XMMap.initialize.
        ReflectionHelpers.setStaticField(XMMap.class, "sContext", null);
        App app = new App();
        // attachBaseContext is protected, so reflection gives the hand-made App the real base
        // context before onCreate runs.
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, app, "attachBaseContext", from(Context.class, first.getBaseContext()));
        app.onCreate();
        assertSame(app, BaseApp.get());
        // sContext still null shows initialize was skipped in this process, yet the next line
        // still reads the stored value.
        assertNull(ReflectionHelpers.getStaticField(XMMap.class, "sContext"));
        assertEquals("true", XMMap.getDefault().getString("NewUser"));
        XMMap.getDefault().remove("NewUser");
        XMMap.initialize(first);
        assertEquals("", XMMap.getDefault().getString("NewUser"));
    }

    @Test
    public void onMultiClickListenerDropsASecondTapWithinHalfASecond() {
        LoginWebActivity web = Robolectric.buildActivity(LoginWebActivity.class).setup().get();
        // Both taps happen with no clock advance, so they fall within the same half second.
        web.findViewById(R.id.mAgree).performClick();
        web.findViewById(R.id.mAgree).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        // Only the first tap started HomeActivity; the second was dropped, so no further start is
        // queued.
        assertNull(shadowOf(web).getNextStartedActivity());
    }

    /** A screen with no layout id of its own: BaseActivity skips the init hooks. */
    public static class NoLayoutActivity extends BaseActivity {
        /**
         * Layout id 0 is the case under test; the three hooks throw AssertionError, so any call to
         * them fails the test.
         */
        public int initLayoutId() { return 0; }
        protected void initView() { throw new AssertionError(); }
        protected void initListener() { throw new AssertionError(); }
        protected void initData() { throw new AssertionError(); }
    }

    @Test
    public void screenWithoutALayoutIdStartsWithoutTheInitHooks() {
        // setup runs create, start and resume; the screen must come through them without finishing
        // itself.
        assertFalse(Robolectric.buildActivity(NoLayoutActivity.class).setup().get().isFinishing());
    }

    @Test
    public void activityPromoterStartsANewTaskOnlyWithoutAnActivity() {
        Application app = RuntimeEnvironment.getApplication();
        // The Application context has no activity task, so the started intent must carry
        // FLAG_ACTIVITY_NEW_TASK.
        LoginActivity.startActivity(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A ContextWrapper around an activity is still treated as an activity context: no NEW_TASK
        // flag, and the start is recorded on home's shadow.
        LoginActivity.startActivity(new ContextWrapper(home));
        started = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
