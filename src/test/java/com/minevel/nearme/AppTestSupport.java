/*
 * Test plumbing shared by the screen and repository tests. The Host rule builds each test's
 * environment and tears it down; waitUntil drives Robolectric's paused main looper, which runs
 * posted work only when idled, so network replies and Room results posted from other threads get
 * handled. await reads LiveData through waitUntil, location builds fixes and clearDatabase wipes
 * Room.
 */
package com.minevel.nearme;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.minevel.nearme.db.PlaceDatabase;
import com.minevel.nearme.rest.ApiClient;
import com.minevel.nearme.utility.ApplicationData;
import com.squareup.picasso.PicassoProvider;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.io.IOException;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import places.PlacesStub;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Waits on Robolectric's paused main looper, and sets up what the tests share. */
public final class AppTestSupport {
    /** Where the stand-in's places lie: 23 mosques within 1 km of it. */
    public static final double LATITUDE = 23.8103, LONGITUDE = 90.4125;

    /**
     * Does the host's part around a test: starts the Places stand-in and points ApiClient at it, puts
     * the device near its places, empties what a new process starts without, starts Picasso's provider.
     */
    public static class Host extends ExternalResource {
        /**
         * A new server each test, so requestCount starts at 0 and page tokens never carry over.
         */
        public PlacesStub placesStub;

        @Override
        protected void before() throws IOException {
            placesStub = new PlacesStub();
            // Tests rely on later requests reading this static; one test points it at an unserved
            // path the same way.
            ApiClient.BASE_URL = placesStub.baseUrl();
            // Statics outlive a test within the JVM, so rows and a location left by earlier tests
            // are reset here.
            ApplicationData.PLACE_DETAILS_LIST.clear();
            ApplicationData.currentLocationObj = location(LATITUDE, LONGITUDE);
            // Picasso's singleton takes its Context from this provider, so it is created before
            // any screen loads an image.
            Robolectric.setupContentProvider(PicassoProvider.class, "com.minevel.nearme.com.squareup.picasso");
        }

        @Override
        protected void after() {
            placesStub.stop();
        }
    }

    /** Runs the main looper until the condition holds, for at most 10 seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            // The condition is checked before each idle, so one that already holds returns at
            // once; the deadline is wall-clock time.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(getMainLooper()).idle();
            try {
                // Sleeping lets background threads post their results before the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The LiveData's first value that passes the check. */
    public static <T> T await(LiveData<T> data, Predicate<T> done) {
        AtomicReference<T> latest = new AtomicReference<>();
        // observeForever needs no lifecycle owner, and values reach the observer only while
        // waitUntil idles the looper. Only the latest value is kept, so one replaced between
        // checks is never tested, and a null value never passes.
        Observer<T> observer = latest::set;
        data.observeForever(observer);
        waitUntil(() -> latest.get() != null && done.test(latest.get()));
        data.removeObserver(observer);
        return latest.get();
    }

    public static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** Empties both tables off the main thread, as Room requires. */
    public static void clearDatabase(Context context) throws Exception {
        // get() blocks until the wipe ends and rethrows its failure.
        CompletableFuture.runAsync(() -> PlaceDatabase.getDatabase(context).clearAllTables()).get();
    }
}
