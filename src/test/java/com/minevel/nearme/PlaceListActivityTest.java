/*
 * Tests the nearby list against PlacesStub: the first page and its row formatting, a kind with no
 * match, paging by dragging to the end, an HTTP error and an offline start. The static helpers
 * open, row, text and dragToEnd are shared with AppScreensTest. Since the Host rule starts a new
 * server per test, requestCount counts only the current test's requests.
 */
package com.minevel.nearme;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.minevel.nearme.activity.PlaceListActivity;
import com.minevel.nearme.rest.ApiClient;
import com.minevel.nearme.utility.ApplicationData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import places.PlacesStub;

import static com.minevel.nearme.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaceListActivityTest {
    @Rule
    public final AppTestSupport.Host host = new AppTestSupport.Host();

    /** Starts the list as the home screen does, and waits for the first reply. */
    static PlaceListActivity open(PlacesStub placesStub, String serviceQuery, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceListActivity.class)
                .putExtra("service_query", serviceQuery)
                .putExtra("name", name);
        PlaceListActivity activity = Robolectric.buildActivity(PlaceListActivity.class, intent).setup().get();
        // One counted request and a hidden progress dialog together mean the first reply has been
        // handled.
        waitUntil(() -> placesStub.requestCount() == 1 && !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    static View row(PlaceListActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.placeRecyclerView);
        // Null for positions not laid out, so only rows on screen can be read.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A user's drag up from the list's bottom, far enough to reach its end. */
    static void dragToEnd(RecyclerView list) {
        // All events share one down time, as one gesture needs. Twenty moves 10 ms apart each
        // climb 500 px, 10000 px in 200 ms, and the up lands far above, so the gesture is fast
        // enough to fling toward the end.
        long now = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        // The press starts one pixel above the bottom edge so it lands inside the list.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, list.getHeight() - 1, 0));
        for (int step = 1; step <= 20; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 10, MotionEvent.ACTION_MOVE, x, list.getHeight() - 1 - step * 500, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, x, -10000, 0));
    }

    @Test
    public void showsTheNearbyPlacesOfTheKind() {
        PlaceListActivity activity = open(host.placesStub, "mosque", "Mosques");
        RecyclerView list = activity.findViewById(R.id.placeRecyclerView);
        // All 20 of the first page, those without rating or photo too.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("Mosques", activity.getSupportActionBar().getTitle());
        View first = row(activity, 0);
        assertEquals("Baitul Aman Mosque", text(first, R.id.textView_name));
        assertEquals("1 Road 1, Dhaka", text(first, R.id.textView_address));
        assertEquals(3.0f, ((RatingBar) first.findViewById(R.id.ratting)).getRating(), 0.01f);
        // Distance is expected in kilometres with two decimals after a tilde.
        assertEquals("~ 0.15 Km", text(first, R.id.textView_distance));
    }

    @Test
    public void aKindWithNothingInRangeShowsNoRows() {
        PlaceListActivity activity = open(host.placesStub, "school", "Schools");
        RecyclerView list = activity.findViewById(R.id.placeRecyclerView);
        // With no match the stub replies ZERO_RESULTS with an empty result array; the list must
        // stay empty and the progress dialog must still close.
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void dragToTheEndAppendsTheNextPageUntilThereIsNone() {
        PlaceListActivity activity = open(host.placesStub, "mosque", "Mosques");
        RecyclerView list = activity.findViewById(R.id.placeRecyclerView);
        List<String> firstPage = new ArrayList<>();
        // Names of the first page are copied now to prove later that the next page is appended
        // behind them, not mixed in.
        for (int i = 0; i < 20; i++) firstPage.add(ApplicationData.PLACE_DETAILS_LIST.get(i).getName());

        dragToEnd(list);
        // The footer shows right after the drag, before the looper has run the reply.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_loading_more).getVisibility());
        // 23 is the 20 of the first page plus the last 3 mosques in range.
        waitUntil(() -> list.getAdapter().getItemCount() == 23);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_loading_more).getVisibility());
        for (int i = 0; i < 20; i++) assertEquals(firstPage.get(i), ApplicationData.PLACE_DETAILS_LIST.get(i).getName());

        list.scrollToPosition(0);
        // Idling lets the scroll back to the top settle before the second drag.
        shadowOf(Looper.getMainLooper()).idle();
        dragToEnd(list);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_loading_more).getVisibility());
        // The second reply had no next_page_token, so reaching the end again sends nothing and the
        // footer stays hidden.
        assertEquals(2, host.placesStub.requestCount());
    }

    @Test
    public void anHttpErrorReplyHidesTheProgressDialog() {
        // The appended segment moves the request off the one path the stub serves, so its server
        // answers 404.
        ApiClient.BASE_URL = host.placesStub.baseUrl() + "missing/";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceListActivity.class)
                .putExtra("service_query", "mosque");
        Robolectric.buildActivity(PlaceListActivity.class, intent).setup();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void offlineShowsTheNoInternetAlertAndAsksNothing() {
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes Connectivity.isConnected report offline.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceListActivity.class)
                .putExtra("service_query", "mosque")
                .putExtra("name", "Mosques");
        Robolectric.buildActivity(PlaceListActivity.class, intent).setup();

        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("There is no internet connection.",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // No counted request proves the screen stops before asking.
        assertEquals(0, host.placesStub.requestCount());
    }
}
