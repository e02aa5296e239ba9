/*
 * Tests of the location tab in HomeActivity and of the screens its cards open, driven against the
 * test server. The public static helpers vip, befriend, locate and select set up a VIP user, a
 * friendship accepted at the server, granted permissions with a simulated GPS fix, and tab
 * switches; TrackTest reuses befriend. The tests read the tab fragment's views through tab and
 * poll with waitFor while network answers and the tab's timed uploads arrive. They check started
 * intents through the activity's shadow, and timers counts Timer threads to see the upload loop
 * start once and stop on destroy.
 */
package com.elvazo.calflocation.location;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvazo.calflocation.AppTestBase;
import com.elvazo.calflocation.R;
import com.elvazo.calflocation.home.HomeActivity;
import com.elvazo.calflocation.home.homepage.addfriends.AddFriendsActivity;
import com.elvazo.calflocation.home.location.LocationFragment;
import com.elvazo.calflocation.home.location.positiontrack.PositionTrackActivity;
import com.elvazo.calflocation.home.mine.model.MineInfoBean;
import com.elvazo.calflocation.home.mine.vip.view.VipActivity;
import com.elvazo.calflocation.utils.DB;
import com.elvazo.lib_network.bean.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LocationTest extends AppTestBase {

    /** Logs a new user in with a day's VIP trial and stores them as the app does. */
    public static MineInfoBean vip(String phone) {
        // The tryout answer carries the updated profile. It is parsed through a TypeToken because
        // BaseBean's generic type is erased at runtime.
        String json = call("vip/tryout", login(phone).getToken());
        MineInfoBean me = new Gson().<BaseBean<MineInfoBean>>fromJson(json, new TypeToken<BaseBean<MineInfoBean>>() {}.getType()).getData();
        // Storing the profile as the app does lets screens built afterwards see this VIP user.
        DB.setMineInfo(me);
        return me;
    }

    /** The other user asks me for friendship and I accept, both at the server. */
    public static void befriend(String myPhone, String myToken, String otherToken) {
        call("friend/add?phoneNumber=" + myPhone, otherToken);
        // For a fresh user the request is the only message, so the first messageId match is taken;
        // if there is none, group(1) throws IllegalStateException.
        Matcher id = Pattern.compile("\"messageId\":(\\d+)").matcher(call("message/getList?page=0", myToken));
        id.find();
        // respond=1 answers the request; after it both users are friends at the server, which the
        // card and track tests rely on.
        call("message/respond?respond=1&messageId=" + id.group(1), myToken);
    }

    /** Grants location, opens the location tab and puts the device at the given place. */
    public static void locate(HomeActivity home, double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        // All three location permissions are granted before the tab is selected.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_LOCATION_EXTRA_COMMANDS);
        select(home, R.id.radio1);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation sends the fix to listeners registered with the shadow LocationManager,
        // so it comes after the tab has been selected.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** A tap on a tab of the bottom bar (a radio button reports no click listener). */
    public static void select(HomeActivity home, int radio) {
        home.findViewById(radio).performClick();
        // idle runs the fragment switch and any other work the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View tab(HomeActivity home, int id) {
        // Entry 1 of the fragment list is the location tab; the last test casts the same entry to
        // LocationFragment.
        return home.getSupportFragmentManager().getFragments().get(1).requireView().findViewById(id);
    }

    @Test
    public void devicePositionIsShownAndUploadedAndFriendCardsOpenTheirScreens() {
        String myPhone = newPhone(), friendPhone = newPhone();
        MineInfoBean friend = login(friendPhone);
        MineInfoBean me = vip(myPhone);
        befriend(myPhone, me.getToken(), friend.getToken());
        // The friend's last uploaded place is what its card must show later.
        call("history/location/upload?longitude=116.39&latitude=39.91&location=天安门", friend.getToken());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The fix at 31.23, 121.47 must appear in the position text, matched below by its
        // latitude.
        locate(home, 31.23, 121.47);
        TextView position = (TextView) tab(home, R.id.mPosition);
        waitFor(() -> position.getText().toString().contains("31.23"));
        // The displayed text is captured so the upload check compares the exact string the tab
        // shows.
        String shown = position.getText().toString();
        // The timer's first upload comes a second after the tab shows; the friend then sees the shown address.
        waitFor(() -> call("friend/getList", friend.getToken()).contains("\"location\":\"" + shown + "\""));

        RecyclerView cards = (RecyclerView) tab(home, R.id.mRc);
        // Two cards: position 0 is the add-friends card and position 1 is the only friend.
        waitFor(() -> cards.getChildCount() == 2);
        // With a friend listed, the separate addFriends view is hidden.
        assertEquals(View.GONE, tab(home, R.id.addFriends).getVisibility());
        View card = cards.getChildAt(1);
        assertEquals(friendPhone, ((TextView) card.findViewById(R.id.mName)).getText().toString());
        assertEquals("最后的位置：天安门", ((TextView) card.findViewById(R.id.mPosition)).getText().toString());

        // As a VIP, tapping the friend opens the track screen with the friend's id as a string and
        // the phone number as the user name.
        click(card);
        Intent track = shadowOf(home).getNextStartedActivity();
        assertEquals(PositionTrackActivity.class.getName(), track.getComponent().getClassName());
        assertEquals(String.valueOf(friend.getUserId()), track.getStringExtra("friendId"));
        assertEquals(friendPhone, track.getStringExtra("userName"));
        click(cards.getChildAt(0));
        assertEquals(AddFriendsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFriendCardSendsUsersWithoutVipToTheVipScreen() {
        String myPhone = newPhone();
        String friend = login(newPhone()).getToken();
        // This user is logged in without vip, so the same friend card leads to VipActivity
        // instead.
        MineInfoBean me = login(myPhone);
        befriend(myPhone, me.getToken(), friend);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        select(home, R.id.radio1);
        RecyclerView cards = (RecyclerView) tab(home, R.id.mRc);
        waitFor(() -> cards.getChildCount() == 2);
        click(cards.getChildAt(1));
        assertEquals(VipActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTabAsksForItsRightsAtOnceAndRunsOneUploadLoopTillDestroyed() {
        // The thread snapshot lets timers count only threads created after this point.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        // The tab is shown, left and shown again, so a second showing must not start a second
        // timer.
        for (int radio : new int[]{R.id.radio1, R.id.radio0, R.id.radio1}) {
            select(screen.get(), radio);
        }
        // The last request asked for all three location permissions together.
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_LOCATION_EXTRA_COMMANDS},
                shadowOf(screen.get()).getLastRequestedPermission().requestedPermissions);
        waitFor(() -> timers(before) == 1);
        // Destroying the screen must end the timer thread; waitFor covers the delay before the
        // thread exits.
        screen.pause().stop().destroy();
        waitFor(() -> timers(before) == 0);
    }

    @Test
    public void aFixAtZeroIsNotUploadedAndAFailedAddressSearchIsSkipped() throws InterruptedException {
        MineInfoBean me = login(newPhone());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A fix at 0, 0 is still displayed as coordinates, but must not be uploaded.
        locate(home, 0, 0);
        TextView position = (TextView) tab(home, R.id.mPosition);
        waitFor(() -> position.getText().toString().contains("0.00000"));
        Thread.sleep(3000); // the upload loop's first turn comes a second after the tab shows
        settle();
        // An empty list over such a wide time window shows no point was stored for this user.
        assertTrue(call("history/location/getOneselfLocus?startTime=2000-01-01 00:00&endTime=2100-01-01 00:00", me.getToken())
                .contains("\"list\":[]"));

        // 1804: the search service's code for a network failure, which comes without a result.
        ((LocationFragment) home.getSupportFragmentManager().getFragments().get(1)).onRegeocodeSearched(null, 1804);
        // A null result with an error code leaves the coordinate text as it was.
        assertTrue(position.getText().toString().contains("0.00000"));
    }

    /** Timer threads started since the given snapshot and still running. */
    private static long timers(Set<Thread> before) {
        // java.util.Timer names its threads Timer- followed by a number, so the prefix picks them
        // out.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !before.contains(t) && t.getName().startsWith("Timer-")).count();
    }
}
