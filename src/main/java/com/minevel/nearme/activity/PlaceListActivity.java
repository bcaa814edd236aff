/*
 * Shows places of one type near the device's stored location. They are fetched page by page
 * through Retrofit and appended to the shared static list ApplicationData.PLACE_DETAILS_LIST.
 * initializeUI builds the list view and requests the first page with no token. Each successful
 * reply stores the reply's next-page token, turns its results into PlaceDetails entries and
 * refreshes the adapter. A user drag that reaches the end of the list requests the next page while
 * a token is held. Clicking a row opens PlaceDetailsActivity with the entry at that position, and
 * onDestroy empties the shared list.
 */
package com.minevel.nearme.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.minevel.nearme.POJO.Example;
import com.minevel.nearme.R;
import com.minevel.nearme.adapter.PlaceListAdapter;
import com.minevel.nearme.model.PlaceDetails;
import com.minevel.nearme.rest.ApiClient;
import com.minevel.nearme.rest.ApiInterface;
import com.minevel.nearme.utility.ApplicationData;
import com.minevel.nearme.utility.Connectivity;
import com.minevel.nearme.utility.LogMe;

import java.text.DecimalFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlaceListActivity extends BaseActivity implements PlaceListAdapter.ItemClickListener {
    String tag = PlaceListActivity.class.getSimpleName();
    PlaceListActivity activity;
    private Double latitude;
    private Double longitude;
    PlaceListAdapter placeListAdapter;
    /**
     * Set only when the user starts a drag, and cleared once the end of the list is reached, so
     * one drag can start at most one page request.
     */
    private boolean isScrolling = false;
    /**
     * Filled on every scroll event: visible child count, total adapter item count and first
     * visible position.
     */
    int currentItem, totalItems, scrolledOutItems;
    String type, place_type_title;
    RecyclerView placeRecyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Null before the first reply and after a reply without a token; while null, reaching the end
     * of the list loads nothing more.
     */
    private String next_page_token = null;
    LinearLayout ll_loading_more;
    /**
     * Time of the last accepted row click, in SystemClock.elapsedRealtime milliseconds; zero lets
     * the first click through.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Intializing of basic UI component of activity
        initializeUI();
    }

    private void initializeUI() {
        activity = this;
        placeRecyclerView = findViewById(R.id.placeRecyclerView);
        layoutManager = new LinearLayoutManager(this);
        placeRecyclerView.setLayoutManager(layoutManager);
        placeRecyclerView.setHasFixedSize(true);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(placeRecyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        placeRecyclerView.addItemDecoration(dividerItemDecoration);//Adding dividerItemDecoration;
        placeListAdapter = new PlaceListAdapter(activity);
        placeListAdapter.setClickListener(this);
        placeRecyclerView.setAdapter(placeListAdapter);
        // The coordinates are read once here, and every later page request and distance
        // calculation reuses them.
        if (ApplicationData.currentLocationObj != null) {
            latitude = ApplicationData.currentLocationObj.getLatitude();
            longitude = ApplicationData.currentLocationObj.getLongitude();
        }
        type = getIntent().getStringExtra("service_query");
        place_type_title = getIntent().getStringExtra("name");
        getSupportActionBar().setTitle(place_type_title);
        // The reply callback runs only after initializeUI has returned, so ll_loading_more is
        // assigned before the callback uses it.
        build_retrofit_and_get_response(type, null);

        ll_loading_more = findViewById(R.id.ll_loading_more);
        ll_loading_more.setVisibility(View.GONE);
        placeRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogMe.d(tag, "onScrollStateChanged:: called");
                // Only a finger drag arms loading, so scroll events caused by new data alone never
                // request a page.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LogMe.d(tag, "onScrolled:: called");
                super.onScrolled(recyclerView, dx, dy);
                currentItem = layoutManager.getChildCount();
                totalItems = layoutManager.getItemCount();
                scrolledOutItems = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                LogMe.d(tag, "currentItem:: " + currentItem);
                LogMe.d(tag, "totalItems:: " + totalItems);
                LogMe.d(tag, "scrolledOutItems:: " + scrolledOutItems);

                // The last item is visible when visible count plus first visible position equals
                // the total. For example, with 20 items loaded, 8 children shown and the first
                // visible at position 12, 8 + 12 = 20 triggers a load.
                if (isScrolling && (currentItem + scrolledOutItems == totalItems)) {
                    LogMe.d(tag, "view:: finished");
                    isScrolling = false;
                    if (next_page_token != null) {
                        // Load the next page when the list is scrolled to the end
                        LogMe.d(tag, "place recycled::  onScrolled called");
                        // The footer stays visible until the reply or the failure callback hides
                        // it.
                        ll_loading_more.setVisibility(View.VISIBLE);
                        build_retrofit_and_get_response(type, next_page_token);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The next_page_token parameter hides the field of the same name. Passing null requests the
     * first page, with a radius of 1000.
     */
    private void build_retrofit_and_get_response(String type, String next_page_token) {
        try {
            if (Connectivity.isConnected(this)) {
                showProgressDialog();
                ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                // The query sends the type, the coordinates joined as "lat,lng", a radius of 1000
                // and the page token. A null token asks for the first page.
                Call<Example> call = apiService.getNearbyPlaces(type, latitude + "," + longitude,
                        1000,
                        "YOUR_GOOGLE_PLACES_API_KEY", next_page_token);
                showProgressDialog();
                call.enqueue(new Callback<Example>() {
                    @Override
                    public void onResponse(Call<Example> call, Response<Example> response) {
                        try {
                            Example nearByPlacesExample = response.body();
                            // The token is stored before the status check, so a reply with any
                            // other status still replaces it, and a missing token stops further
                            // paging.
                            PlaceListActivity.this.next_page_token = nearByPlacesExample.getNextPageToken();
                            Log.i(tag, "next_page_token:" + PlaceListActivity.this.next_page_token);
                            // Only an "OK" status adds rows; any other status just hides the
                            // spinner and the footer.
                            if(nearByPlacesExample.getStatus().equals("OK")) {
                                ll_loading_more.setVisibility(View.GONE);
                                hideProgressDialog();
                                LogMe.i("getNearbyPlaces::", " --- " + response.toString() + response.message() + response.body().toString());
                                // Each result becomes a new PlaceDetails entry appended after
                                // those from earlier pages, so positions stay stable as pages
                                // arrive.
                                for (int i = 0; i < nearByPlacesExample.getResults().size(); i++) {
                                    Double lat = nearByPlacesExample.getResults().get(i).getGeometry().getLocation().getLat();
                                    Double lng = nearByPlacesExample.getResults().get(i).getGeometry().getLocation().getLng();
                                    String placeName = nearByPlacesExample.getResults().get(i).getName();
                                    String vicinity = nearByPlacesExample.getResults().get(i).getVicinity();
                                    String icon = nearByPlacesExample.getResults().get(i).getIcon();
                                    String place_id = nearByPlacesExample.getResults().get(i).getPlaceId();
                                    PlaceDetails mPlace = new PlaceDetails();
                                    // When a result has no rating, setRating is skipped and the
                                    // entry keeps its default rating.
                                    if (nearByPlacesExample.getResults().get(i).getRating() != null)
                                        mPlace.setRating(nearByPlacesExample.getResults().get(i).getRating());
                                    mPlace.setName(placeName);
                                    mPlace.setAddress(vicinity);
                                    mPlace.setLatitude(lat);
                                    mPlace.setLongitude(lng);
                                    mPlace.setIcon(icon);
                                    mPlace.setPlace_id(place_id);
                                    mPlace.setPlace_type(place_type_title);
                                    // The distance is taken from the stored device position to
                                    // this result, in kilometres, then shown with at most two
                                    // decimals. For example, 1.2345 becomes "1.23" and 3.0 becomes
                                    // "3".
                                    double d = ApplicationData.DISTANCE_OF_TWO_LOCATION_IN_KM(latitude, longitude, lat, lng);
                                    DecimalFormat df = new DecimalFormat("##.##");
                                    mPlace.setDistance(df.format(d));
                                    // An empty reference stands for a result that carries no
                                    // photos.
                                    String reference = "";
                                    if (nearByPlacesExample.getResults().get(i).getPhotos() != null) {
                                        try {
                                            // If the photo list is present but taking its first
                                            // element throws, continue skips this result, so that
                                            // place is left out of the list.
                                            reference = nearByPlacesExample.getResults().get(i).getPhotos().get(0).getPhotoReference();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            continue;
                                        }
                                    }
                                    mPlace.setPicture_reference(reference);
                                    ApplicationData.PLACE_DETAILS_LIST.add(mPlace);
                                }
                                // Refreshes the adapter once after the whole page is appended, not
                                // once per row.
                                placeListAdapter.notifyDataSetChanged();
                                hideProgressDialog();
                            }else{
                                hideProgressDialog();
                                ll_loading_more.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            // An HTTP error status leaves the body null; the reply ends as a failure does.
                            e.printStackTrace();
                            hideProgressDialog();
                            ll_loading_more.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<Example> call, Throwable t) {
                        // A network or parsing failure adds nothing, and the held token stays as
                        // it was.
                        Log.e("onFailure", t.toString());
                        hideProgressDialog();
                        ll_loading_more.setVisibility(View.GONE);
                    }
                });
            } else {
                // With no connection no request is sent, and the scroll listener can try again on
                // a later drag.
                ApplicationData.showAlertForInternet(this);//No internet connection
                hideProgressDialog();
            }

        } catch (RuntimeException ex) {
            Log.d("onResponse", "RuntimeException is an error");
            ex.printStackTrace();
            hideProgressDialog();
        } catch (Exception ex) {
            hideProgressDialog();
            Log.d("onResponse", "Exception is an error");

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the shared static list here keeps entries from this screen from showing up when
        // the list screen is opened again.
        ApplicationData.PLACE_DETAILS_LIST.clear();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Double taps are filtered out. With clicks at 5000, 5400 and 6100 ms, the second is
        // ignored (400 < 1000). mLastClickTime is not updated by an ignored click, so the third
        // passes (1100 since 5000).
        showProgressDialog();
        // mis-clicking prevention, using threshold of 1000 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            hideProgressDialog();
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        Intent intent = new Intent(activity, PlaceDetailsActivity.class);
        intent.putExtra("place_position", position);
        intent.putExtra("name", place_type_title);
        // The entry sent is read by the clicked position from the shared list that the replies
        // fill.
        intent.putExtra("service_query", ApplicationData.PLACE_DETAILS_LIST.get(position));
        hideProgressDialog();
        startActivity(intent);
    }
}
