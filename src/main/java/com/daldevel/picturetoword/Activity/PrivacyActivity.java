/*
 * Shows the app's privacy policy. It tries to load the policy from the server first and falls back
 * to bundled text if that fails. onCreate sets the layout and status bar, then calls loadPolicy.
 * loadPolicy wires the back button, shows a loading dialog and prepares two fallbacks: built-in
 * plain text and the HTML in the privacy.html asset. It then starts an HttpRequest with the
 * server_privacy string resource. Both callbacks close the dialog and fill in the text views.
 */
package com.daldevel.picturetoword.Activity;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import app.helper.AppUtil;
import app.helper.HttpRequest;
import app.helper.StatusBarHelper;

import com.daldevel.picturetoword.R;
import com.daldevel.picturetoword.View.NavView;

import app.util.dialog.LoadingDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Both fields are set in loadPolicy and read later from the HttpRequest callbacks, so loadPolicy
 * must run before either callback fires.
 */
public class PrivacyActivity extends Activity {
    public TextView policyView;
    public LoadingDialog loadingDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        StatusBarHelper.setStatusBar(true, this);
        loadPolicy();
    }

    /**
     * Views are looked up here rather than in onCreate, so this only works after setContentView
     * has run.
     */
    public final void loadPolicy() {
        policyView = findViewById(R.id.id_policy_view);
        initNavBar();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("加载中...");
        // The dialog stays up until one of the two callbacks below dismisses it.
        loadingDialog.show();
        //加载默认内容
        String policyText = ".“" + AppUtil.getAppName(this) + "” 隐私政策\n" +
                "“" + AppUtil.getAppName(this) + "”(以下简称“本产品”)是由示例软件工作室(以下简称“本公司”)为您提供的一款服务产品。本公司深知个人信息和数据对于用户的重要性,因此将会按照法律法规的规定,尊重并保护您的个人信息及隐私安全,希望您在使用本产品及相关服务前仔细阅读并理解本隐私政策,以便做出适当的选择。本隐私政策內容仅适用于“ " + AppUtil.getAppName(this) + "”收集和存储的用户信息和数据。您在使用产品服务过程中点击\"同意并进入\"按钮即表示您巳仔细阅读并明确同意遵守本隐私政策內容以及经参引而并入其中的所有相关条款以及指南,并受相应内容的约束。\n" +
                "      我们会遵循隐私政策收集、使用您的信息,但不会仅因您同意本隐私政策而采用强制捆绑的方式 收集个人信息。\n" +
                "     当您使用或开启相关功能或使用服务时,为实现功能、服务所必需,我们会收集、使用相信息。除非是为实现基本业务功能或根据法律法规要求所必需的必要信息,您均可以拒绝提供且不影响其他功能或服务。\n" +
                "     如果您未登录帐号,我们会通过设备对应的标识符信息来保障信息推送等基本功能。如果您登录了账号,我们会根据账号信息实现信息推送等基本功能。\n" +
                "以下内容将帮您详细了解用户使用本产品及相关服务前和使用过程中涉及的个人信息和数据的相关问题。\n";
        // The asset is read and parsed before the request starts, even though only the error path
        // uses it.
        Spanned policyHtml = Html.fromHtml(readPolicyAsset());
        // Declared here so the anonymous callback can capture it. The success path never writes to
        // this view.
        TextView start = findViewById(R.id.id_start);

        new HttpRequest(getString(R.string.server_privacy), new HttpRequest.HttpCallback() {
            @Override
            public void onSuccess(String text) {
                loadingDialog.dismiss();
                // The server reply is treated as HTML, the same as the bundled asset.
                Spanned spanned = Html.fromHtml(text);
                policyView.setText(spanned);
            }

            @Override
            public void onError(Exception e) {
                loadingDialog.dismiss();
                // On failure the plain-text fallback goes into policyView and the asset HTML into
                // the separate start view, so both are visible at once.
                policyView.setText(policyText);
                start.setText(policyHtml);
            }
        });
    }

    public final void initNavBar() {
        NavView navView = findViewById(R.id.nav_view);
        navView.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Reads privacy.html line by line. Lines are appended with no separator, so the file's line
     * breaks are dropped; the HTML markup controls the layout. If opening or reading throws
     * IOException, the method returns whatever was read before the error, which is an empty string
     * if the open itself failed.
     */
    public String readPolicyAsset() {
        AssetManager assetManager = getAssets();
        StringBuilder out = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(assetManager.open("privacy.html")));
            String mLine;
            while ((mLine = reader.readLine()) != null) {
                out.append(mLine);
            }
            reader.close();
        } catch (IOException e) {
            //log the exception
            e.printStackTrace();
        }
        return out.toString();
    }
}
