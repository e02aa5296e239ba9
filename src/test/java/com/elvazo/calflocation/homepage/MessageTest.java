/*
 * Robolectric tests of the message screen against the test base's server. Users are made with
 * login and newPhone, and help calls and friend requests are posted with call before a
 * MessageActivity is built and its RecyclerView and SmartRefreshLayout are driven. Network answers
 * come off the main thread, so every check polls through waitFor. pull and settle run the shadow
 * main looper so refresh animations advance. count, row and text read the adapter and the bound
 * view holders, and return -1 or null while nothing is there yet, so waitFor conditions can be
 * retried without throwing.
 */
package com.elvazo.calflocation.homepage;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvazo.calflocation.AppTestBase;
import com.elvazo.calflocation.R;
import com.elvazo.calflocation.api.OkHttpManager;
import com.elvazo.calflocation.home.homepage.message.MessageActivity;
import com.elvazo.calflocation.home.mine.model.MineInfoBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import okhttp3.Dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageTest extends AppTestBase {

    /** Twelve messages: ten on opening, two more on load-more; a refresh starts over from the newest. */
    @Test
    public void pagesLoadOnRefreshAndLoadMore() {
        // Three fresh users: caller sends the help calls and friend later sends a request. myPhone
        // is logged in last, so its user is the one the screen is opened for.
        MineInfoBean caller = login(newPhone());
        MineInfoBean friend = login(newPhone());
        String myPhone = newPhone();
        login(myPhone);
        helpCalls(caller, myPhone, 12);

        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView rc = activity.findViewById(R.id.mRc);
        SmartRefreshLayout refresh = activity.findViewById(R.id.mRefreshLayout);
        // Twelve messages exist, but the first page shows ten, so the second page holds the
        // remaining two.
        waitFor(() -> count(rc) == 10);
        // A load-more lost to a network drop is asked for again by the next one.
        Dispatcher calls = OkHttpManager.getInstance().getOkHttpClient().dispatcher();
        synchronized (SERVER) { // holds its answer back
            pull(refresh::autoLoadMore);
            // The test waits until the load-more request is actually in flight, then cancels it
            // while the server is still blocked, so that page fails the way a dropped connection
            // would.
            waitFor(() -> calls.runningCallsCount() == 1);
            calls.cancelAll();
        }
        // Runs the looper until the layout is back to RefreshState.None, so the failed load-more
        // has ended before the next pull starts.
        settle(refresh);
        pull(refresh::autoLoadMore);
        // Exactly 12 means the failed second page was requested again rather than skipped or
        // doubled.
        waitFor(() -> count(rc) == 12);
        settle(refresh);

        call("friend/add?phoneNumber=" + myPhone, friend.getToken());
        // The new request makes thirteen messages. The refresh goes back to the first page of ten,
        // and row 0 must be the request because it is the newest.
        pull(refresh::autoRefresh);
        waitFor(() -> count(rc) == 10 && "好友请求".equals(text(rc, 0, R.id.mTitle)));
    }

    /** Delete one help call, accept a friend request (both then list each other), then delete all. */
    @Test
    public void deleteOneAcceptRequestDeleteAll() {
        MineInfoBean friend = login(newPhone());
        String myPhone = newPhone();
        MineInfoBean me = login(myPhone);
        helpCalls(friend, myPhone, 1);
        call("friend/add?phoneNumber=" + myPhone, friend.getToken());

        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView rc = activity.findViewById(R.id.mRc);
        // Two messages, the help call and the friend request; waiting for row 1 as well makes sure
        // both rows are bound before their views are touched.
        waitFor(() -> count(rc) == 2 && row(rc, 1) != null);
        // Row 0 is the newer friend request and hides its delete button, so only row 1, the help
        // call, can be deleted on its own.
        assertEquals(View.GONE, row(rc, 0).findViewById(R.id.mDelete).getVisibility());
        click(row(rc, 1).findViewById(R.id.mDelete));
        // Deleting asks for confirmation first; mSureTv on the latest dialog confirms it.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.mSureTv));
        waitFor(() -> count(rc) == 1);

        click(row(rc, 0).findViewById(R.id.mSure));
        // Accepting answers the request, and the answered row hides its mBtLayout button bar.
        waitFor(() -> row(rc, 0) != null && row(rc, 0).findViewById(R.id.mBtLayout).getVisibility() == View.GONE);
        // The trailing comma makes the friendId match whole, so an id that is only a prefix of a
        // longer one does not pass.
        assertTrue(call("friend/getList", me.getToken()).contains("\"friendId\":" + friend.getUserId() + ","));
        assertTrue(call("friend/getList", friend.getToken()).contains("\"friendId\":" + me.getUserId() + ","));

        ViewGroup bar = activity.findViewById(R.id.mAppToolBar);
        View deleteAll = null;
        // The loop keeps overwriting deleteAll, so the last ImageView child of the toolbar is the
        // one tapped.
        for (int i = 0; i < bar.getChildCount(); i++) {
            deleteAll = bar.getChildAt(i) instanceof ImageView ? bar.getChildAt(i) : deleteAll;
        }
        click(deleteAll);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.mSureTv));
        waitFor(() -> count(rc) == 0);
    }

    private static void helpCalls(MineInfoBean caller, String to, int times) {
        // The contact is added once, then each of the `times` help calls becomes one message for
        // `to`; 12 gives the twelve rows the paging test counts.
        call("emergency/contact/add?phoneNumber=" + to, caller.getToken());
        for (int i = 0; i < times; i++) {
            call("emergency/contact/sendHelp?location=北京市", caller.getToken());
        }
    }

    /** Runs the fake clock until the last pull's answer has come and its animation has ended. */
    private static void settle(SmartRefreshLayout refresh) {
        waitFor(() -> {
            // Each poll advances the fake clock by only 100 ms, so time moves just as far as the
            // animation needs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return refresh.getState() == RefreshState.None;
        });
    }

    /** A pull gesture: started, then its animation run on the fake clock. */
    private static void pull(Runnable gesture) {
        gesture.run();
        // Two seconds of fake time let the gesture's animation run through so that its load
        // actually starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static int count(RecyclerView rc) {
        // -1 before an adapter is attached keeps count comparisons false instead of throwing.
        return rc.getAdapter() == null ? -1 : rc.getAdapter().getItemCount();
    }

    private static View row(RecyclerView rc, int position) {
        // Rows not laid out yet give a null holder, which is why callers wait on row != null
        // first.
        RecyclerView.ViewHolder holder = rc.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String text(RecyclerView rc, int position, int id) {
        View row = row(rc, position);
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }
}
