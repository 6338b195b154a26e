/*
 * Binds a list of categories to grid cells. Each bind sets the name, the new badge and one type
 * badge, then shows the picture. The Excitement entry gets a fixed drawable; every other entry
 * starts an ImageLoader with the category's image path. Each bind tags the image and the progress
 * bar with the position, so a loader that finishes after its view was recycled leaves that view
 * alone. Clicks are passed to the listener with the adapter position.
 */
package com.talmelin.pix.flib.ui.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talmelin.pix.flib.R;
import com.talmelin.pix.flib.libb.model.ItemCat;

import java.util.List;

public class RvCatAdapter extends RecyclerView.Adapter<RvCatAdapter.RvViewHolder> {
    /**
     * The same list the fragment's span lookup reads, so positions match in both.
     */
    private List<ItemCat> itemCats;
    private ItemClickListener clickListener;
    private Context context;

    public RvCatAdapter(Context context, List<ItemCat> itemCats, ItemClickListener clickListener) {
        this.context = context;
        this.itemCats = itemCats;
        this.clickListener = clickListener;
    }

    @Override
    public RvViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item, viewGroup, false);
        return new RvViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(RvCatAdapter.RvViewHolder holder, final int position) {
        ItemCat itemCat = itemCats.get(position);
        holder.item_name.setText(itemCat.name);
        // Categories never show the VIP badge.
        holder.isVip.setVisibility(View.GONE);
        holder.image.setTag(position);
        holder.item_pb.setTag(position);
        // Stays visible until the ImageLoader for this position hides it.
        holder.item_pb.setVisibility(View.VISIBLE);
        holder._new.setVisibility(itemCat.is_new ? View.VISIBLE : View.GONE);
        // A null type hides every type badge.
        if (itemCat.type != null) {
            holder._htd.setVisibility(itemCat.type.equals("draw") ? View.VISIBLE : View.GONE);
            holder._pixel.setVisibility(itemCat.type.equals("pixel") ? View.VISIBLE : View.GONE);
            holder._fill.setVisibility(itemCat.type.equals("fill") ? View.VISIBLE : View.GONE);
            holder._puzzle.setVisibility(itemCat.type.equals("puzzle") ? View.VISIBLE : View.GONE);
            holder._folder.setVisibility(itemCat.type.equals("folder") ? View.VISIBLE : View.GONE);
        } else {
            holder._htd.setVisibility(View.GONE);
            holder._pixel.setVisibility(View.GONE);
            holder._fill.setVisibility(View.GONE);
            holder._puzzle.setVisibility(View.GONE);
            holder._folder.setVisibility(View.GONE);
        }
        // Clears the previous picture from a recycled view while the new one loads.
        holder.image.setImageResource(R.drawable.null_draw);

        // The Excitement entry needs no loader, so the progress bar is hidden here. In the other
        // branch the name is made visible again, because a recycled view may have hidden it.
        if (itemCat.excitement) {
            holder.image.setImageResource(R.drawable.new_img);
            holder.item_pb.setVisibility(View.GONE);
            holder.item_name.setVisibility(View.GONE);
        } else {
            holder.item_name.setVisibility(View.VISIBLE);
            ImageLoader img = new ImageLoader(context, holder.image, holder.item_pb, position);
            // Only the path is passed, so ImageLoader falls back to the folder type and reads the
            // preview cache.
            img.execute(itemCat.img);
        }
    }

    @Override
    public int getItemViewType(int position) {
        ItemCat itemCat = itemCats.get(position);
        // A size of null, 0 or 1 gives type 1, and any other size gives 0. Both types inflate the
        // same layout, so the two types only keep recycled views in separate pools.
        if (itemCat.size == null || itemCat.size == 0 || itemCat.size == 1) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        return itemCats.size();
    }

    public class RvViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView image;
        TextView item_name;
        ProgressBar item_pb;
        View isVip;
        View _htd;
        View _pixel;
        View _fill;
        View _puzzle;
        View _folder;
        View _new;

        public RvViewHolder(View view) {
            super(view);
            image = itemView.findViewById(R.id.item_image);
            item_name = itemView.findViewById(R.id.item_name);
            item_pb = itemView.findViewById(R.id.item_pb);
            isVip = itemView.findViewById(R.id.item_vip);
            _htd = itemView.findViewById(R.id.item_htd);
            _pixel = itemView.findViewById(R.id.item_pixel);
            _fill = itemView.findViewById(R.id.item_fill);
            _puzzle = itemView.findViewById(R.id.item_puzle);
            _new = itemView.findViewById(R.id.item_new);
            _folder = itemView.findViewById(R.id.item_folder);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position indexes the list this adapter shares with the fragment.
            if (clickListener != null) clickListener.onItemClick(v, getAbsoluteAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            return clickListener != null && clickListener.onLongClick(v, getAbsoluteAdapterPosition());
        }
    }

}
