package core.scan.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daldevel.picturetoword.R;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;

import java.util.ArrayList;
import java.util.List;

import app.scan.core.model.ScanModel;

/**
 * Pages of the PDF preview. Each page is an A4 box (the shape of the PDF page) holding the page
 * image fitted in the centre, the watermark over the whole box, and the page's own sticker layer on
 * top. Sticker layers are made as pages are first shown and kept for the page (index = page), so
 * stickers stay with their page while the list scrolls; createBitmap() of a layer gives the overlay
 * for that PDF page.
 */
public class PdfAdapter extends RecyclerView.Adapter<PdfAdapter.PageHolder> {

    /** A4 height / width, as PdfFiles' page size. */
    public static final float PAGE_RATIO = 842f / 595f;

    public Context context;
    public List<ScanModel> scanModels;
    public List<StickerView> stickerViews = new ArrayList<>();
    public String watermarkPath;
    public RecyclerView recyclerView;

    public PdfAdapter(Context context, List<ScanModel> scanModels) {
        this.context = context;
        this.scanModels = scanModels;
    }

    public List<StickerView> getStickerViews() {
        return stickerViews;
    }

    /** Shows the watermark image over every page; null removes it. */
    public void setWatermark(String path) {
        this.watermarkPath = path;
        notifyDataSetChanged();
    }

    /** Adds the image at path as a sticker on the page in view (the first one fully shown). */
    public void addSticker(String path) {
        if (path == null) return;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / sample > 1024 || options.outHeight / sample > 1024) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return;
        int page = currentPage();
        StickerView stickerView = stickerViewAt(page);
        stickerView.addSticker(new DrawableSticker(new BitmapDrawable(context.getResources(), bitmap)));
    }

    public int currentPage() {
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int page = manager.findFirstCompletelyVisibleItemPosition();
            if (page == RecyclerView.NO_POSITION) page = manager.findFirstVisibleItemPosition();
            if (page != RecyclerView.NO_POSITION) return page;
        }
        return 0;
    }

    public StickerView stickerViewAt(int position) {
        while (stickerViews.size() <= position) {
            stickerViews.add(new StickerView(context));
        }
        return stickerViews.get(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pdf_page, parent, false);
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        if (width <= 0) width = context.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = (int) (width * PAGE_RATIO);
        view.setLayoutParams(params);
        return new PageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        ScanModel model = scanModels.get(position);
        String path = model.getCurrentPath() != null ? model.getCurrentPath() : model.getFilePath();
        Glide.with(context).load(path).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.pageImage);
        if (watermarkPath != null) {
            holder.watermarkImage.setVisibility(View.VISIBLE);
            Glide.with(context).load(watermarkPath).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.watermarkImage);
        } else {
            holder.watermarkImage.setVisibility(View.GONE);
        }
        // The page's own layer moves into this holder.
        StickerView stickerView = stickerViewAt(position);
        if (stickerView.getParent() != holder.stickerContainer) {
            if (stickerView.getParent() != null) ((ViewGroup) stickerView.getParent()).removeView(stickerView);
            holder.stickerContainer.removeAllViews();
            holder.stickerContainer.addView(stickerView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public int getItemCount() {
        return scanModels == null ? 0 : scanModels.size();
    }

    public static class PageHolder extends RecyclerView.ViewHolder {
        public ImageView pageImage;
        public ImageView watermarkImage;
        public FrameLayout stickerContainer;

        public PageHolder(View itemView) {
            super(itemView);
            pageImage = itemView.findViewById(R.id.page_image);
            watermarkImage = itemView.findViewById(R.id.watermark_image);
            stickerContainer = itemView.findViewById(R.id.sticker_container);
        }
    }
}
