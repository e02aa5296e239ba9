/*
 * Tests of PositionTrackActivity, which draws stored positions of the user or of a friend as a
 * polyline on the AMap. Points are uploaded straight to the server with upload. query then moves
 * the start and end fields through their NumberPicker dialogs, taps the search button and waits
 * for the first polyline. assertBounds reads the last camera update the map recorded. An empty
 * answer must show a toast instead, and the screen's location listener must be gone after destroy.
 */
package com.elvazo.calflocation.location;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.elvazo.calflocation.AppTestBase;
import com.elvazo.calflocation.R;
import com.elvazo.calflocation.home.location.positiontrack.PositionTrackActivity;
import com.elvazo.calflocation.home.location.positiontrack.TrajectoryBean;
import com.elvazo.calflocation.home.mine.model.MineInfoBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TrackTest extends AppTestBase {

    private static void upload(MineInfoBean user, double latitude, double longitude) {
        // The place name is fixed; only latitude and longitude matter to the drawn line.
        call("history/location/upload?location=x&latitude=" + latitude + "&longitude=" + longitude, user.getToken());
    }

    /** Opens a time field's picker, moves its year by the given years and confirms. */
    private static void pick(TextView field, int years) {
        click(field);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's view is a LinearLayout whose first child is the year picker.
        NumberPicker year = (NumberPicker) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(0);
        // Negative years move the field back and positive years move it forward from the value the
        // picker opened with.
        year.setValue(year.getValue() + years);
        // The positive button applies the picked value to the field, and idle runs what that click
        // posted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Queries the track from a year ago to a year ahead and returns the drawn line once there. */
    private static List<LatLng> query(PositionTrackActivity track) {
        // A window from a year back to a year ahead takes in every point uploaded during the test.
        pick(track.findViewById(R.id.mStartTime), -1);
        pick(track.findViewById(R.id.mEndTime), 1);
        click(track.findViewById(R.id.mSelectPosition));
        AMap map = ((MapView) track.findViewById(R.id.map)).getMap();
        // The line appears only after the server answers, so the list is polled until it is
        // non-empty.
        waitFor(() -> !map.getPolylines().isEmpty());
        return map.getPolylines().get(0).getPoints();
    }

    /** The bounds of the last camera change. */
    private static void assertBounds(PositionTrackActivity track, double south, double west, double north, double east) {
        List<CameraUpdate> updates = ((MapView) track.findViewById(R.id.map)).getMap().getCameraUpdates();
        // Only the newest update is checked; earlier camera moves do not count.
        LatLngBounds b = updates.get(updates.size() - 1).getBounds();
        // A 1e-9 tolerance compares doubles that went to the server and back.
        assertEquals(south, b.southwest.latitude, 1e-9);
        assertEquals(west, b.southwest.longitude, 1e-9);
        assertEquals(north, b.northeast.latitude, 1e-9);
        assertEquals(east, b.northeast.longitude, 1e-9);
    }

    @Test
    public void ownTrackInPickedTimesIsDrawnAndFramedWholeElseItsToast() {
        MineInfoBean me = login(newPhone());
        PositionTrackActivity track = Robolectric.buildActivity(PositionTrackActivity.class).setup().get();
        // With no uploads yet, the default window finds no track and the toast reports it.
        click(track.findViewById(R.id.mSelectPosition));
        waitFor(() -> "没有找到该时间段的轨迹".equals(ShadowToast.getTextOfLatestToast()));

        // North first, and the last point lies furthest east.
        upload(me, 39.95, 116.30);
        upload(me, 39.90, 116.35);
        upload(me, 39.92, 116.50);
        List<LatLng> line = query(track);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertTrue(((TextView) track.findViewById(R.id.mStartTime)).getText().toString().startsWith((year - 1) + "-"));
        assertTrue(((TextView) track.findViewById(R.id.mEndTime)).getText().toString().startsWith((year + 1) + "-"));
        // Points keep upload order, so the middle point is the second upload, 39.90, 116.35.
        assertEquals(3, line.size());
        assertEquals(39.90, line.get(1).latitude, 1e-9);
        assertEquals(116.35, line.get(1).longitude, 1e-9);
        // South 39.90 comes from the second point, north 39.95 and west 116.30 from the first, and
        // east 116.50 from the last, so the frame covers the whole line.
        assertBounds(track, 39.90, 116.30, 39.95, 116.50);
        // Only the first empty-result toast was shown; the successful query added none.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aFriendsOneFixTrackIsDrawn() {
        String myPhone = newPhone();
        MineInfoBean friend = login(newPhone());
        MineInfoBean me = login(myPhone);
        LocationTest.befriend(myPhone, me.getToken(), friend.getToken());
        upload(friend, 30.5, 114.3);
        upload(me, 20.0, 110.0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PositionTrackActivity.class)
                .putExtra("friendId", String.valueOf(friend.getUserId())).putExtra("userName", "小明");
        PositionTrackActivity track = Robolectric.buildActivity(PositionTrackActivity.class, intent).setup().get();

        List<LatLng> line = query(track);
        assertEquals(1, line.size());
        assertEquals(30.5, line.get(0).latitude, 1e-9);
        // A single point collapses the bounds onto it: south equals north and west equals east.
        assertBounds(track, 30.5, 114.3, 30.5, 114.3);
        // No toast at all, because a one-point track counts as found.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAnswerWithoutDataIsNoTrackAndTheMapStopsLocatingAtDestroy() {
        Application app = RuntimeEnvironment.getApplication();
        // Fine location is granted so the screen registers its location listener with the
        // LocationManager.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        ActivityController<PositionTrackActivity> screen = Robolectric.buildActivity(PositionTrackActivity.class).setup();
        // A null answer and a bean without data both count as no track and each shows the toast
        // once, giving two toasts.
        screen.get().getFriendsTraSuccess(null);
        screen.get().getFriendsTraSuccess(new TrajectoryBean());
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("没有找到该时间段的轨迹", ShadowToast.getTextOfLatestToast());

        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Exactly one listener while the screen lives, and none after destroy.
        assertEquals(1, shadowOf(gps).getLocationUpdateListeners().size());
        screen.pause().stop().destroy();
        assertTrue(shadowOf(gps).getLocationUpdateListeners().isEmpty());
    }
}
