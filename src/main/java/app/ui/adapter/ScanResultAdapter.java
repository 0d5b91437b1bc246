/*
 * Binds each ScanRecord to a history row: title, time label, a thumbnail from its first ScanModel,
 * a page-count badge, a checkbox and a select icon. The time label starts from the record's time
 * and is overwritten when the title carries a second space-separated word containing an
 * underscore. The two listeners are kept apart. Row taps go to the DialogListener, and select-icon
 * taps go to the ItemViewClickListener together with that icon. setShowCheckbox and setScanItems
 * rebind every row after changing state.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.daldevel.picturetoword.R;
import com.daldevel.picturetoword.View.RadiuImageView;

import java.util.List;

import app.util.dialog.DialogListener;
import app.scanner.main.listener.ItemViewClickListener;
import app.scan.core.model.ScanModel;
import app.scan.core.model.ScanRecord;

/**
 * 扫描结果适配器 - 用于显示扫描历史记录列表
 */
public class ScanResultAdapter extends RecyclerView.Adapter<ScanResultAdapter.ScanResultHolder> {

    public Context context;
    public List<ScanRecord> scanItems;
    public DialogListener listener;
    public ItemViewClickListener itemListener;
    /**
     * Controls checkbox visibility for all rows at once. Whether each box is ticked comes from the
     * record's own isChecked flag.
     */
    public boolean showCheckbox;

    public ScanResultAdapter(Context context, List<ScanRecord> items) {
        this.context = context;
        this.scanItems = items;
    }


    @Override
    public ScanResultHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_scan_result, viewGroup, false);
        return new ScanResultHolder(view);
    }


    @Override
    public void onBindViewHolder(ScanResultHolder holder, final int position) {
        ScanRecord scanItem = scanItems.get(position);
        // Each record must hold at least one ScanModel, because get(0) throws on an empty list.
        // This first model supplies the thumbnail.
        ScanModel model = scanItem.getScanModels().get(0);
        Log.i("----", scanItem.getTime() + "----");
        holder.titleView.setText(scanItem.getTitle());
        // 设置时间
        if (null != scanItem.getTime()) {
            holder.getTimeView().setText(scanItem.getTime());

        }
        // A title "A b_c" splits on the space into "A" and "b_c". The second part splits on the
        // underscore into "b" and "c", and the time label becomes "b c", replacing the text from
        // getTime. A title with one word, or with no underscore in its second word, leaves the
        // time label as it was.
        if (scanItem.getTitle() != null) {
            // 使用空格分割 title
            String[] array = scanItem.getTitle().split(" ");
            if (array.length > 1) {
                // 使用下划线分割时间
                String[] timeArr = array[1].split("_");
                if (timeArr.length > 1) {
                    // 拼接时间
                    holder.getTimeView().setText(timeArr[0] + " " + timeArr[1]);
                }
            }
        }
        // 根据是否显示复选框设置可见性
        if (showCheckbox) {
            holder.getCheckIcon().setVisibility(View.VISIBLE);
        } else {
            holder.getCheckIcon().setVisibility(View.GONE);
        }
        // 设置选中状态
        if (scanItem.isChecked()) {
            holder.getCheckIcon().setSelected(true);
        } else {
            holder.getCheckIcon().setSelected(false);
        }

        // 根据类型加载不同的图片
        if (scanItem.getSort().equals("excel")) {
            // Records whose sort is excel load the first model's file path with Glide's default
            // caching. getSort must not be null, since equals is called on it.
            Glide.with(context).load(model.getFilePath()).into(holder.getThumbView());
        } else {
            // 优先加载 currentPath，为空时加载 filePath
            if (model.getCurrentPath() != null) {
                // Other records skip both memory and disk caching, so an image rewritten at the
                // same path is read again instead of being shown from cache.
                Glide.with(context).load(model.getCurrentPath()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.getThumbView());
            } else {
                Glide.with(context).load(model.getFilePath()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.getThumbView());
            }

        }

        // 设置页数徽章：单页使用粉色，多页使用主题色
        if (scanItem.getScanModels().size() > 1) {
            // Only the badge's text color and background differ between multi-page and single-page
            // records. The count text is the number of models followed by 张, so three models show
            // 3张.
            holder.getCountBadge().setTextColor(context.getResources().getColor(R.color.colorAccent));
            holder.getCountBadge().setBackground(context.getResources().getDrawable(R.drawable.badge_multi));
            holder.getCountView().setText(scanItem.getScanModels().size() + "张");
        } else {
            holder.getCountBadge().setTextColor(Color.parseColor("#FF84A2"));
            holder.getCountBadge().setBackground(context.getResources().getDrawable(R.drawable.badge_single));
            holder.getCountView().setText(scanItem.getScanModels().size() + "张");
        }

        // 设置选择状态
        if (scanItem.getIsSelect()) {
            // The select icon is shown only when the record's isSelect flag is set. It is hidden
            // otherwise so that recycled holders do not keep it.
            holder.getSelectIcon().setVisibility(View.VISIBLE);
        } else {
            holder.getSelectIcon().setVisibility(View.GONE);
        }

        // 设置选择图标点击事件
        holder.getSelectIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    // The icon has its own click handler, so a tap on it is consumed here and does
                    // not also trigger the row's DialogListener.
                    itemListener.onItemClick(position, holder.getSelectIcon());
                }
            }
        });

        // 设置项目点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    /**
     * 设置数据
     */
    public void setScanItems(List<ScanRecord> items) {
        this.scanItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // scanItems must be non-null. It is replaced only through the constructor or setScanItems.
        return scanItems.size();
    }

    /**
     * 设置点击监听器
     */
    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    /**
     * 设置是否显示复选框
     */
    public void setShowCheckbox(boolean show) {
        this.showCheckbox = show;
        // Rebinds all rows so each checkbox picks up the new visibility.
        notifyDataSetChanged();
    }

    /**
     * 设置项目监听器
     */
    public void setItemListener(ItemViewClickListener listener) {
        this.itemListener = listener;
    }

    /**
     * 视图持有者
     */
    public static class ScanResultHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView countView;
        public RadiuImageView thumbView;
        public TextView countBadge;
        public TextView timeView;
        public ImageView checkIcon;
        public ImageView selectIcon;

        public ScanResultHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_title);
            thumbView = view.findViewById(R.id.iv_image);
            checkIcon = view.findViewById(R.id.iv_check);
            countBadge = view.findViewById(R.id.tv_type);
            countView = view.findViewById(R.id.tv_num);
            timeView = view.findViewById(R.id.tv_time);
            selectIcon = view.findViewById(R.id.iv_detail);
        }

        public TextView getTimeView() {
            return timeView;
        }

        public ImageView getCheckIcon() {
            return checkIcon;
        }

        public RadiuImageView getThumbView() {
            return thumbView;
        }

        public TextView getCountBadge() {
            return countBadge;
        }

        public TextView getCountView() {
            return countView;
        }

        public ImageView getSelectIcon() {
            return selectIcon;
        }
    }
}
