/*
 * Lists the places held by PlaceRepository and switches between the list and an empty-state view
 * as the observed data changes. onCreate sets up the RecyclerView and starts observing. Each
 * non-empty emission installs a new adapter, and tapping a row opens PlaceDetailsActivity for that
 * place and closes this screen.
 */
package com.minevel.nearme.activity;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.an.customfontview.CustomTextView;
import com.minevel.nearme.R;
import com.minevel.nearme.adapter.FavouritePlaceListAdapter;
import com.minevel.nearme.model.PlaceDetails;
import com.minevel.nearme.repository.PlaceRepository;

import java.util.List;

public class SavedPlacesActivity extends AppCompatActivity
        implements FavouritePlaceListAdapter.ItemClickListener {
    String tag = SavedPlacesActivity.class.getSimpleName();
    SavedPlacesActivity activity;
    RecyclerView recycler_saved_place;
    FavouritePlaceListAdapter favouritePlaceListAdapter;
    /**
     * Holds the latest non-empty list from the repository; onItemClick reads rows from it by
     * position.
     */
    List<PlaceDetails> placeList;
    private PlaceRepository placeRepository;
    private RecyclerView.LayoutManager layoutManager;
    private CustomTextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_places);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        placeRepository = new PlaceRepository(getApplicationContext());
        activity = this;
        recycler_saved_place = findViewById(R.id.recycler_saved_place);
        layoutManager = new LinearLayoutManager(this);
        recycler_saved_place.setLayoutManager(layoutManager);
        recycler_saved_place.setHasFixedSize(true);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recycler_saved_place.getContext(),
                DividerItemDecoration.VERTICAL);
        recycler_saved_place.addItemDecoration(dividerItemDecoration);//Adding dividerItemDecoration;
        emptyView = findViewById(R.id.empty_view);
        updatePlaceList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow, enabled in onCreate, acts like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void updatePlaceList() {
        // Observing with this activity as lifecycle owner ties updates to the screen's lifecycle,
        // and every change to the stored places calls onChanged again.
        placeRepository.getPlaces().observe(this, new Observer<List<PlaceDetails>>() {
            @Override
            public void onChanged(@Nullable List<PlaceDetails> placesList) {
                if (placesList.size() > 0) {
                    placeList = placesList;
                    Log.i(tag, "updatePlaceList called ... ");
                    emptyView.setVisibility(View.GONE);
                    recycler_saved_place.setVisibility(View.VISIBLE);
                    // Each non-empty list gets its own adapter, so the rows shown and onItemClick
                    // read the same list.
                    favouritePlaceListAdapter = new FavouritePlaceListAdapter(placeList);
                    recycler_saved_place.setAdapter(favouritePlaceListAdapter);
                    favouritePlaceListAdapter.setClickListener(activity);
                } else {
                    // For an empty list the old placeList is kept but the list is hidden, so no
                    // row can be clicked.
                    updateEmptyView();
                }
            }
        });
    }

    private void updateEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        recycler_saved_place.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(activity, PlaceDetailsActivity.class);
        // The place type goes in the "name" extra and the PlaceDetails object in the
        // "service_query" extra, the same keys the place list screen uses.
        intent.putExtra("name", placeList.get(position).getPlace_type());
        intent.putExtra("service_query", placeList.get(position));
        startActivity(intent);
        // finish removes this screen from the back stack, so going back from the details screen
        // does not return here.
        finish();
    }
}
