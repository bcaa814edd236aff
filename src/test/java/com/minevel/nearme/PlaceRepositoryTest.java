/*
 * Tests PlaceRepository over a real Room database in Robolectric: saved places inserted, listed
 * newest first, renamed and deleted by entity or id, and a current-location row stored, read and
 * moved. Place writes finish asynchronously, so each check awaits the LiveData reaching the
 * expected shape, and DAO calls made directly run off the main thread through CompletableFuture.
 */
package com.minevel.nearme;

import android.content.Context;

import com.minevel.nearme.dao.DaoAccess;
import com.minevel.nearme.db.PlaceDatabase;
import com.minevel.nearme.model.CurrentLocation;
import com.minevel.nearme.model.PlaceDetails;
import com.minevel.nearme.repository.PlaceRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.robolectric.RuntimeEnvironment;
import static com.minevel.nearme.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PlaceRepositoryTest {
    private Context context;
    private PlaceRepository repository;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Each test starts from empty tables so list sizes are exact.
        AppTestSupport.clearDatabase(context);
        repository = new PlaceRepository(context);
    }

    /**
     * Only name and created_at are set; the id-based delete below relies on stored rows getting
     * distinct ids.
     */
    static PlaceDetails place(String name, String createdAt) {
        PlaceDetails place = new PlaceDetails();
        place.setName(name);
        place.setCreated_at(createdAt);
        return place;
    }

    @Test
    public void placesAreInsertedListedNewestFirstUpdatedAndDeleted() {
        repository.insertPlace(place("Older", "2026-01-01 10:00:00.000"));
        repository.insertPlace(place("Newer", "2026-01-01 10:00:00.500"));
        // Timestamps half a second apart; the later one must be listed first.
        List<PlaceDetails> places = await(repository.getPlaces(), list -> list.size() == 2);
        assertEquals("Newer", places.get(0).getName());
        assertEquals("Older", places.get(1).getName());

        PlaceDetails older = places.get(1);
        older.setName("Renamed");
        // The entity read back is updated, not a new one, so it carries the stored id.
        repository.updatePlace(older);
        // created_at is unchanged, so the renamed row stays at position 1.
        await(repository.getPlaces(), list -> list.get(1).getName().equals("Renamed"));

        repository.deletePlace(places.get(0));
        places = await(repository.getPlaces(), list -> list.size() == 1);
        assertEquals("Renamed", places.get(0).getName());
    }

    @Test
    public void deleteByIdRemovesOnlyThatPlace() {
        repository.insertPlace(place("First", "2026-01-01 10:00:00.000"));
        repository.insertPlace(place("Second", "2026-01-01 10:00:01.000"));
        List<PlaceDetails> places = await(repository.getPlaces(), list -> list.size() == 2);

        // Position 1 holds First, the older row, so deleting its id must leave only Second.
        repository.deletePlace(places.get(1).getId());
        places = await(repository.getPlaces(), list -> list.size() == 1);
        assertEquals("Second", places.get(0).getName());
    }

    @Test
    public void currentLocationIsStoredReadAndMoved() throws Exception {
        CurrentLocation location = new CurrentLocation();
        location.setId(7);
        location.setLatitude(23.81);
        location.setLongitude(90.41);
        repository.insertCurrentLocation(location);

        // This read follows the insert without awaiting, so both calls must complete before
        // returning.
        CurrentLocation stored = repository.getCurrentLocation(7);
        assertEquals(23.81, stored.getLatitude(), 0);
        assertEquals(90.41, stored.getLongitude(), 0);
        assertNull(repository.getCurrentLocation(8));

        DaoAccess dao = PlaceDatabase.getDatabase(context).daoAccess();
        // get() waits for each DAO call on a pool thread and rethrows its failure.
        CompletableFuture.runAsync(() -> dao.updateCurrentLocation(7, 24.0, 91.0)).get();
        CurrentLocation moved = CompletableFuture.supplyAsync(() -> dao.getCurrentLocation(7)).get();
        assertEquals(24.0, moved.getLatitude(), 0);
        assertEquals(91.0, moved.getLongitude(), 0);
    }
}
