/*
 * Renders the shared static ApplicationData.PLACE_DETAILS_LIST as RecyclerView rows showing name,
 * address, rating, approximate distance and a Picasso-loaded photo. The adapter keeps no list of
 * its own: getItemCount and onBindViewHolder both read the static list when called, so its
 * contents at that moment are what appear. MyViewHolder caches the item_place views and passes
 * taps to the listener set through setClickListener.
 */
package com.minevel.nearme.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.minevel.nearme.R;
import com.minevel.nearme.model.PlaceDetails;
import com.minevel.nearme.utility.ApplicationData;
import com.squareup.picasso.Picasso;

public class PlaceListAdapter extends RecyclerView.Adapter<PlaceListAdapter.MyViewHolder> {
    Context context;

    private ItemClickListener mClickListener;

    public PlaceListAdapter(Context context) {
        this.context = context;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name;
        public TextView address;
        RatingBar ratting;
        ImageView imageView_pic;
        public TextView distance;

        public MyViewHolder(View view) {
            super(view);
            name =  view.findViewById(R.id.textView_name);
            address = view.findViewById(R.id.textView_address);
            ratting = view.findViewById(R.id.ratting);
            imageView_pic = view.findViewById(R.id.imageView_pic);
            distance = view.findViewById(R.id.textView_distance);
            // A tap anywhere on the row goes to onClick, and it does nothing until a listener has
            // been set.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position passed on is the row's current adapter position, which can be -1 while
            // the row is being removed.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_place, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try {
            // The position indexes straight into the shared static list, so it must match the size
            // that getItemCount reported.
            PlaceDetails placeDetails = ApplicationData.PLACE_DETAILS_LIST.get(position);
            holder.name.setText(placeDetails.getName() + "");
            holder.address.setText(placeDetails.getAddress() + "");
            holder.ratting.setRating((float) placeDetails.getRating());
            // Renders a value of 1.3 as "~ 1.3 Km".
            holder.distance.setText("~ " + placeDetails.getDistance() + " Km");

            // The Places photo reference picks the image and maxwidth caps it at 200 pixels, while
            // the launcher icon fills the view during loading.
            String url = "https://maps.googleapis.com/maps/api/place/photo?key=YOUR_API_KEY&photoreference=" + placeDetails.getPicture_reference() + "&maxwidth=200";
            Picasso.get()
                    .load(url)
                    .placeholder(R.mipmap.ic_launcher)
                    .into(holder.imageView_pic);

        } catch (Exception e) {
            // Exceptions during binding are printed and not thrown, so the row keeps whatever was
            // set before the failure.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // Reads the static list's size on every call, so the row count follows that list.
        return ApplicationData.PLACE_DETAILS_LIST.size();
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
