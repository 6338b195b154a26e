/*
 * Binds a list of images to the same cell layout the category adapter uses. Each bind sets the
 * name, the VIP, new and type badges, then starts an ImageLoader with the image's file and type.
 * The type decides whether the preview or the grayscale cache is read. Views are tagged with the
 * position so that late results are dropped, and clicks are passed to the listener with the
 * adapter position.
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
import com.talmelin.pix.flib.libb.model.ItemImg;

import java.util.List;

public class RvItemAdapter extends RecyclerView.Adapter<RvItemAdapter.RvViewHolder> {
    private List<ItemImg> images;
    private ItemClickListener clickListener;
    private Context context;
    /**
     * Starts as true. When it is false, the VIP badge is hidden for every image, whatever the
     * image's own flag says.
     */
    private Boolean showVip;

    public RvItemAdapter(Context context, List<ItemImg> images, ItemClickListener clickListener) {
        this.context = context;
        this.images = images;
        this.clickListener = clickListener;
        this.showVip = true;
    }

    @Override
    public RvViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item, viewGroup, false);
        return new RvViewHolder(layoutView);
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type, so every cell shares one recycling pool.
        return 1;
    }

    @Override
    public void onBindViewHolder(RvViewHolder holder, final int position) {
        ItemImg itemImg = images.get(position);
        holder.item_name.setText(itemImg.name);
        // A null vip flag hides the badge.
        if (itemImg.vip != null && itemImg.vip && showVip) {
            holder.isVip.setVisibility(View.VISIBLE);
        } else {
            holder.isVip.setVisibility(View.GONE);
        }
        holder.image.setTag(position);
        holder.item_pb.setTag(position);
        holder.item_pb.setVisibility(View.VISIBLE);
        // A null is_new hides the badge.
        holder._new.setVisibility(itemImg.is_new != null && itemImg.is_new ? View.VISIBLE : View.GONE);
        // Images have no folder badge, unlike categories.
        if (itemImg.type != null) {
            holder._htd.setVisibility(itemImg.type.equals("draw") ? View.VISIBLE : View.GONE);
            holder._pixel.setVisibility(itemImg.type.equals("pixel") ? View.VISIBLE : View.GONE);
            holder._fill.setVisibility(itemImg.type.equals("fill") ? View.VISIBLE : View.GONE);
            holder._puzzle.setVisibility(itemImg.type.equals("puzzle") ? View.VISIBLE : View.GONE);
        } else {
            holder._htd.setVisibility(View.GONE);
            holder._pixel.setVisibility(View.GONE);
            holder._fill.setVisibility(View.GONE);
            holder._puzzle.setVisibility(View.GONE);
        }
        // Clears the previous picture from a recycled view while the new one loads.
        holder.image.setImageResource(R.drawable.null_draw);
        ImageLoader img = new ImageLoader(context, holder.image, holder.item_pb, position);
        // For example, type pixel reads the grayscale cache and type draw reads the preview cache.
        // A null type makes loadImg fail, and the error drawable is shown.
        img.execute(itemImg.file, itemImg.type);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public void setShowVip(Boolean show){
        // Read on each bind, so the new value applies to cells bound after this call.
        this.showVip =show;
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
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position indexes the image list this adapter shares with the fragment.
            if (clickListener != null) clickListener.onItemClick(v, getAbsoluteAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            // Returns true only when a listener exists and consumes the long click.
            return clickListener != null && clickListener.onLongClick(v, getAbsoluteAdapterPosition());
        }
    }

}
