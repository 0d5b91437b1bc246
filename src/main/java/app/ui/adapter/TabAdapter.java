/*
 * Draws a row of tabs from PaperType names. The tab at selectedPos is colored with the accent
 * color and the rest are white. A tap on a tab's text reports its position and the row view to the
 * TabClickListener. setSelectedPos stores the new index and rebinds all tabs so the highlight
 * moves, and getSelectedPos reads the index back.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldevel.picturetoword.R;

import java.util.List;

import app.scan.core.model.PaperType;

/**
 * Tab适配器 - 用于显示顶部tab栏
 */
public class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabHolder> {

    public Context context;
    public TabClickListener listener;
    public List<PaperType> tabs;
    public View inflatedView;
    /**
     * Starts at 0, so the first tab is highlighted before any selection is made.
     */
    public int selectedPos = 0;

    public TabAdapter(Context context, List<PaperType> types) {
        this.context = context;
        this.tabs = types;
    }

    @Override
    public TabHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        inflatedView = LayoutInflater.from(context).inflate(R.layout.item_tab, viewGroup, false);
        return new TabHolder(inflatedView);
    }

    @Override
    public void onBindViewHolder(TabHolder holder, final int position) {
        // 设置tab标题
        holder.tabText.setText(tabs.get(position).getName());
        // setTextSize with a single argument uses scaled pixels, so every tab is set to 12sp on
        // each bind.
        holder.tabText.setTextSize(12);


        if (selectedPos == position) {
            holder.tabText.setTextColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            holder.tabText.setTextColor(context.getResources().getColor(R.color.white));
        }
        holder.tabText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the whole row view, not the TextView that received the tap.
                    listener.onTabClick(position, holder.itemView);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero tabs.
        return tabs == null ? 0 : tabs.size();
    }

    /**
     * 设置点击监听器
     */
    public void setListener(TabClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置选中位置
     */
    public void setSelectedPos(int position) {
        this.selectedPos = position;
        notifyDataSetChanged();
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    /**
     * 视图持有者
     */
    public static class TabHolder extends RecyclerView.ViewHolder {
        public TextView tabText;

        public TabHolder(View viewContainer) {
            super(viewContainer);
            tabText = viewContainer.findViewById(R.id.tv_tab_name);
        }
    }

    /**
     * 点击监听器接口
     */
    public interface TabClickListener {
        /**
         * Receives the tapped position and that tab's row view.
         */
        void onTabClick(int position, View view);
    }
}
