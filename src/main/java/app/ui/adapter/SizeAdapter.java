/*
 * Lists size strings of the form width x height. Each is shown as its pixel count in units of ten
 * thousand, followed by the raw string. The entry equal to selectedSize is drawn in the accent
 * color, and only the first two rows show the hint icon. setSizes and setSelectedSize both rebind
 * every row, and taps report only the position to the DialogListener.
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

import app.util.dialog.DialogListener;

/**
 * 尺寸适配器 - 用于显示证件尺寸列表
 */
public class SizeAdapter extends RecyclerView.Adapter<SizeAdapter.SizeHolder> {

    public Context context;
    public DialogListener listener;
    public String[] sizes;
    public View inflatedView;
    /**
     * Stays null until setSelectedSize is called, so no row is highlighted at first.
     */
    public String selectedSize;

    public SizeAdapter(Context context, String[] sizeList) {
        this.context = context;
        this.sizes = sizeList;
    }


    @Override
    public SizeHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        inflatedView = LayoutInflater.from(context).inflate(R.layout.item_size, viewGroup, false);
        return new SizeHolder(inflatedView);
    }


    @Override
    public void onBindViewHolder(final SizeHolder holder, final int position) {
        String sizeValue = sizes[position];
        String[] parts = sizeValue.split("x");
        // Each entry must be two integers joined by a lowercase x, otherwise the split or parseInt
        // throws. For "295x413" the product is 121835, and integer division by 10000 shows it as
        // 12万（ 295x413 ）.
        int pixelCount = Integer.parseInt(parts[0]) * Integer.parseInt(parts[1]);

        // 显示尺寸信息：像素数（万） + 宽x高
        holder.sizeText.setText((pixelCount / 10000) + "万（ " + sizeValue + " ）");
        // 前两项显示提示图标
        holder.hintIcon.setVisibility(position > 1 ? View.GONE : View.VISIBLE);

        // 设置选中状态
        if (sizeValue.equals(selectedSize)) {
            // Selection is matched by string value, not by position, so duplicate entries would
            // both be highlighted.
            holder.sizeText.setTextColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            holder.sizeText.setTextColor(context.getResources().getColor(R.color.white));
        }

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

    /**
     * 设置数据
     */
    public void setSizes(String[] sizeList) {
        this.sizes = sizeList;
        notifyDataSetChanged();
    }

    public void setSelectedSize(String selected) {
        this.selectedSize = selected;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null array yields an empty list instead of throwing.
        return sizes != null ? sizes.length : 0;
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    /**
     * 视图持有者
     */
    public static class SizeHolder extends RecyclerView.ViewHolder {
        public TextView sizeText;
        public ImageView hintIcon;

        public SizeHolder(View viewContainer) {
            super(viewContainer);
            sizeText = viewContainer.findViewById(R.id.tv_h_name);
            hintIcon = viewContainer.findViewById(R.id.iv_h_vip);
        }
    }
}
