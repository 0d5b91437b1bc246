/*
 * Lists ShareOption entries. Each row takes its title, text color, optional icon, optional arrow
 * and a bracketed value from the option at that position. The list comes from the constructor or
 * from setInfoItems, which replaces it and rebinds all rows. A tap anywhere on a row reports its
 * position to the DialogListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldevel.picturetoword.R;

import java.util.List;

import app.util.dialog.DialogListener;
import app.scan.core.model.ShareOption;

/**
 * 信息适配器 - 用于显示基本信息列表
 */
public class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.InfoHolder> {

    public Context context;
    public DialogListener listener;
    public List<ShareOption> infoItems;

    public InfoAdapter(Context context, List<ShareOption> items) {
        this.context = context;
        this.infoItems = items;
    }

    /**
     * 创建视图持有者
     */
    @Override
    public InfoHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_info, viewGroup, false);
        return new InfoHolder(view);
    }

    /**
     * 绑定数据到视图
     */
    @Override
    public void onBindViewHolder(InfoHolder holder, final int position) {
        ShareOption item = infoItems.get(position);

        // 设置标题
        holder.titleView.setText(item.getTitle());
        // The option's single color resource is applied to both the title and the value, so the
        // two always match.
        holder.titleView.setTextColor(context.getResources().getColor(item.getColorRes()));
        // The value view gets its color here and is filled further down with the option's extra
        // wrapped in full-width brackets. An extra of 2 shows as （2）, and a null extra becomes the
        // text null through string concatenation.
        holder.getValueView().setTextColor(context.getResources().getColor(item.getColorRes()));

        // 设置图标
        if (item.isShowIcon()) {
            // Visibility is set in both branches because a recycled holder may still show the icon
            // or arrow from an earlier option.
            holder.getIconView().setVisibility(View.VISIBLE);
            // getIconRes is read only when isShowIcon is true, so options without an icon need not
            // hold a valid resource.
            holder.getIconView().setImageDrawable(context.getResources().getDrawable(item.getIconRes()));
        } else {
            holder.getIconView().setVisibility(View.GONE);
        }

        // 设置箭头
        if (item.isShowArrow()) {
            holder.getArrowView().setVisibility(View.VISIBLE);
        } else {
            holder.getArrowView().setVisibility(View.GONE);
        }

        // 设置值
        holder.getValueView().setText("（" + item.getExtra() + "）");

        // 设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since size() is called on it directly.
        return infoItems.size();
    }

    public void setInfoItems(List<ShareOption> items) {
        this.infoItems = items;
        notifyDataSetChanged();
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    /**
     * 视图持有者
     */
    public static class InfoHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView valueView;
        public ImageView iconView;
        public ImageView arrowView;

        public InfoHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_title);
            iconView = view.findViewById(R.id.iv_image);
            arrowView = view.findViewById(R.id.line_vip);
            valueView = view.findViewById(R.id.tv_size);
        }

        public TextView getValueView() {
            return valueView;
        }

        public ImageView getIconView() {
            return iconView;
        }

        public ImageView getArrowView() {
            return arrowView;
        }
    }
}
