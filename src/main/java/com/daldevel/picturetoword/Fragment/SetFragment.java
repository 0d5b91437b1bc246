/*
 * Drives the settings screen. onCreateView inflates the layout, binds the annotated views, and
 * fills in the cache size and account area; onResume refreshes both each time the screen returns.
 * Clicks on sixteen ids all arrive at OnClick, which tests the id against each case and then opens
 * a screen, clears the cache, or signs out. updateLoginView re-reads the username, access flag and
 * grade from AppPrefs on every call, so the screen always reflects the stored state at that
 * moment. Signing out and cancelling the account both clear the stored username and reset
 * MainApplication values before redrawing.
 */
package com.daldevel.picturetoword.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.util2.AppInfoHelper;
import commons.tools.android.util.CacheHelper;
import app.util2.ToastUtil;
import app.util.AppUtils;
import app.helper.AppPrefs;
import app.helper.DialogHelper;

import com.daldevel.picturetoword.Activity.AboutActivity;
import com.daldevel.picturetoword.Activity.DocActivity;
import com.daldevel.picturetoword.Activity.FeedActivity;
import com.daldevel.picturetoword.Activity.JuanActivity;
import com.daldevel.picturetoword.Activity.KeFuActivity;
import com.daldevel.picturetoword.Activity.LoginActivity;
import com.daldevel.picturetoword.Activity.PrivacyActivity;
import com.daldevel.picturetoword.Activity.PrvacySetActivity;
import com.daldevel.picturetoword.Activity.ReceylerActivity;
import com.daldevel.picturetoword.Activity.UserActivity;
import com.daldevel.picturetoword.MainApplication;
import com.daldevel.picturetoword.R;
import com.daldevel.picturetoword.View.ResizableImageView;

import app.util.dialog.LoadingDialog;

public class SetFragment extends Fragment {
    @BindView(R.id.tv_size)
    public TextView tv_size;

    @BindView(R.id.set_ll_show)
    public LinearLayout set_ll_show;

    @BindView(R.id.set_touxiang)
    public ImageView set_touxiang;

    @BindView(R.id.set_username)
    public TextView set_username;

    @BindView(R.id.set_exit)
    public TextView set_exit;

    @BindView(R.id.tv_detail)
    public TextView tv_detail;

    @BindView(R.id.set_vip_top)
            public ResizableImageView set_vip_top;

    @BindView(R.id.set_login)
    public TextView set_login;

    @BindView(R.id.tv_my_vip)
    public ImageView tv_my_vip;

    /**
     * Assigned from getActivity() in onCreateView and null before that, so every method that reads
     * it must run after onCreateView.
     */
    public Context hostContext;

    public LoadingDialog helper;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroy.
     */
    public Unbinder unbinder;

    /**
     * The id tests are separate ifs, not else-ifs, so all of them run on each click. Because each
     * R.id constant is distinct, a click matches at most one case.
     */
    @OnClick({R.id.set_login, R.id.left_btn, R.id.set_doc, R.id.set_juan, R.id.set_delete, R.id.set_vip_top, R.id.set_provacy1, R.id.set_about, R.id.set_clean, R.id.set_feedback, R.id.set_provacy, R.id.set_user, R.id.set_contact, R.id.set_ll_show, R.id.set_exit, R.id.set_contact1})
    public void OnClick(View view) {

        // 返回
        if (view.getId() == R.id.left_btn) {
            getActivity().finish();
        }

        if (view.getId() == R.id.set_juan) {
            getActivity().startActivity(new Intent(getActivity(), JuanActivity.class));
        }

        // 回收站
        if (view.getId() == R.id.set_delete) {
            getActivity().startActivity(new Intent(getActivity(), ReceylerActivity.class));
        }

        // 文档
        if (view.getId() == R.id.set_doc) {
            getActivity().startActivity(new Intent(getActivity(), DocActivity.class));
        }

        // 关于我们
        if (view.getId() == R.id.set_about) {
            startActivity(new Intent(hostContext, AboutActivity.class));
        }

        // 登录
        if (view.getId() == R.id.set_ll_show) {
            // TextUtils.isEmpty treats both null and "" as signed out, which opens LoginActivity.
            // A stored name only produces the toast.
            if (TextUtils.isEmpty(AppPrefs.getUsername(hostContext)))
                startActivity(new Intent(hostContext, LoginActivity.class));
            else
                Toast.makeText(getActivity(), "用户已登录", Toast.LENGTH_SHORT).show();

        }

        // 注销账号
        if (view.getId() == R.id.set_exit) {
            showCancelAccountDialog();
        }

        // 退出登录
        if (view.getId() == R.id.set_login) {
            logout();
        }
        // 隐私政策
        if (view.getId() == R.id.set_provacy) {
            startActivity(new Intent(hostContext, PrivacyActivity.class));
        }
        if (view.getId() == R.id.set_user) {
            startActivity(new Intent(hostContext, UserActivity.class));
        }
        // 清理缓存
        if (view.getId() == R.id.set_clean) {
            // The cache is cleared before the size is refreshed, so updateCacheSize reads the size
            // after clearing and normally shows the "0.0MB" fallback.
            CacheHelper.clear(hostContext);
            ToastUtil.show(hostContext, "清除缓存成功");
            updateCacheSize();
        }

        // 客服
        if (view.getId() == R.id.set_contact) {
            startActivity(new Intent(getActivity(), KeFuActivity.class));
        }

        if (view.getId() == R.id.set_vip_top) {
            // The same tag string is both logged and passed to the dialog, so the two can be
            // matched up.
            AppUtils.logInfo("Set-vipdianji");
            DialogHelper.showVipDialog(hostContext, false, "Set-vipdianji");
        }
        // 隐私设置
        if (view.getId() == R.id.set_provacy1) {
            startActivity(new Intent(hostContext, PrvacySetActivity.class));
        }
        if (view.getId() == R.id.set_contact1) {
            startActivity(new Intent(hostContext, FeedActivity.class));
        }


    }

    // 注销账号
    public final void showCancelAccountDialog() {
        // The positive button repeats logout()'s local reset and shows a different toast. The
        // negative button has an empty handler, so the dialog just closes and nothing changes.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("警告");
        builder.setMessage("注销账号后，账号内所有数据将被清空。" +
                "会员账号将被注销删除，是否注销？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Hiding the badge here is provisional. updateLoginView below shows it again for
                // grades 1 to 4 if AppPrefs.hasValidAccess still reports access, since only the
                // username is cleared.
                tv_my_vip.setVisibility(View.GONE);

                AppPrefs.setUsername(hostContext, "");
                MainApplication.setPageCount(0);
                MainApplication.setChannelName(AppInfoHelper.getCurrentDate());
                updateLoginView();

                Toast.makeText(getActivity(), "已注销当前账号", Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it to the container.
        View inflate = inflater.inflate(R.layout.fragment_set, container, false);

        hostContext = getActivity();
        // Binding must happen before any bound field is used, starting with tv_my_vip on the next
        // line. Before this call every @BindView field is null.
        unbinder = ButterKnife.bind(this, inflate);
        tv_my_vip.setVisibility(View.GONE);
        helper = new LoadingDialog(getActivity());
        // updateCacheSize also calls updateLoginView, so the account area is filled in on first
        // display as well.
        updateCacheSize();
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * An empty size string is shown as "0.0MB". Otherwise getSize is queried a second time and
     * that result is displayed. The method ends by redrawing the account area.
     */
    public final void updateCacheSize() {
        String size = CacheHelper.getSize(hostContext);
        tv_size.setText(size.equals("") ? "0.0MB" : CacheHelper.getSize(hostContext));
        updateLoginView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again after returning from screens such as LoginActivity, where the stored username
        // may have changed.
        updateCacheSize();
        updateLoginView();
    }

    /**
     * Works in two passes: first by username (guest or signed in), then by membership, which can
     * overwrite the tv_detail text set in the first pass. For example, a signed-in user without
     * access ends with the welcome text, while grade 2 with access ends with the annual-member
     * text and a visible badge.
     */
    public final void updateLoginView() {
        if (AppPrefs.getUsername(hostContext).equals("")) {

            set_exit.setVisibility(View.GONE);
            set_login.setVisibility(View.GONE);
            set_username.setText("登录");
            set_touxiang.setImageDrawable(hostContext.getResources().getDrawable(R.mipmap.avatar_guest));
            tv_detail.setText("登录/注册账号方便保存您的文档");
        } else {
            set_touxiang.setImageDrawable(hostContext.getResources().getDrawable(R.mipmap.avatar_user));
            set_username.setText("账号：" + AppPrefs.getUsername(hostContext));
            set_exit.setVisibility(View.VISIBLE);
            set_login.setVisibility(View.VISIBLE);

        }
        // set_vip_top is only ever hidden in this method, never made visible, so once hidden it
        // stays hidden while this view exists.
        if (AppPrefs.hasValidAccess(hostContext)) {
            //已经成为会员
            set_vip_top.setVisibility(View.GONE);
            // Grades 0 to 4 each set a text. Grade 0 hides the badge and grades 1 to 4 show it.
            // Any other grade leaves tv_detail and tv_my_vip as the first pass and earlier calls
            // left them. getMaxGrade is read again for each test.
            if (AppPrefs.getMaxGrade(hostContext) == 0) {
                tv_detail.setText("欢迎使用本应用");
                tv_my_vip.setVisibility(View.GONE);
            }
            if (AppPrefs.getMaxGrade(hostContext) == 1) {
                tv_detail.setText("月度会员");
                tv_my_vip.setVisibility(View.VISIBLE);
            }
            if (AppPrefs.getMaxGrade(hostContext) == 2) {
                tv_detail.setText("年度会员");
                tv_my_vip.setVisibility(View.VISIBLE);
            }
            if (AppPrefs.getMaxGrade(hostContext) == 3) {
                tv_detail.setText("永久会员");
                tv_my_vip.setVisibility(View.VISIBLE);
            }
            if (AppPrefs.getMaxGrade(hostContext) == 4) {
                tv_detail.setText("年度会员(送一年)");
                tv_my_vip.setVisibility(View.VISIBLE);
            }


        } else {//未成为会员
            // Users without access get the guest prompt when no username is stored and the welcome
            // text otherwise. The badge is always hidden in this branch.
            if (TextUtils.isEmpty(AppPrefs.getUsername(hostContext))) {// 未登录
                tv_detail.setText("登录/注册账号方便保存您的文档");
            } else {// 登录过账号 但不是会员
                tv_detail.setText("欢迎使用本应用");
            }
            tv_my_vip.setVisibility(View.GONE);
        }

    }

    /**
     * Only the username is cleared; the page count is reset to 0 and the channel name is set to
     * the value of AppInfoHelper.getCurrentDate(). The membership shown afterwards still depends
     * on hasValidAccess, which this method does not change.
     */
    public final void logout() {
        tv_my_vip.setVisibility(View.GONE);
        AppPrefs.setUsername(hostContext, "");
        MainApplication.setPageCount(0);
        MainApplication.setChannelName(AppInfoHelper.getCurrentDate());
        updateLoginView();
        Toast.makeText(getActivity(), "已退出登录", Toast.LENGTH_SHORT).show();

    }
}
