/*
 * Shows a grid of images from a list of paths, followed by one extra add cell. getItemCount
 * returns the list size plus one, and onBindViewHolder treats the position equal to the list size
 * as the add cell. Photo cells load their path with Glide and show a delete icon. Every tap goes
 * to the ItemActionListener as a position plus two flags that tell add, open and delete apart.
 * setImagePaths swaps the list and rebinds everything.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.daldevel.picturetoword.R;

import java.util.List;

/**
 * 图片适配器 - 用于显示和管理图片网格
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {

    public Context context;
    public ItemActionListener listener;
    public List<String> imagePaths;
    /**
     * Holds only the most recently inflated row view.
     */
    public View inflatedView;

    public ImageAdapter(Context context, List<String> paths) {
        this.context = context;
        this.imagePaths = paths;
    }


    @Override
    public ImageHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        inflatedView = LayoutInflater.from(context).inflate(R.layout.item_image, viewGroup, false);
        return new ImageHolder(inflatedView);
    }


    @Override
    public void onBindViewHolder(ImageHolder holder, final int position) {
        // 最后一项显示添加按钮
        if (position == imagePaths.size()) {
            holder.addIcon.setVisibility(View.VISIBLE);
            holder.photoView.setVisibility(View.GONE);
            holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.image_add_bg));
            // 添加按钮不显示删除图标
            holder.deleteIcon.setVisibility(View.GONE);
            // 点击添加按钮
            holder.addIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The flags (true, false) mark a tap on the add cell. The position here
                        // equals the list size, so it is not a real image index.
                        listener.onItemAction(position, true, false);
                    }
                }
            });
        } else {
            // 显示图片
            holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.image_item_bg));
            // Visibility and background are reset in both branches because a recycled holder may
            // have shown the other kind of cell.
            holder.addIcon.setVisibility(View.GONE);
            holder.photoView.setVisibility(View.VISIBLE);
            holder.deleteIcon.setVisibility(View.VISIBLE);
            // 加载图片
            Glide.with(context).load(imagePaths.get(position)).into(holder.photoView);
            // 图片点击事件
            holder.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The flags (false, false) mean the photo itself was tapped.
                        listener.onItemAction(position, false, false);
                    }
                }
            });
            // 删除按钮点击事件
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The flags (false, true) mean the delete icon was tapped for the image at
                        // this position.
                        listener.onItemAction(position, false, true);
                    }
                }
            });
        }
    }

    /**
     * 设置数据
     */
    public void setImagePaths(List<String> paths) {
        this.imagePaths = paths;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The list must be non-null. An empty list still yields one cell, the add button.
        return imagePaths.size() + 1;
    }

    /**
     * 视图持有者
     */
    public static class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView addIcon;
        public ImageView photoView;
        public ImageView deleteIcon;

        public ImageHolder(View viewContainer) {
            super(viewContainer);
            addIcon = viewContainer.findViewById(R.id.iv_add);
            photoView = viewContainer.findViewById(R.id.iv_image);
            deleteIcon = viewContainer.findViewById(R.id.feed_close);
        }
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }
}
