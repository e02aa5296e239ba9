package com.elvazo.calflocation;

import android.os.Looper;
import android.view.View;

import com.elvazo.calflocation.api.OkHttpManager;
import com.elvazo.calflocation.home.mine.model.MineInfoBean;
import com.elvazo.calflocation.utils.DB;
import com.elvazo.lib_network.bean.BaseBean;
import com.elvazo.server.CalfServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: one server replacement per test JVM, the app pointed at it, and waits that
 * let the app's requests come back through the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Static, so there is one server for each test JVM, started when the class loads.
     */
    protected static final CalfServer SERVER = new CalfServer();
    protected static final String BASE_URL = SERVER.start();
    /**
     * Seeded from the clock so that phone numbers differ between runs against a server that keeps
     * its state.
     */
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000000));

    static {
        // Set in the static block so it is in place before any test builds the app.
        System.setProperty("calf.baseUrl", BASE_URL);
    }

    /** A phone number no other test has used. */
    protected static String newPhone() {
        // For example, counter value 123457 gives 13900123457: 139 plus eight zero-padded digits.
        return String.format("139%08d", PHONES.incrementAndGet());
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        // Ten seconds, in nanoseconds.
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            // Idles before every check so that replies posted to the main looper are handled.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails the test once the deadline has passed.
            assertTrue("timed out", System.nanoTime() < end);
            try {
                // A real sleep is needed because the app's requests run on real background
                // threads.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static long lastClick;

    /** A user's tap: later than the app's double-click guard allows, then the main looper runs. */
    protected static void click(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // The guards (BaseActivity.isClick, OnMultiClickListener) read System.currentTimeMillis in app
        // classes, which Robolectric does not instrument: that is the real clock, so wait on it too.
        long wait = lastClick + 510 - System.currentTimeMillis();
        // 510 ms is just over the 500 ms guard, which needs a gap of strictly more than 500 ms.
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        lastClick = System.currentTimeMillis();
        // performClick returns false when the view has no click listener, and the assert catches
        // that.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the app's requests still in flight come back before the next test starts: otherwise their
     * answers land on the next test's main looper (e.g. a late getOneselfInfo storing the old user).
     */
    @After
    public void settle() {
        Dispatcher calls = OkHttpManager.getInstance().getOkHttpClient().dispatcher();
        int[] quiet = {0};
        // Counts consecutive polls with no running call. It needs six in a row, about 50 ms of
        // sleeps, because one reply can start the next request.
        waitFor(() -> (quiet[0] = calls.runningCallsCount() == 0 ? quiet[0] + 1 : 0) > 5);
    }

    /** Logs a new user in at the server replacement and stores them as the app's login does. */
    protected static MineInfoBean login(String phone) {
        call("sendLoginCode?phoneNumber=" + phone, null);
        // lastCode is the code the server issued for this phone in the call just before.
        String json = call("codeLogin?phoneNumber=" + phone + "&loginCode=" + SERVER.lastCode(phone), null);
        BaseBean<MineInfoBean> bean = new Gson().fromJson(json, new TypeToken<BaseBean<MineInfoBean>>() {}.getType());
        // Stored the way the app's login stores it, so HeaderInterceptor sends this token.
        DB.setMineInfo(bean.getData());
        return bean.getData();
    }

    /** A request as another user's phone would send it, straight to the server replacement: its JSON reply. */
    protected static String call(String pathAndQuery, String token) {
        try {
            // Parameters travel in the query with an empty POST body, and the headers match those
            // the interceptor sets.
            Request.Builder request = new Request.Builder().url(BASE_URL + pathAndQuery)
                    .post(RequestBody.create(null, new byte[0])).header("versionCode", "1").header("channel", "test");
            if (token != null) {
                request.header("token", token);
            }
            // Uses a fresh client, not the app's, so settle does not wait on these calls.
            return new OkHttpClient().newCall(request.build()).execute().body().string();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
