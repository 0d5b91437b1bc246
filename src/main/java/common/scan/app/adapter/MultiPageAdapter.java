/*
 * Keeps the page list by reference and maps grid positions onto it with a one-slot offset for the
 * add tile, which is why getItemCount adds one and binding reads index position - 1. The two
 * listeners are set through their setters and may be null; both receive raw grid positions. Each
 * tap rereads the holder's adapter position at tap time, so a tile moved by a later change reports
 * where it is now. updateData swaps the list and rebinds every tile.
 */
package common.scan.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daldevel.picturetoword.R;

import java.util.List;

import app.scan.core.model.ScanModel;
import app.util.dialog.DialogListener;
import common.scan.app.listener.ItemRemoveListener;

/**
 * Page grid of the multi-page workspace. Position 0 is the add tile; position k (k >= 1) shows page
 * k - 1 (its edited image when there is one) with its number and a delete mark. A tap on any tile
 * reports its position to the click listener; the delete mark reports it to the remove listener.
 */
public class MultiPageAdapter extends RecyclerView.Adapter<MultiPageAdapter.PageHolder> {

    public Context context;
    public List<ScanModel> scanModels;
    public DialogListener clickListener;
    /**
     * Either listener may stay null; taps are then ignored.
     */
    public ItemRemoveListener removeListener;

    public MultiPageAdapter(Context context, List<ScanModel> scanModels) {
        this.context = context;
        this.scanModels = scanModels;
    }

    /**
     * Replaces the reference rather than copying, and notifyDataSetChanged rebinds every tile, the
     * add tile included.
     */
    public void updateData(List<ScanModel> scanModels) {
        this.scanModels = scanModels;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(DialogListener listener) {
        this.clickListener = listener;
    }

    public void setOnItemRemoveListener(ItemRemoveListener listener) {
        this.removeListener = listener;
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PageHolder(LayoutInflater.from(context).inflate(R.layout.item_multi_page, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        // Both branches set all four visibilities because holders are reused: a holder that showed
        // a page can come back as the add tile and the other way round.
        if (position == 0) {
            holder.addView.setVisibility(View.VISIBLE);
            holder.pageImage.setVisibility(View.GONE);
            holder.pageNumber.setVisibility(View.GONE);
            holder.deleteView.setVisibility(View.GONE);
        } else {
            // With the offset, position 3 shows scanModels.get(2).
            ScanModel model = scanModels.get(position - 1);
            holder.addView.setVisibility(View.GONE);
            holder.pageImage.setVisibility(View.VISIBLE);
            holder.pageNumber.setVisibility(View.VISIBLE);
            holder.deleteView.setVisibility(View.VISIBLE);
            // The shown number is the grid position itself, which equals page index + 1: the page
            // at index 0 shows "1".
            holder.pageNumber.setText(String.valueOf(position));
            String path = model.getCurrentPath() != null ? model.getCurrentPath() : model.getFilePath();
            // The same path is rewritten by filters and crops, so nothing is cached.
            Glide.with(context).load(path).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.pageImage);
            // Only page tiles set this listener; on the add tile a reused holder keeps its old
            // listener but the mark is hidden.
            holder.deleteView.setOnClickListener(v -> {
                // The position is read when tapped, not when bound; pos > 0 excludes the add tile
                // and NO_POSITION (-1).
                int pos = holder.getAdapterPosition();
                if (removeListener != null && pos > 0) removeListener.onRemove(pos);
            });
        }
        // Set on both tile kinds, so position 0 also reaches the click listener, which tells the
        // add tile apart by pos == 0.
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // NO_POSITION, seen while a change is still pending layout, is dropped.
            if (clickListener != null && pos != RecyclerView.NO_POSITION) clickListener.onItemClick(pos);
        });
    }

    @Override
    public int getItemCount() {
        // A null list still yields one tile, the add tile; three pages give four tiles.
        return (scanModels == null ? 0 : scanModels.size()) + 1;
    }

    public static class PageHolder extends RecyclerView.ViewHolder {
        public ImageView pageImage;
        public TextView addView;
        public TextView pageNumber;
        public TextView deleteView;

        public PageHolder(View itemView) {
            super(itemView);
            pageImage = itemView.findViewById(R.id.page_image);
            addView = itemView.findViewById(R.id.page_add);
            pageNumber = itemView.findViewById(R.id.page_number);
            deleteView = itemView.findViewById(R.id.page_delete);
        }
    }
}
