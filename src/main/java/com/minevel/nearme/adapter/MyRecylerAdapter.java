package com.minevel.nearme.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minevel.nearme.R;
import com.minevel.nearme.model.Service;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of Service entries, each shown as a name and an icon using the grid_item layout.
 */
public class MyRecylerAdapter extends RecyclerView.Adapter<MyRecylerAdapter.ViewHolder> {

    List<Service> serviceList;
    private String[] mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    // data is passed into the constructor
    public MyRecylerAdapter(Context context, String[] data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        // Binding and counting read serviceList, so each name becomes a Service without a picture.
        this.serviceList = new ArrayList<>();
        for (String name : data) {
            Service service = new Service();
            service.setName(name);
            serviceList.add(service);
        }
    }

    /**
     * Binding, item count and getItem all read the list passed here.
     */
    public MyRecylerAdapter(Context context, List<Service> data) {
        this.mInflater = LayoutInflater.from(context);
        this.serviceList = data;
    }

    // inflates the item layout from xml when needed
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.grid_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the name and icon of each service
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.myTextView.setText(serviceList.get(position).getName());
        // getPic() is used as a drawable resource id, not a URL or bitmap.
        holder.pic.setImageResource(serviceList.get(position).getPic());
    }

    // total number of items
    @Override
    public int getItemCount() {
        return serviceList.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView myTextView;
        ImageView pic;

        ViewHolder(View itemView) {
            super(itemView);
            myTextView = itemView.findViewById(R.id.text);
            pic = itemView.findViewById(R.id.icon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition() can be RecyclerView.NO_POSITION (-1) during removal or layout,
            // so listeners should check it before calling getItem.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // convenience method for getting data at click position
    public Service getItem(int id) {
        // Ids outside 0 to size-1 throw IndexOutOfBoundsException.
        return serviceList.get(id);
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
