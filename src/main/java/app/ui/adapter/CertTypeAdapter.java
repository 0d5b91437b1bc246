/*
 * Displays a fixed set of five certificate types, each taking its name from certNames and its icon
 * from certIcons at the same index. The row at selectedPos gets the selected state on its
 * container and a blue title, while the others are white. A tap on a row's container only reports
 * the position to the DialogListener. The caller then calls setSelectedPos, which stores the index
 * and rebinds every row so the highlight moves.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldevel.picturetoword.R;

import app.util.dialog.DialogListener;

/**
 * 证件类型适配器 - 用于显示证件类型列表
 */
public class CertTypeAdapter extends RecyclerView.Adapter<CertTypeAdapter.CertTypeHolder> {

    public Context context;
    public DialogListener listener;
    /**
     * Index into certNames and certIcons. The default of 0 highlights the first type before any
     * selection is made.
     */
    public int selectedPos = 0;

    // 证件类型名称
    public String[] certNames = {"身份证", "户口本", "银行卡", "护照", "营业执照"};
    // 证件类型图标
    public int[] certIcons = {
            R.mipmap.cert_id_card,
            R.mipmap.cert_household,
            R.mipmap.cert_bank_card,
            R.mipmap.cert_passport,
            R.mipmap.cert_license
    };

    public CertTypeAdapter(Context context) {
        this.context = context;
    }

    /**
     * 创建视图持有者
     */
    @Override
    public CertTypeHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cert_type, viewGroup, false);
        return new CertTypeHolder(view);
    }

    /**
     * 绑定数据到视图
     */
    @Override
    public void onBindViewHolder(CertTypeHolder holder, final int position) {
        // 设置证件类型名称和图标
        holder.nameView.setText(certNames[position]);
        // certIcons is indexed with the same position as certNames. getItemCount returns the
        // length of certNames, so certIcons must have at least as many entries.
        holder.getIconView().setImageDrawable(context.getResources().getDrawable(certIcons[position]));

        // 设置选中状态
        if (position == selectedPos) {
            // The selected flag lets state-based drawables on the container show the highlight. It
            // is cleared in the else branch because holders are recycled and would otherwise keep
            // an old highlight.
            holder.getContainer().setSelected(true);
            holder.nameView.setTextColor(Color.parseColor("#6EB6FF"));
        } else {
            holder.getContainer().setSelected(false);
            holder.nameView.setTextColor(Color.parseColor("#ffffff"));
        }

        // 设置点击事件
        holder.getContainer().setOnClickListener(new View.OnClickListener() {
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
        return certNames.length;
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public void setSelectedPos(int pos) {
        selectedPos = pos;
        // Rebinds all rows, which clears the old highlight and draws the new one.
        notifyDataSetChanged();
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    /**
     * 视图持有者
     */
    public static class CertTypeHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView iconView;
        public RelativeLayout container;

        public CertTypeHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_title);
            iconView = view.findViewById(R.id.iv_image);
            container = view.findViewById(R.id.rl_content);
        }

        public ImageView getIconView() {
            return iconView;
        }

        public RelativeLayout getContainer() {
            return container;
        }
    }
}
