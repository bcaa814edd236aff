/*
 * Shows a caller-supplied list of PlaceDetails as RecyclerView rows. Each row has a name, an
 * address, a rating bar, an approximate distance and a photo loaded through Picasso.
 * onCreateViewHolder inflates item_place, and MyViewHolder caches its views and forwards row taps.
 * onBindViewHolder then fills those views from the list entry at the row's position. Taps reach
 * the listener given to setClickListener, along with the row's adapter position.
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
import com.squareup.picasso.Picasso;

import java.util.List;

public class FavouritePlaceListAdapter extends RecyclerView.Adapter<FavouritePlaceListAdapter.MyViewHolder> {
    Context context;
    /**
     * Held by reference, so getItemCount and binding read its size and entries at the moment they
     * are called.
     */
    List<PlaceDetails> placeDetailsList;


    private ItemClickListener mClickListener;

    public FavouritePlaceListAdapter(List<PlaceDetails> placeDetailsList) {
        this.placeDetailsList = placeDetailsList;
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
            // The whole row is the tap target, and a tap with no listener set is ignored.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current place in the data, which is
            // RecyclerView.NO_POSITION (-1) if the row is about to be removed.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false gives the row the parent's layout params
        // while leaving RecyclerView to add it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_place, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try {
            PlaceDetails placeDetails = placeDetailsList.get(position);
            // Appending "" makes a null name display as the text "null" rather than passing null
            // to setText.
            holder.name.setText(placeDetails.getName() + "");
            holder.address.setText(placeDetails.getAddress() + "");
            holder.ratting.setRating((float) placeDetails.getRating());
            // A distance of 2.5, for example, is shown as "~ 2.5 Km".
            holder.distance.setText("~ " + placeDetails.getDistance() + " Km");

            // Requests the place photo by its reference at no more than 200 pixels wide, and
            // Picasso shows the launcher icon until the image arrives.
            String url = "https://maps.googleapis.com/maps/api/place/photo?key=YOUR_API_KEY&photoreference=" + placeDetails.getPicture_reference() + "&maxwidth=200";
            Picasso.get()
                    .load(url)
                    .placeholder(R.mipmap.ic_launcher)
                    .into(holder.imageView_pic);

        } catch (Exception e) {
            // Any exception in binding is printed here and not rethrown, so views set before the
            // failing step keep their new values.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return placeDetailsList.size();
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
