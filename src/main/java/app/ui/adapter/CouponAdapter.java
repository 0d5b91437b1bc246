/*
 * Renders a single coupon card. Its title depends on whether the user is new, and its expiry text
 * comes from the remaining time stored in AppPrefs. getItemCount always returns 1, so the list has
 * exactly one row at position 0. A tap on that row reports the position to the DialogListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldevel.picturetoword.R;

import java.util.Date;

import app.util.dialog.DialogListener;
import app.helper.AppPrefs;
import app.helper.DateUtils;

/**
 * 优惠券适配器 - 用于显示优惠券
 */
public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponHolder> {

    public Context context;
    public DialogListener listener;
    /**
     * Set at construction and not changed afterwards. true shows the new-user title and false
     * shows the limited-time title.
     */
    public boolean isNewUser;

    public CouponAdapter(Context context, boolean isNewUser) {
        this.context = context;
        this.isNewUser = isNewUser;
    }

    /**
     * 创建视图持有者
     */
    @Override
    public CouponHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_coupon, viewGroup, false);
        return new CouponHolder(view);
    }

    /**
     * 绑定数据到视图
     */
    @Override
    public void onBindViewHolder(CouponHolder holder, final int position) {
        // 设置标题
        if (isNewUser) {
            holder.getTitleView().setText("新人优惠卷");
        } else {
            holder.getTitleView().setText("限时优惠卷");
        }

        // 计算剩余时间
        long remainingTime = AppPrefs.getRemainingUserTime(context);
        // Divides the remaining time by 60000 to get whole minutes (milliseconds to minutes) and
        // truncates the result to int. For example, 5,400,000 becomes 90. DateUtils combines that
        // value with the current time to build the text shown before 到期.
        String expiryDate = DateUtils.formatDateWithMinutes(new Date(), (int) (remainingTime / 60000));
        holder.getExpiryView().setText(expiryDate + "到期");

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
        // Always one card, whatever data is stored elsewhere.
        return 1;
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    /**
     * 视图持有者
     */
    public static class CouponHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView expiryView;

        public CouponHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_title);
            expiryView = view.findViewById(R.id.tv_detail);
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getExpiryView() {
            return expiryView;
        }
    }
}
