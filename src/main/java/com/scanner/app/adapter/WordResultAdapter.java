/*
 * Binds each ScanModel of the given list to one item_word_page row: the image is loaded through
 * Glide from the model's current path, falling back to its file path, and the label is built from
 * the row position.
 */
package com.scanner.app.adapter;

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

/**
 * Comparison list of the multi-page text result: each scanned page's image (the edited one when
 * there is one) with its page number, to check the recognised text against.
 */
public class WordResultAdapter extends RecyclerView.Adapter<WordResultAdapter.PageHolder> {

    public Context context;
    /**
     * Kept as given, not copied, and this class has no method to replace it; after the owner
     * changes the list it must notify the adapter itself.
     */
    public List<ScanModel> scanModels;

    public WordResultAdapter(Context context, List<ScanModel> scanModels) {
        this.context = context;
        this.scanModels = scanModels;
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PageHolder(LayoutInflater.from(context).inflate(R.layout.item_word_page, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        ScanModel model = scanModels.get(position);
        // A non-null current path wins; only a null one falls back to the original file path.
        String path = model.getCurrentPath() != null ? model.getCurrentPath() : model.getFilePath();
        // With memory and disk caching both off, each bind reads the file again, so an image
        // rewritten under the same path shows its new content.
        Glide.with(context).load(path).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.pageImage);
        // The label is 1-based: position 0 shows 第1页 and position 2 shows 第3页.
        holder.pageNumber.setText("第" + (position + 1) + "页");
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return scanModels == null ? 0 : scanModels.size();
    }

    public static class PageHolder extends RecyclerView.ViewHolder {
        public ImageView pageImage;
        public TextView pageNumber;

        public PageHolder(View itemView) {
            super(itemView);
            pageImage = itemView.findViewById(R.id.page_image);
            pageNumber = itemView.findViewById(R.id.page_number);
        }
    }
}
