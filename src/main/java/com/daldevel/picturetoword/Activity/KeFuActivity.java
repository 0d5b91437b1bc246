/*
 * Support page that shows the app version and gives each contact row its own handler. The phone,
 * WeChat and email rows copy the matching field to the clipboard and confirm with a toast, and the
 * service-time row shows the working hours. The privacy, user agreement and feedback entries each
 * start their activity. onCreate inflates the binding before initViews, which reads views from it.
 */
package com.daldevel.picturetoword.Activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.common.core.databinding.KeFuBinding;
import app.helper.StatusBarHelper;

import com.daldevel.picturetoword.R;

public class KeFuActivity extends Activity{
    private KeFuBinding binding;
    // 联系方式
    private String wechatId = "support_wx_000000";
    /**
     * Each value is both copied and echoed in its toast, so changing a field here changes both.
     */
    private String qqNumber = "1000000001";
    private String email = "support@mail.example";
    private String phoneNumber = "13000000000";

    // 点击"←"按钮的监听事件
    private void finishActivity(View v) {
        finish();
    }

    // 点击电话号码复制到剪贴板
    private void copyPhone(View v) {
        // The View parameter is not read. It lets the method be passed as an OnClickListener
        // reference.
        copyToClipboard(phoneNumber);
        Toast.makeText(this, " 已复制客服手机号：" + phoneNumber, Toast.LENGTH_SHORT).show();
    }

    // 点击微信号复制到剪贴板
    private void copyWechat(View v) {
        copyToClipboard(wechatId);
        Toast.makeText(this, " 已复制客服微信号：" + wechatId, Toast.LENGTH_SHORT).show();
    }

    // 点击邮箱复制到剪贴板
    private void copyEmail(View v) {
        copyToClipboard(email);
        Toast.makeText(this, " 已复制客服邮箱：" + email, Toast.LENGTH_SHORT).show();
    }

    // 点击提示客服服务时间
    private void showServiceHours(View v) {
        Toast.makeText(this, " 客服服务时间为：周一到周五(9:00 ~ 16:00) (节假日休息)", Toast.LENGTH_SHORT).show();
    }

    // 跳转到隐私性和声明页面
    private void openPrivacy(View v) {
        startActivity(new Intent(this, PrivacyActivity.class));
    }

    // 跳转到用户协议页面
    private void openUserAgreement(View v) {
        startActivity(new Intent(this, UserActivity.class));
    }

    // 跳转到意见反馈页面
    private void openFeedback(View v) {
        startActivity(new Intent(this, FeedActivity.class));
    }

    // 读取应用的versionName
    private String getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        // Throws PackageManager.NameNotFoundException if the package lookup fails.
        return packInfo.versionName;
    }

    public void initViews(){
        // 这两行目的是为了添加下划线
        binding.userAgreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // setFlags replaced every paint flag with underline alone, so anti-aliasing has to be
        // switched back on.
        binding.userAgreementText.getPaint().setAntiAlias(true);
        // 这里的privacyText对应的是 “隐私政策及第三方声明”
        binding.privacyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Same as above for the privacy link: the flag reset drops anti-aliasing, which is
        // restored here.
        binding.privacyText.getPaint().setAntiAlias(true);
        // 为版本号textview赋值
        try {
            // If the version lookup throws, the stack trace is printed and the version text keeps
            // its layout default.
            binding.versionText.setText("版本号：" + getVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 绑定按钮和点击事件
        binding.backButton.setOnClickListener(this::finishActivity);
        // Each method reference fits OnClickListener because every handler takes the clicked View.
        binding.phoneItem.setOnClickListener(this::copyPhone);
        binding.wechatItem.setOnClickListener(this::copyWechat);
        binding.emailItem.setOnClickListener(this::copyEmail);
        binding.serviceTimeItem.setOnClickListener(this::showServiceHours);
        binding.privacyText.setOnClickListener(this::openPrivacy);
        binding.userAgreementText.setOnClickListener(this::openUserAgreement);
        binding.feedbackItem.setOnClickListener(this::openFeedback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = KeFuBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        StatusBarHelper.setLightStatusBar(true, this);
        StatusBarHelper.setStatusBarColor(this, R.color.color_bg_screen);
        initViews();
    }

    // 这边复制到剪贴板的方法私有即可
    private void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip gets a null label, so only the text is placed on the clipboard, replacing the
        // current primary clip.
        ClipData clip = ClipData.newPlainText(null, text);
        clipboard.setPrimaryClip(clip);
    }
}
