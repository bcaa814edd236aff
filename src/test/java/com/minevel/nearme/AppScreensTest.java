/*
 * Robolectric tests that drive real activities: the home screen's kinds list and menu, a place
 * opened from the list into its details and saved, and the saved-places screen. The Host rule
 * gives each test a fresh PlacesStub server and presets ApplicationData's location, while location
 * access is arranged on the shadow application and LocationManager before an activity is built.
 * Started screens are checked through the intents the shadow records, then built from those
 * intents where the next screen matters, and Room writes are awaited by polling LiveData.
 */
package com.minevel.nearme;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.minevel.nearme.activity.MainActivity;
import com.minevel.nearme.activity.PlaceDetailsActivity;
import com.minevel.nearme.activity.PlaceListActivity;
import com.minevel.nearme.activity.SavedPlacesActivity;
import com.minevel.nearme.model.PlaceDetails;
import com.minevel.nearme.repository.PlaceRepository;
import com.minevel.nearme.utility.ApplicationData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.minevel.nearme.AppTestSupport.LATITUDE;
import static com.minevel.nearme.PlaceListActivityTest.open;
import static com.minevel.nearme.PlaceListActivityTest.row;
import static com.minevel.nearme.PlaceListActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen, one place and its saving, and the saved places. */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {
    @Rule
    public final AppTestSupport.Host host = new AppTestSupport.Host();

    @Test
    public void homeKeepsTheLocationAndOpensAKindOrTheSavedPlaces() {
        Context context = RuntimeEnvironment.getApplication();
        // Permission and last known fix are set before setupActivity because the location is
        // asserted straight after creation.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, AppTestSupport.location(23.8, 90.4));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        // 23.8 differs from the Host's preset LATITUDE, so this proves the screen replaced
        // ApplicationData's location with the device's fix.
        assertEquals(23.8, ApplicationData.currentLocationObj.getLatitude(), 0);
        RecyclerView kinds = activity.findViewById(R.id.recycler_services);
        assertEquals(4, kinds.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition gives null for rows not laid out; setupActivity has
        // laid out the list, so position 1 is present.
        View restaurant = kinds.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Restaurant", text(restaurant, R.id.text));

        restaurant.performClick();
        ShadowActivity home = shadowOf(activity);
        // The shadow records started intents in a queue and each getNextStartedActivity takes the
        // oldest one, so the menu check below reads the second launch.
        Intent started = home.getNextStartedActivity();
        assertEquals(PlaceListActivity.class.getName(), started.getComponent().getClassName());
        // The kind reaches the list screen as a lower-case search term under service_query and as
        // a display name under name.
        assertEquals("restaurant", started.getStringExtra("service_query"));
        assertEquals("Restaurant", started.getStringExtra("name"));

        home.clickMenuItem(R.id.action_saved);
        assertEquals(SavedPlacesActivity.class.getName(), home.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeAsksForTheLocationPermissionAndReadsTheLocationOnceGranted() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, AppTestSupport.location(23.8, 90.4));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // With no permission granted the screen must ask for it, and ApplicationData keeps the
        // Host's preset LATITUDE meanwhile.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        assertEquals(LATITUDE, ApplicationData.currentLocationObj.getLatitude(), 0);

        // Robolectric delivers no permission result on its own, so the test grants first and then
        // calls the callback by hand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(23.8, ApplicationData.currentLocationObj.getLatitude(), 0);
    }

    @Test
    public void aListedPlaceOpensWithItsDetailsAndIsSaved() throws Exception {
        // Empty tables make the one row saved below the only row.
        AppTestSupport.clearDatabase(RuntimeEnvironment.getApplication());
        PlaceListActivity list = open(host.placesStub, "mosque", "Mosques");
        // The list ignores clicks within a second of the clock's start, against double taps.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Row 1 is the second result of the stub's first reply.
        row(list, 1).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        shadowOf(list).clickMenuItem(android.R.id.home);
        assertTrue(list.isFinishing());
        // The whole PlaceDetails travels as a Serializable under the same key the home screen uses
        // for its search string.
        assertEquals("Al Noor Mosque", ((PlaceDetails) intent.getSerializableExtra("service_query")).getName());

        PlaceDetailsActivity details = Robolectric.buildActivity(PlaceDetailsActivity.class, intent).setup().get();
        View place = details.findViewById(R.id.place_item);
        assertEquals("Al Noor Mosque", text(place, R.id.textView_name));
        assertEquals("2 Road 2, Dhaka", text(place, R.id.textView_address));
        // The details title repeats the list's kind name rather than the place's name.
        assertEquals("Mosques", details.getSupportActionBar().getTitle());

        shadowOf(details).clickMenuItem(R.id.action_save);
        // Saving is asynchronous, so the LiveData is polled until exactly one row appears.
        List<PlaceDetails> saved = AppTestSupport.await(new PlaceRepository(details).getPlaces(), places -> places.size() == 1);
        assertEquals("Al Noor Mosque", saved.get(0).getName());
    }

    @Test
    public void savedPlacesListNewestFirstOrTheEmptyView() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.clearDatabase(context);
        SavedPlacesActivity empty = Robolectric.setupActivity(SavedPlacesActivity.class);
        // The query completes off the main thread, so the empty view only shows after the looper
        // runs its reply.
        AppTestSupport.waitUntil(() -> empty.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);

        PlaceRepository repository = new PlaceRepository(context);
        // The two timestamps differ only in the last millisecond, the smallest gap the
        // newest-first order must still respect.
        repository.insertPlace(PlaceRepositoryTest.place("Older", "2026-01-01 10:00:00.000"));
        repository.insertPlace(PlaceRepositoryTest.place("Newer", "2026-01-01 10:00:00.001"));
        AppTestSupport.await(repository.getPlaces(), places -> places.size() == 2);
        // A new activity is started so it reads both rows on creation; the empty one is not
        // reused.
        SavedPlacesActivity activity = Robolectric.setupActivity(SavedPlacesActivity.class);
        RecyclerView saved = activity.findViewById(R.id.recycler_saved_place);
        // getChildCount counts laid-out rows, so 2 means both rows are bound and their holders
        // exist.
        AppTestSupport.waitUntil(() -> saved.getAdapter() != null && saved.getChildCount() == 2);
        assertEquals("Newer", text(saved.findViewHolderForAdapterPosition(0).itemView, R.id.textView_name));
        assertEquals("Older", text(saved.findViewHolderForAdapterPosition(1).itemView, R.id.textView_name));

        saved.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaceDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Newer", ((PlaceDetails) intent.getSerializableExtra("service_query")).getName());
        // Opening a saved place must also finish the saved-places screen.
        assertTrue(activity.isFinishing());
    }
}
