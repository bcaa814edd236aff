/*
 * Builds the home grid from three parallel resource arrays and tries, once per creation, to store
 * a last known device location in ApplicationData.currentLocationObj. Without the location
 * permission it asks for it, and the grant callback repeats the read. A tap starts
 * PlaceListActivity with the Places type at the tapped position as "service_query" and the shown
 * name as "name"; the Saved menu item opens SavedPlacesActivity.
 */
package com.minevel.nearme.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.minevel.nearme.R;
import com.minevel.nearme.adapter.MyRecylerAdapter;
import com.minevel.nearme.model.Service;
import com.minevel.nearme.utility.ApplicationData;

import java.util.ArrayList;
import java.util.List;

/**
 * Home: a grid of kinds of place. A tap lists the nearby places of that kind.
 */
public class MainActivity extends BaseActivity implements MyRecylerAdapter.ItemClickListener {
    /**
     * Request code checked in onRequestPermissionsResult, so that only this request's answer
     * triggers a retry.
     */
    private static final int REQUEST_LOCATION = 1;
    MyRecylerAdapter myRecylerAdapter;
    /**
     * Kept as a field because onItemClick indexes it by grid position; the loop below runs over
     * names, so this array and the icons must be at least as long.
     */
    String[] serviceQueries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Names, Places types and icons are parallel resource arrays.
        String[] names = getResources().getStringArray(R.array.service_names);
        serviceQueries = getResources().getStringArray(R.array.service_queries);
        TypedArray icons = getResources().obtainTypedArray(R.array.service_icons);
        List<Service> services = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            Service service = new Service();
            service.setName(names[i]);
            // Falls back to 0, meaning no resource, when an icons entry is not a resource
            // reference.
            service.setPic(icons.getResourceId(i, 0));
            services.add(service);
        }
        // The TypedArray is read fully before it is recycled; it must not be touched afterwards.
        icons.recycle();
        RecyclerView recyclerView = findViewById(R.id.recycler_services);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        myRecylerAdapter = new MyRecylerAdapter(this, services);
        myRecylerAdapter.setClickListener(this);
        recyclerView.setAdapter(myRecylerAdapter);
        readLastKnownLocation();
    }

    /**
     * Keeps the first last known location of an enabled provider, asking for the permission first.
     */
    private void readLastKnownLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
            // Return now: the answer arrives later in onRequestPermissionsResult, and reading
            // locations without the permission would throw a SecurityException.
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Only enabled providers are listed; the first one holding a fix wins, whatever its age.
        // If none has one, currentLocationObj keeps its earlier value.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                ApplicationData.currentLocationObj = location;
                return;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request gives an empty grantResults; a denial leaves the location unread
        // until the activity is created again.
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            readLastKnownLocation();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(this, PlaceListActivity.class);
        // Positions line up with the arrays because services was built in the same index order,
        // e.g. position 2 sends serviceQueries[2] together with names[2].
        intent.putExtra("service_query", serviceQueries[position]);
        intent.putExtra("name", myRecylerAdapter.getItem(position).getName());
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_saved) {
            startActivity(new Intent(this, SavedPlacesActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
