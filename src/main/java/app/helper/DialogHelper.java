package app.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.util.AppUtils;
import app.util.dialog.DialogListener;
import app.util.dialog.VipDialog;

import com.daldevel.picturetoword.Activity.LoginActivity;
import com.daldevel.picturetoword.Activity.NewVipActivity;
import com.daldevel.picturetoword.R;
import com.daldevel.picturetoword.Vip.Test1VipActivity;
import com.daldevel.picturetoword.Vip.Test2VipActivity;

/**
 * VIP and login prompts shown where a feature needs VIP. The prompt's "去开通" opens the VIP page
 * (chosen by AppUtils.getVersion(): 1 Test1VipActivity, 2 Test2VipActivity, otherwise
 * NewVipActivity); the login prompt's "去登录" opens LoginActivity. The tag names the place for
 * the event log. With finish set, the calling activity closes once the VIP page is open.
 */
public class DialogHelper {

    public static final String VIP_MESSAGE = "该功能为会员专享，开通会员即可使用高精度识别、文档导出等全部功能";

    public static void showVipDialog(final Context context, final boolean finish, final String tag) {
        VipDialog dialog = new VipDialog(context, R.style.dialog_style);
        dialog.show();
        dialog.applyTexts(VIP_MESSAGE, "取消", "去开通");
        dialog.setListener(new DialogListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 1) {
                    AppUtils.logInfo(tag + "-qukaitong");
                    showVipPage(context, finish);
                }
            }
        });
    }

    public static void showVipDialog(Context context, boolean finish) {
        showVipDialog(context, finish, "");
    }

    public static void showVipDialog(Context context, String tag) {
        showVipDialog(context, false, tag);
    }

    /**
     * Not logged in: asks to log in first and opens LoginActivity (extra "buy" = true, so the VIP
     * page follows the login). Logged in: the VIP prompt.
     */
    public static void showLoginTip(final Context context, final String tag) {
        if (!TextUtils.isEmpty(AppPrefs.getUsername(context))) {
            showVipDialog(context, false, tag);
            return;
        }
        VipDialog dialog = new VipDialog(context, R.style.dialog_style);
        dialog.show();
        dialog.titleView.setText("登录提示");
        dialog.applyTexts("该功能为会员专享，请先登录后开通会员", "取消", "去登录");
        dialog.setListener(new DialogListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 1) {
                    AppUtils.logInfo(tag + "-qudenglu");
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("buy", true);
                    start(context, intent);
                }
            }
        });
    }

    /** Opens the VIP page straight away. */
    public static void showVipPage(Context context, boolean finish) {
        Class<?> page;
        int version = AppUtils.getVersion();
        if (version == 1) {
            page = Test1VipActivity.class;
        } else if (version == 2) {
            page = Test2VipActivity.class;
        } else {
            page = NewVipActivity.class;
        }
        start(context, new Intent(context, page));
        if (finish && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /** Opens the VIP page for a gated action; the tag names the place for the event log. */
    public static void openPayPage(Context context, String tag) {
        AppUtils.logInfo(tag + "-qukaitong");
        showVipPage(context, false);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
