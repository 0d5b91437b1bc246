/*
 * Shows the member feature icons: getItems supplies fixed name and icon pairs, and each bind
 * copies one pair into a holder's text and image views. The adapter sets no column count; the grid
 * shape comes from the layout manager the RecyclerView uses.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 会员功能网格适配器 - VIP 页面上三列的会员功能图标。
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductHolder> {

    public Context context;
    public List<ProductItem> items;

    public ProductAdapter(Context context, List<ProductItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * 会员包含的功能（与首页的功能入口一致）
     */
    public static List<ProductItem> getItems() {
        // Nine entries, shown in this order; at three per row they fill three full rows.
        List<ProductItem> list = new ArrayList<>();
        list.add(new ProductItem("文字识别", R.drawable.product_ocr));
        list.add(new ProductItem("批量扫描", R.drawable.product_scan));
        list.add(new ProductItem("拍照翻译", R.drawable.product_translate));
        list.add(new ProductItem("手写识别", R.drawable.product_hand));
        list.add(new ProductItem("图片转Word", R.drawable.product_word));
        list.add(new ProductItem("图片转Excel", R.drawable.product_excel));
        list.add(new ProductItem("图片转PDF", R.drawable.home_sub_pdf));
        list.add(new ProductItem("证件扫描", R.drawable.product_cert));
        list.add(new ProductItem("无限导出", R.drawable.product_export));
        return list;
    }

    @Override
    public ProductHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent gives the row its layout params; it is not attached here because
        // RecyclerView attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_product, viewGroup, false);
        return new ProductHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductHolder holder, int position) {
        ProductItem item = items.get(position);
        // Both views are set on every bind, so a recycled holder never keeps the previous entry's
        // name or icon.
        holder.nameView.setText(item.name);
        holder.iconView.setImageResource(item.iconRes);
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty grid.
        return items == null ? 0 : items.size();
    }

    /**
     * 网格中的一项：名称和图标
     */
    public static class ProductItem {
        public String name;
        /**
         * A drawable resource id, passed straight to setImageResource.
         */
        public int iconRes;

        public ProductItem(String name, int iconRes) {
            this.name = name;
            this.iconRes = iconRes;
        }
    }

    public static class ProductHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView iconView;

        public ProductHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_name);
            iconView = view.findViewById(R.id.iv_icon);
        }
    }
}
