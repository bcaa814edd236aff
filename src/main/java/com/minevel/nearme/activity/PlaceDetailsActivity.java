/*
 * Shows one place passed in the Intent, titled with the "name" extra, and saves it from the menu.
 * The object is the one deserialized from the Intent, so a save writes exactly what the sending
 * screen put in, plus a new created_at.
 */
package com.minevel.nearme.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.minevel.nearme.R;
import com.minevel.nearme.adapter.FavouritePlaceListAdapter;
import com.minevel.nearme.model.PlaceDetails;
import com.minevel.nearme.repository.PlaceRepository;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the PlaceDetails sent in the "service_query" extra, in the lists' row form, and saves it.
 */
public class PlaceDetailsActivity extends BaseActivity {
    PlaceDetails placeDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("name"));
        placeDetails = (PlaceDetails) getIntent().getSerializableExtra("service_query");
        // The place is bound as a saved-list row, so it shows the same fields, photo and placeholder.
        FavouritePlaceListAdapter adapter = new FavouritePlaceListAdapter(Collections.singletonList(placeDetails));
        // The holder wraps the layout's existing place_item view, so no RecyclerView is involved;
        // position 0 is the single entry of the singleton list.
        adapter.onBindViewHolder(adapter.new MyViewHolder(findViewById(R.id.place_item)), 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            // Milliseconds keep two saves within one second in order; the text sorts as the time.
            placeDetails.setCreated_at(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()));
            // The stamp is set on the object itself before the insert, so the stored row and this
            // in-memory object share it; the saved list orders by this text, newest first.
            new PlaceRepository(getApplicationContext()).insertPlace(placeDetails);
            Toast.makeText(this, R.string.saved, Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
