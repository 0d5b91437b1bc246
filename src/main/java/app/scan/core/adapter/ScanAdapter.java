/*
 * Shows a fixed row of filter tiles in a RecyclerView. Each tile shows the preview bitmap at its
 * index, if there is one, under the filter's name, and the tile at selectedPosition is drawn in
 * blue. The item count comes from FILTER_NAMES and not from previews, so previews may be shorter,
 * null or hold recycled bitmaps. A tap sends its adapter position to the DialogListener. The
 * highlight moves only when setSelectedPosition is called.
 */
package app.scan.core.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.dialog.DialogListener;

import com.daldevel.picturetoword.R;

/**
 * Filter strip: one preview per filter (original, enhance, black and white, brighten, grey). A tap
 * reports the filter index to the listener; the selected filter is outlined.
 */
public class ScanAdapter extends RecyclerView.Adapter<ScanAdapter.FilterHolder> {

    public static final String[] FILTER_NAMES = {"原图", "增强", "黑白", "增亮", "灰度"};

    public Context context;
    /**
     * Index i holds the preview for FILTER_NAMES[i]. setPreviews swaps in the whole array and
     * redraws every tile.
     */
    public Bitmap[] previews = new Bitmap[FILTER_NAMES.length];
    public int selectedPosition = 0;
    public DialogListener listener;

    public ScanAdapter(Context context) {
        this.context = context;
    }

    public void setPreviews(Bitmap[] previews) {
        this.previews = previews;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_scan_filter, parent, false);
        return new FilterHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, int position) {
        // Covers a short or null array. With three previews, tiles 3 and 4 get null and show no
        // image. Recycled bitmaps are left out too, since drawing one throws.
        Bitmap preview = previews != null && position < previews.length ? previews[position] : null;
        if (preview != null && !preview.isRecycled()) {
            holder.imageView.setImageBitmap(preview);
        } else {
            holder.imageView.setImageDrawable(null);
        }
        holder.nameView.setText(FILTER_NAMES[position]);
        // The selected tile gets a blue image background and blue name. The others get a
        // transparent background and dark grey text.
        boolean selected = position == selectedPosition;
        holder.imageView.setBackgroundColor(selected ? Color.parseColor("#3A78E5") : Color.TRANSPARENT);
        holder.nameView.setTextColor(selected ? Color.parseColor("#3A78E5") : Color.parseColor("#333333"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read when the tap happens, not when the tile is bound, so a
                    // reused tile reports its current index. While a layout is pending it can be
                    // RecyclerView.NO_POSITION (-1).
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return FILTER_NAMES.length;
    }

    public static class FilterHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView nameView;

        public FilterHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.filter_image);
            nameView = itemView.findViewById(R.id.filter_name);
        }
    }
}
