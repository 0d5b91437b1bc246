/*
 * Runs a phone-number one-key login and, on success, makes sure the number has a VIP record before
 * opening a VIP screen. onCreate builds the token listener and SDK helper, wraps them in an
 * AuthUiConfig, and then initAuth requests the login token, which shows the authorization page.
 * The listener's success path passes the token to handleToken, which resolves the phone number off
 * the main thread. queryVip then reads or creates a "userVip" record, and saveVip uploads it while
 * navigateToVip opens one of three VIP screens. Failures fall back to LoginActivity, and results
 * for request codes 1002 and 1003 close this activity.
 */
package com.daldevel.picturetoword.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.util.AppUtils;
import app.main.common.auth.AuthUiConfig;
import app.main.common.auth.BackgroundExecutor;
import app.main.common.auth.TokenHelper;
import app.helper.AppPrefs;
import app.helper.DateUtils;

import cn.leancloud.AVObject;
import cn.leancloud.AVQuery;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.daldevel.picturetoword.MainApplication;
import com.daldevel.picturetoword.Vip.Test1VipActivity;
import com.daldevel.picturetoword.Vip.Test2VipActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class OneKeyLoginActivity extends Activity {

	public static final String TAG = OneKeyLoginActivity.class.getSimpleName();

	// SDK鉴权服务类
	public PhoneNumberAuthHelper authHelper;

	// token返回结果监听
	public TokenResultListener tokenListener;

	// 进度条
	public ProgressDialog progressDialog;

	/**
	 * Created in onCreate after initPhoneAuth, so it receives a non-null authHelper. onResume
	 * forwards to it and relies on onCreate having run first.
	 */
	public AuthUiConfig helper;

	@Override
	public void onResume()
	{
		super.onResume();
		helper.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.daldevel.picturetoword.R.layout.activity_onekey_login);

		String AUTH_INFO = "YOUR_AUTH_SDK_INFO";
		// initPhoneAuth must run before AuthUiConfig.create and initAuth, because it sets
		// tokenListener and authHelper, which both of those calls use.
		initPhoneAuth(AUTH_INFO);

		helper=AuthUiConfig.create(
				0,
				OneKeyLoginActivity.this,authHelper);
		initAuth();
	}

	/**
	 * 初始化SDK获取号码认证服务实例
	 */
	public final void initAuth() {
		// Fetches the helper again with the application context and the same listener. It then
		// checks the environment and starts the token request with a 5000 ms timeout.
		authHelper = PhoneNumberAuthHelper.getInstance(getApplicationContext(), tokenListener);
		authHelper.checkEnvAvailable();
		helper.configure();
		requestLoginToken(5000);
	}

	/**
	 * 初始SDK
	 */
	public void initPhoneAuth(final String AUTH_INFO){
		tokenListener = new TokenResultListener() {

			@Override
			public void onTokenFailed(final String ret) {
				// Every failure first clears the progress dialog and the SDK loading state. Code
				// 700000 then just closes this activity; any other code opens LoginActivity with
				// request 1002, whose result also finishes this activity.
				Log.i(TAG, "获取token失败：" + ret);
				dismissProgress();
				authHelper.hideLoginLoading();
				try {
					TokenRet tokenRet = TokenRet.fromJson(ret);
					if ("700000".equals(tokenRet.getCode())) {
						finish();
					} else {
						Toast.makeText(OneKeyLoginActivity.this.getApplicationContext(), "一键登录失败切换到其他登录方式", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(OneKeyLoginActivity.this, LoginActivity.class);
						startActivityForResult(intent,1002);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The listener is removed after either branch, and also when the result cannot be
				// parsed.
				authHelper.setAuthListener(null);
			}

			@Override
			public void onTokenSuccess(final String ret) {
				dismissProgress();
				try {
					// 解析token
					TokenRet tokenRet = TokenRet.fromJson(ret);
					// The two codes are checked independently. A result with neither code is
					// ignored, apart from the dialog already being dismissed.
					if ("600001".equals(tokenRet.getCode())) {
						// 唤起授权页成功 无需任何操作
						Log.i("TAG", "唤起授权页成功：" + ret);
					}
					if ("600000".equals(tokenRet.getCode())) {
						// 获取token成功
						Log.i("TAG", "获取token成功");
						handleToken(tokenRet.getToken());
						// Only the token-success path removes the listener. The page-shown result
						// leaves it attached so later results still arrive.
						authHelper.setAuthListener(null);
					}

				} catch (Exception e) {
					e.printStackTrace();
					// 解析异常
					Log.i("TAG", "获取token失败：" + e.getLocalizedMessage());
				}
			}
		};
		authHelper = PhoneNumberAuthHelper.getInstance(this, tokenListener);
		authHelper.getReporter().setLoggerEnable(true);
		authHelper.setAuthSDKInfo(AUTH_INFO);
	}

	/**
	 * 请求登录token（调起授权页面）
	 */
	public void requestLoginToken(int time) {
		// The progress dialog is shown after the request is issued, and the listener dismisses it
		// on either success or failure.
		authHelper.getLoginToken(this, time);
		this.showProgress("正在唤起授权页");
	}

	/**
	 * 处理返回请求到的token
	 */
	public void handleToken(final String token) {
		Log.i(TAG, "getResultWithToken");
		// TokenHelper.getPhoneNumber runs on a background executor. The decision that starts the
		// next activity is posted back to the main thread with runOnUiThread.
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final String phoneNumber = TokenHelper.getPhoneNumber(token);
					authHelper.hideLoginLoading();
					authHelper.setAuthListener(null);

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// An empty or null number is treated like a failure and falls back to
							// LoginActivity.
							if (!TextUtils.isEmpty(phoneNumber)){
								queryVip(OneKeyLoginActivity.this,phoneNumber);
							}else {
								Intent intent = new Intent(OneKeyLoginActivity.this, LoginActivity.class);
								startActivityForResult(intent,1002);
							}
						}
					});
				} catch (Exception e) {
					// Any exception during the lookup also removes the listener and falls back to
					// LoginActivity. Unlike the branch above, this one runs on the background
					// thread.
					e.printStackTrace();
					Log.i(TAG, "run: " + e.getLocalizedMessage());
					authHelper.hideLoginLoading();
					authHelper.setAuthListener(null);
					Intent intent = new Intent(OneKeyLoginActivity.this, LoginActivity.class);
					startActivityForResult(intent,1002);
				}
			}
		});
	}

	/**
	 * 显示loading框
	 *
	 * @param message loading文字
	 */
	public void showProgress(String message) {
		// One dialog is created lazily and reused, so repeated calls only change its message. It
		// stays cancelable by the user.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}
		progressDialog.setMessage(message);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	/**
	 * 关闭loading框
	 */
	public void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i(TAG, "onActivityResult: ");
		// Request 1002 (the LoginActivity fallback) and request 1003 (the VIP screen) both end
		// this activity once the started screen returns.
		if (requestCode == 1002) {
			finish();
		}if (requestCode == 1003) {
			finish();
		}
	}

	/**
	 * Looks up the userVip row whose username equals the phone number and merges in local VIP
	 * state before calling saveVip. For an existing row, the stored time is replaced by
	 * AppPrefs.getEffectiveTime when DateUtils.daysBetween returns a positive value. Grade is only
	 * ever raised: stored 1 with local max 2 becomes 2, while stored 3 with local max 2 stays 3.
	 * With no row, a new one is built from the local values. Network errors only show a toast.
	 */
	public final void queryVip(final Context context, final String phone){
        AVQuery<AVObject> query = new AVQuery<>("userVip");
        query.whereEqualTo("username",phone);
        query.findInBackground().subscribe(new Observer<List<AVObject>>() {
            @Override
            public void onSubscribe(Disposable b) {

            }

            @Override
            public void onNext(List<AVObject> todoList) {
                if (todoList.size() > 0) {
                    // If several rows share the username, only the first match is used.
                    AVObject todoObject = todoList.get(0);
					int vipGrade;
                    String date;

					date = todoObject.getString("time");
					vipGrade = todoObject.getInt("grade");

                    int numberDay = DateUtils.daysBetween(date, AppPrefs.getEffectiveTime(context));

                    if (numberDay > 0) {
                        todoObject.put("time", AppPrefs.getEffectiveTime(context));
                    }
                    if (vipGrade < AppPrefs.getMaxGrade(context)) {
                        todoObject.put("grade", AppPrefs.getMaxGrade(context));
                    }
                    saveVip(todoObject,context,phone);
                } else {
                    AVObject vipObject = new AVObject("userVip");
                    vipObject.put("username",phone);
                    vipObject.put("time", AppPrefs.getEffectiveTime(context));
                    vipObject.put("grade",AppPrefs.getMaxGrade(context));
                    saveVip(vipObject,context,phone);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Toast.makeText(context, "网络错误，请重新登录", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Navigation happens before MainApplication is given the merged time and grade and before the
     * upload begins. The VIP screen therefore opens whether or not the save later succeeds.
     */
    public final void saveVip(AVObject object, final Context context, final String phone){
        navigateToVip(context,false);
        MainApplication.setChannelName(object. getString("time"));
        MainApplication.setPageCount(object. getInt("grade"));

        object.saveInBackground().subscribe(new Observer<AVObject>() {
            @Override
            public void onSubscribe(Disposable b) {

            }

            @Override
            public void onNext(AVObject cl) {
                System.out.println("保存成功。" + "objectId：" + cl.getObjectId());

                // The phone number is stored locally only after the server confirms the save.
                AppPrefs.setUsername(context, phone);

            }

            @Override
            public void onError(Throwable throwable) {
                Toast.makeText(context, "网络错误，请重新登录", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void navigateToVip(Context context, boolean isAll) {

        // AppUtils.getVersion picks the screen: 0, 1 and 2 map to the three VIP activities. Any
        // other value returns without starting anything, after this activity has already been
        // finished and the login page closed.
        int payNum = AppUtils.getVersion();
        finish();
        authHelper.quitLoginPage();
        Intent intent;
        switch (payNum){
            case 0:{
                intent = new Intent(OneKeyLoginActivity.this, NewVipActivity.class);
                break;
            }
            case 1:{
                intent = new Intent(OneKeyLoginActivity.this, Test1VipActivity.class);
                break;
            }
            case 2:{
                intent = new Intent(OneKeyLoginActivity.this, Test2VipActivity.class);
                break;
            }
            default:
                return;
        }
        // The extras tell the VIP screen whether isAll applies and that it was reached from
        // one-key login. Request code 1003 routes its result back to onActivityResult.
        intent.putExtra("isAll",isAll);
        intent.putExtra("onekey",true);
        startActivityForResult(intent,1003);
    }
}
