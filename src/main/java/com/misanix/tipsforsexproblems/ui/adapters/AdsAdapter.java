/*
 * RecyclerView adapter that shows each Ads entry as an image with a name and opens that entry's
 * store listing when tapped. Each item's click listener resolves its row at click time through the
 * RecyclerView, so a recycled view opens the ad it currently shows. Image size is derived from the
 * display size on every bind.
 */
package com.misanix.tipsforsexproblems.ui.adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.misanix.tipsforsexproblems.R;
import com.misanix.tipsforsexproblems.models.Ads;

import java.util.List;

public class AdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Ads> ads;
    private Activity activity;
    private RecyclerView recyclerView;

    public AdsAdapter(Activity activity, List<Ads> ads, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.activity = activity;
        this.ads = ads;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View itemView = LayoutInflater.from(activity)
                .inflate(R.layout.mp_item, parent, false);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any other failure is swallowed and the tap does nothing. One example is a
                // position of -1 from a view that is no longer attached, which makes ads.get
                // throw.
                try {
                    try {
                        // Tries the market: scheme first. When no installed app handles it, the
                        // ActivityNotFoundException branch retries with the web store URL built
                        // from the same link id.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ads.get(recyclerView.getChildAdapterPosition(itemView)).getLink())));
                    } catch (ActivityNotFoundException anfe) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + ads.get(recyclerView.getChildAdapterPosition(itemView)).getLink())));
                    }
                } catch (Exception ex) {
                }
            }
        });
        return new AdViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return (ads == null) ? 0 : this.ads.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        AdViewHolder holder = (AdViewHolder) baseHolder;

        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The image is sized from the full display. On a 1080x1920 screen each image is set to 540
        // pixels wide and 640 tall.
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;

        // Set the width and height of the item
        holder.adImage.getLayoutParams().width = width / 2;
        holder.adImage.getLayoutParams().height = height / 3;

        try {
            // Glide loads the image source asynchronously, and DiskCacheStrategy.ALL caches both
            // the source and the resized result. Any exception during the load or the name update
            // is swallowed.
            Glide.with(activity).load(ads.get(position).getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.adImage);
            holder.adName.setText(ads.get(position).getName());
        } catch (Exception exp) {
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        public ImageView adImage;
        public TextView adName;

        public AdViewHolder(View v) {
            super(v);
            adImage = (ImageView) v.findViewById(R.id.add);
            adName = (TextView) v.findViewById(R.id.name);
        }

    }
}
