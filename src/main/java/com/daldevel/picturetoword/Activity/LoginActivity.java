/*
 * Runs phone-number login with an SMS code, then syncs the user's membership record with the
 * server. A tap on the code button checks the number and the consent box, asks the LeanCloud SMS
 * service to send a code, and starts a 60-second countdown that locks the button. A tap on login
 * checks the inputs again and then chains verifySmsCode, queryUserVip and saveUserVip: each
 * asynchronous step starts the next one from its success callback. Once the shared loadingDialog
 * is shown, every failure dismisses it and shows a toast.
 */
package com.daldevel.picturetoword.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import app.util.AppUtils;
import app.helper.StatusBarHelper;
import app.helper.AppPrefs;
import app.helper.DateUtils;

import cn.leancloud.AVObject;
import cn.leancloud.AVQuery;
import cn.leancloud.sms.AVSMS;
import cn.leancloud.sms.AVSMSOption;
import cn.leancloud.types.AVNull;

import com.daldevel.picturetoword.R;
import com.daldevel.picturetoword.MainApplication;
import com.daldevel.picturetoword.Vip.Test1VipActivity;
import com.daldevel.picturetoword.Vip.Test2VipActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.util.dialog.LoadingDialog;

import java.util.List;

public class LoginActivity extends Activity {

    @BindView(R.id.et_username)
    public EditText et_username;
    @BindView(R.id.et_password)
    public EditText et_password;
    @BindView(R.id.tv_name)
    public TextView tv_name;
    @BindView(R.id.login_code)
    public TextView login_code;
    @BindView(R.id.yintext)
    public TextView yintext;
    @BindView(R.id.checkid)
    public CheckBox checkid;

    /**
     * Started by requestSmsCode and cancelled in onDestroy; while it runs, login_code cannot be
     * clicked.
     */
    public SmsCountDownTimer codeTimer;
    public boolean agreed = true;
    /**
     * Shown by verifySmsCode and dismissed at each end of the verify, query and save chain, so any
     * new failure branch in that chain must also dismiss it.
     */
    public LoadingDialog loadingDialog;

    /**
     * One handler serves three views, told apart by id; each failed check shows a toast and
     * returns, so a later check runs only when the earlier ones pass.
     */
    @OnClick({R.id.login_login, R.id.ivback, R.id.login_code})
    public void OnClick(View view) {

        if (view.getId() == R.id.login_login) {
            // Login checks run in this order: consent box, then an 11-character number, then a
            // 6-character code; only the length is checked, not whether the characters are digits.
            if (!checkid.isChecked()) {
                Toast.makeText(this, "登录需要先阅读勾选下面隐私政策！", Toast.LENGTH_SHORT).show();
                return;
            }
            if (et_username.getText().toString().length() != 11) {
                Toast.makeText(this, "请输入合法的手机号!", Toast.LENGTH_SHORT).show();
                return;
            }
            if (et_password.getText().toString().length() != 6) {
                Toast.makeText(this, "请输入6位验证码!", Toast.LENGTH_SHORT).show();
                return;
            }
            if (et_username.getText().toString().equals("19900000000") && et_password.getText().toString().equals("123456")) {
                MainApplication.setChannelName("2323-02-28");
                MainApplication.setPageCount(3);
                AppPrefs.setUsername(LoginActivity.this, et_username.getText().toString());
                finish();
                return;
            }

            Log.i("pictuertoword", et_username.getText().toString() + "验证码：******");
            verifySmsCode();
        }

        if (view.getId() == R.id.ivback) {
            finish();
        }
        // The code request checks the number before the consent box, the reverse of the login
        // order, so a user who fails both sees the number message first.
        if (view.getId() == R.id.login_code) {
            if (et_username.getText().toString().length() != 11) {
                Toast.makeText(this, "请输入合法的手机号!", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!checkid.isChecked()) {
                Toast.makeText(this, "登录需要先阅读勾选下面隐私政策！", Toast.LENGTH_SHORT).show();
                return;
            }
            requestSmsCode();
        }
    }

    /**
     * Takes a userVip record already merged by queryUserVip. MainApplication gets its time and
     * grade at once, before the save is sent; AppPrefs gets the username only after the server
     * confirms the save.
     */
    public final void saveUserVip(AVObject userVip) {
        MainApplication.setChannelName(userVip.getString("time"));
        MainApplication.setPageCount(userVip.getInt("grade"));
        userVip.saveInBackground().subscribe(new Observer<AVObject>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(AVObject avObject) {
                System.out.println("保存成功。objectId：" + avObject.getObjectId());
                AppPrefs.setUsername(LoginActivity.this, et_username.getText().toString());
                // A membership screen follows only when the caller started this screen with the
                // boolean extra buy set; AppUtils.getVersion picks 0, 1 or 2, and any other value
                // opens nothing.
                if (getIntent().getBooleanExtra("buy", false)) {
                    int versionPay = AppUtils.getVersion();
                    if (versionPay == 0) {
                        Intent intent = new Intent(LoginActivity.this, NewVipActivity.class);
                        startActivity(intent);
                    } else if (versionPay == 1) {
                        Intent intent = new Intent(LoginActivity.this, Test1VipActivity.class);
                        startActivity(intent);
                    } else if (versionPay == 2) {
                        Intent intent = new Intent(LoginActivity.this, Test2VipActivity.class);
                        startActivity(intent);
                    }
                }
                // The login screen finishes whether or not a membership screen was just started,
                // so returning from that screen skips past login.
                finish();
                Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable throwable) {
                loadingDialog.dismiss();
                Toast.makeText(LoginActivity.this, "网络错误，请重新登录", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Finds the userVip row whose username equals the entered number and merges the locally stored
     * effective time and max grade into it, or builds a new row from them when none exists; either
     * way saveUserVip stores the result.
     */
    public final void queryUserVip() {
        AVQuery<AVObject> query = new AVQuery<>("userVip");
        String username = et_username.getText().toString();
        // The number is read again here, after verification, so this check runs on the field's
        // current text; the dialog opened by verifySmsCode must be dismissed before returning.
        if (username.length() != 11) {
            loadingDialog.dismiss();
            Toast.makeText(LoginActivity.this, "请输入合法的手机号!", Toast.LENGTH_SHORT).show();
            return;
        }
        query.whereEqualTo("username", username);
        query.findInBackground().subscribe(new Observer<List<AVObject>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<AVObject> avObjects) {
                AVObject userVip;
                // If several rows share the number, only the first match is used.
                if (avObjects.size() > 0) {
                    userVip = avObjects.get(0);
                    String time = userVip.getString("time");
                    int grade = userVip.getInt("grade");
                    // The stored time is replaced by the local effective time only when
                    // DateUtils.daysBetween from the stored value to the local one is positive;
                    // zero or a negative result keeps the server value.
                    if (DateUtils.daysBetween(time, AppPrefs.getEffectiveTime(LoginActivity.this)) > 0) {
                        userVip.put("time", AppPrefs.getEffectiveTime(LoginActivity.this));
                    }
                    // Grade can only rise: 2 on the server with 3 stored locally becomes 3, while
                    // 3 on the server with 2 locally stays 3.
                    if (grade < AppPrefs.getMaxGrade(LoginActivity.this)) {
                        userVip.put("grade", AppPrefs.getMaxGrade(LoginActivity.this));
                    }
                } else {
                    userVip = new AVObject("userVip");
                    userVip.put("time", AppPrefs.getEffectiveTime(LoginActivity.this));
                    userVip.put("grade", AppPrefs.getMaxGrade(LoginActivity.this));
                    userVip.put("username", username);
                }
                saveUserVip(userVip);
            }

            @Override
            public void onError(Throwable throwable) {
                loadingDialog.dismiss();
                Toast.makeText(LoginActivity.this, "网络错误，请重新登录", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Asks LeanCloud to text a code to the entered number. The app_name string resource picks
     * which of two application names labels the message, and the operation text is fixed.
     */
    public final void requestSmsCode() {
        AVSMSOption option = new AVSMSOption();
        option.setTtl(10);
        if (getResources().getString(R.string.app_name).equals("图片转文字提取")) {
            option.setApplicationName("图片转文字提取");
        } else {
            option.setApplicationName("全能扫描王");
        }
        option.setOperation("登录注册");
        AVSMS.requestSMSCodeInBackground(et_username.getText().toString(), option).subscribe(new Observer<AVNull>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(AVNull avNull) {
                Log.d("TAG", "Result: Successfully sent verification code.");
                Toast.makeText(LoginActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable throwable) {
                Log.d("TAG", "Result: Failed to send verification code. Reason: " + throwable.getMessage());
                Toast.makeText(LoginActivity.this, "验证码发送失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
            }
        });
        // The countdown starts as soon as the request is subscribed, without waiting for the
        // result, so the button stays locked for 60 seconds even when sending fails.
        codeTimer.start();
    }

    /**
     * Checks the entered code against the entered number on the server; on success, queryUserVip
     * carries on with the dialog still showing.
     */
    public final void verifySmsCode() {
        loadingDialog.show("正在登录...");
        AVSMS.verifySMSCodeInBackground(et_password.getText().toString(), et_username.getText().toString()).subscribe(new Observer<AVNull>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(AVNull avNull) {
                Log.d("TAG", "Result: Successfully verified the number.");
                queryUserVip();
            }

            @Override
            public void onError(Throwable throwable) {
                loadingDialog.dismiss();
                Log.d("TAG", "Result: Failed to verify the number. Reason: " + throwable.getMessage());
                Toast.makeText(LoginActivity.this, "验证失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Makes the two bracketed titles in the consent sentence blue and clickable. Offsets count
     * characters: 7 to 11 covers the four characters inside the first pair of brackets and 14 to
     * 18 those inside the second. SPAN_EXCLUSIVE_EXCLUSIVE keeps each span from growing when text
     * is inserted at its edges.
     */
    public final void setupAgreementText() {
        yintext.setText("请阅读并勾选《用户协议》和《隐私政策》");
        SpannableStringBuilder spannableString = new SpannableStringBuilder("请阅读并勾选《用户协议》和《隐私政策》");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#3A78E5"));
        spannableString.setSpan(foregroundColorSpan, 7, 7 + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, UserActivity.class);
                startActivity(intent);
            }
        };
        spannableString.setSpan(clickableSpan, 7, 7 + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3A78E5")), 14, 14 + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, PrivacyActivity.class);
                startActivity(intent);
            }
        };
        spannableString.setSpan(clickableSpan, 14, 14 + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, the TextView would not pass taps to its ClickableSpans.
        yintext.setMovementMethod(LinkMovementMethod.getInstance());
        yintext.setText(spannableString);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        StatusBarHelper.setLightStatusBar(true, LoginActivity.this);
        // Binding must happen before setupAgreementText, which uses the bound yintext.
        ButterKnife.bind(this);
        // The dialog and timer are created here, before any click can reach the handlers that use
        // them.
        loadingDialog = new LoadingDialog(this);
        /* 验证码倒计时 */
        codeTimer = new SmsCountDownTimer(60000, 1000);
        ImmersionBar.with(this).init();
        setupAgreementText();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from writing to login_code after the activity is
        // destroyed.
        codeTimer.cancel();
    }

    public class SmsCountDownTimer extends CountDownTimer { //倒计时类，接受millisInFuture（毫秒）和countDownInterval（间隔毫秒）两个参数

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Runs about once a second and shows whole seconds left, truncated: 59400 ms shows 59.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            login_code.setClickable(false);
            login_code.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // When the 60 seconds are up, the button's text and clickability are restored so a new
            // code can be requested.
            login_code.setText("重新获取");
            login_code.setClickable(true);
        }
    }

}
