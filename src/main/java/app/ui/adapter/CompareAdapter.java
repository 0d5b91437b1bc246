/*
 * Fills the VIP comparison table: getItems builds the fixed rows, whose first row is the header,
 * and onBindViewHolder styles each row by its position and by the page style passed in. Any list
 * can be given, but the header styling always falls on position 0.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldevel.picturetoword.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员权益对比适配器 - VIP 页面上 "免费用户 / 会员" 的对比表。style 为页面样式
 * (1 NewVipActivity, 2 Test1VipActivity, 3 Test2VipActivity)，决定会员列的颜色。
 */
public class CompareAdapter extends RecyclerView.Adapter<CompareAdapter.CompareHolder> {

    public Context context;
    public List<CompareItem> items;
    /**
     * Chooses the VIP column colour: 1 gives #FF6D00, 2 gives #E0A040, and every other value, 3
     * included, gives #FF1C3C.
     */
    public int style;

    public CompareAdapter(Context context, List<CompareItem> items, int style) {
        this.context = context;
        this.items = items;
        this.style = style;
    }

    /**
     * 对比表的行：功能名、免费用户、会员。免费一栏按首页的限制填写：拍照识别、文件扫描、证件扫描
     * 不限；图片转Excel 免费一次；其余功能仅会员可用。
     */
    public static List<CompareItem> getItems() {
        // Ten rows: the header and nine features; the ticks and crosses are shown as plain text,
        // not icons.
        List<CompareItem> list = new ArrayList<>();
        list.add(new CompareItem("功能特权", "免费用户", "会员"));
        list.add(new CompareItem("拍照识别文字", "√", "√"));
        list.add(new CompareItem("文件扫描", "√", "√"));
        list.add(new CompareItem("证件扫描", "√", "√"));
        list.add(new CompareItem("图片转Excel", "1次", "无限次"));
        list.add(new CompareItem("图片转PDF", "×", "√"));
        list.add(new CompareItem("批量扫描", "×", "√"));
        list.add(new CompareItem("拍照翻译", "×", "√"));
        list.add(new CompareItem("手写识别", "×", "√"));
        list.add(new CompareItem("图片转Word", "×", "√"));
        return list;
    }

    @Override
    public CompareHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent only supplies layout params; the view is not attached, because RecyclerView
        // adds it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_compare, viewGroup, false);
        return new CompareHolder(view);
    }

    @Override
    public void onBindViewHolder(CompareHolder holder, int position) {
        CompareItem item = items.get(position);
        holder.nameView.setText(item.name);
        holder.freeView.setText(item.free);
        holder.vipView.setText(item.vip);
        int vipColor = style == 1 ? Color.parseColor("#FF6D00") : style == 2 ? Color.parseColor("#E0A040") : Color.parseColor("#FF1C3C");
        holder.vipView.setTextColor(vipColor);
        // 第一行为表头，加粗；其余行隔行换底色
        holder.nameView.getPaint().setFakeBoldText(position == 0);
        holder.freeView.getPaint().setFakeBoldText(position == 0);
        holder.vipView.getPaint().setFakeBoldText(position == 0);
        // Even positions, the header included, get the grey tint: positions 0 and 2 are #F5F6FA,
        // positions 1 and 3 are white.
        holder.itemView.setBackgroundColor(position % 2 == 0 ? Color.parseColor("#F5F6FA") : Color.WHITE);
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty table instead of failing.
        return items == null ? 0 : items.size();
    }

    /**
     * 对比表中的一行
     */
    public static class CompareItem {
        public String name;
        public String free;
        public String vip;

        public CompareItem(String name, String free, String vip) {
            this.name = name;
            this.free = free;
            this.vip = vip;
        }
    }

    public static class CompareHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView freeView;
        public TextView vipView;

        public CompareHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_name);
            freeView = view.findViewById(R.id.tv_free);
            vipView = view.findViewById(R.id.tv_vip);
        }
    }
}
