/*
 * Shows a list of category names loaded from a string-array resource. The row at selectedPos is
 * colored with the accent color and every other row with the normal text color. A tap only reports
 * its position to the DialogListener set through setListener. The adapter never changes the
 * selection itself, so the caller decides whether to call setSelectedPos.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldevel.picturetoword.R;

import app.util.dialog.DialogListener;

/**
 * 分类适配器 - 用于显示分类列表
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {

    public Context context;
    public String[] categories;
    public DialogListener listener;
    /**
     * Holds only the view inflated most recently by onCreateViewHolder, not one view per row.
     */
    public View inflatedView;
    /**
     * Defaults to 0, so the first category is highlighted until setSelectedPos is called.
     */
    public int selectedPos;

    public CategoryAdapter(Context context) {
        this.context = context;
        // 从资源文件加载分类列表
        this.categories = context.getResources().getStringArray(R.array.category_names);
    }


    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        inflatedView = LayoutInflater.from(context).inflate(R.layout.item_category, viewGroup, false);
        return new CategoryHolder(inflatedView);
    }


    @Override
    public void onBindViewHolder(CategoryHolder holder, final int position) {
        // The color is set in both branches because a recycled holder keeps the color of the row
        // it showed before.
        if (selectedPos == position) {
            // 选中状态使用主题色
            holder.nameView.setTextColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            // 未选中状态使用默认文字颜色
            holder.nameView.setTextColor(context.getResources().getColor(R.color.text_normal));
        }
        holder.nameView.setText(categories[position]);
        // 设置点击事件
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    /**
     * 设置选中位置
     */
    public void setSelectedPos(int position) {
        // Stores the position only. onBindViewHolder reads it, so existing rows change color when
        // they are next bound.
        this.selectedPos = position;
    }

    @Override
    public int getItemCount() {
        return categories.length;
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    /**
     * 视图持有者
     */
    public static class CategoryHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public CategoryHolder(View viewContainer) {
            super(viewContainer);
            nameView = viewContainer.findViewById(R.id.tv_name);
        }
    }
}
