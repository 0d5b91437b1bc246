package common.scan.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daldevel.picturetoword.R;

import app.util.dialog.DialogListener;

/**
 * Filter strip of the multi-page workspace: one tile per filter, in the order of
 * MultipleMainActivity.applyFilter (0 original, 1 dodge, 2 binarize, 3 brighten, 4 grey). Each tile
 * shows its preview thumbnail once set; the selected one is marked. A tap reports the filter index.
 */
public class ScanPageAdapter extends RecyclerView.Adapter<ScanPageAdapter.FilterHolder> {

    public static final String[] FILTER_NAMES = {"原图", "增强", "黑白", "高亮", "灰度"};

    public Context context;
    public Bitmap[] thumbnails = new Bitmap[FILTER_NAMES.length];
    public int selectedId = 0;
    public DialogListener listener;

    public ScanPageAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(DialogListener listener) {
        this.listener = listener;
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    public void setThumbnails(Bitmap[] thumbnails) {
        this.thumbnails = thumbnails;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterHolder(LayoutInflater.from(context).inflate(R.layout.item_scan_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FilterHolder holder, int position) {
        Bitmap thumb = thumbnails != null && position < thumbnails.length ? thumbnails[position] : null;
        if (thumb != null && !thumb.isRecycled()) {
            holder.thumbView.setImageBitmap(thumb);
        } else {
            holder.thumbView.setImageDrawable(null);
        }
        holder.nameView.setText(FILTER_NAMES[position]);
        boolean selected = position == selectedId;
        holder.itemView.setSelected(selected);
        holder.nameView.setSelected(selected);
        holder.thumbView.setBackgroundColor(selected ? 0xFF1E88E5 : 0xFFDDDDDD);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) listener.onItemClick(pos);
        });
    }

    @Override
    public int getItemCount() {
        return FILTER_NAMES.length;
    }

    public static class FilterHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;
        public TextView nameView;

        public FilterHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.filter_image);
            nameView = itemView.findViewById(R.id.filter_name);
        }
    }
}
