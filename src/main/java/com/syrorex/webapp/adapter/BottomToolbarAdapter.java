/*
 * Binds a list of toolbar entries to image buttons in a RecyclerView. onCreateViewHolder inflates
 * one row layout per holder. onBindViewHolder loads the entry's image with Glide, or a bundled
 * drawable when no URL is set, and attaches a click handler that passes the entry's value to the
 * hosting WebActivity. The adapter keeps the caller's list and reads its size and items directly,
 * so the caller must notify the adapter after changing that list.
 */
package com.syrorex.webapp.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.syrorex.webapp.R;
import com.syrorex.webapp.activity.WebActivity;
import com.syrorex.webapp.datamember.DataMembers_Toolbar;

import java.util.List;

public class BottomToolbarAdapter extends RecyclerView.Adapter<BottomToolbarAdapter.Vholder> {
    private final Context context;
    /**
     * The list is held by reference, not copied, and getItemCount and onBindViewHolder read it on
     * every call.
     */
    private final List<DataMembers_Toolbar> dataMemberses;

    public BottomToolbarAdapter(Context context, List<DataMembers_Toolbar> dataMemberses) {
        this.context = context;
        this.dataMemberses = dataMemberses;
    }

    @Override
    public Vholder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.bottom_toolbar_list, parent, false);
        return new Vholder(view);
    }

    @Override
    public void onBindViewHolder(Vholder holder, int position) {
        final DataMembers_Toolbar dataMembers = dataMemberses.get(position);
        try {
            if (dataMembers.imgurl == null) {
                // A null URL shows the bundled image_placeholder drawable, fetched through a
                // context created for this same package.
                Context cn = context.createPackageContext(context.getPackageName(), 0);
                Resources res = cn.getResources();
                holder.image.setImageDrawable(res.getDrawable(R.drawable.image_placeholder));
            } else {
                Log.d("toolbar adapter",dataMembers.imgurl);
                // Bundled resources are not disk-cached
                if(dataMembers.imgurl.startsWith("android.resource://")) {
                    Glide.with(this.context)
                            .load(dataMembers.imgurl)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .centerCrop()
                            .into(holder.image);
                }
                else
                {
                    // Other URLs use Glide's default caching. Both branches center-crop into the
                    // holder's ImageView, so a recycled row's old image is replaced.
                    Glide.with(this.context)
                            .load(dataMembers.imgurl)
                            .centerCrop()
                            .into(holder.image);
                }
            }

        } catch (Exception e) {
            // Any failure while loading the image is printed and swallowed, so the click listener
            // below is still attached.
            e.printStackTrace();
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler casts the adapter's context to WebActivity, so the adapter
                // must be created with that activity as its context. The entry's value is handed
                // to HandleIntent unchanged.
                String url = dataMembers.value;
                ((WebActivity) context).HandleIntent(url);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataMemberses.size();
    }

    public class Vholder extends RecyclerView.ViewHolder {
        ImageView image;

        LinearLayout holderlayout;

        public Vholder(View itemView) {
            super(itemView);
            // Marking the row clickable lets the whole item view receive the listener set in
            // onBindViewHolder.
            itemView.setClickable(true);

            image = itemView.findViewById(R.id.bottomtbar_image);
            holderlayout = itemView.findViewById(R.id.bottom_recyc);


        }
    }

}
