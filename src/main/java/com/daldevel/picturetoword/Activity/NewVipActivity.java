/*
 * Runs the membership purchase screen: month, year and lifetime plan tiles, a rotating banner, a
 * comparison list, a perk grid and a payment-method radio group. onCreate picks the starting plan
 * from the stored grade, the isAll extra and whether access is already valid. After that, the
 * click handler, selectLifetimePlan and the exit dialog rewrite the shared vipLevel and price
 * fields together with the labels. startPurchase reads those fields plus payType and channel, so a
 * plan has to be chosen before it runs. A successful Alipay payment, or the first check in
 * onResume, calls grantVip, which stores the grade and an expiry date and disables the buy button.
 */
package com.daldevel.picturetoword.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util2.ToastUtil;
import app.util2.AppInfoHelper;
import app.ui.adapter.ProductAdapter;
import app.ui.adapter.CompareAdapter;
import app.util.AppUtils;
import app.helper.AppPrefs;
import app.helper.DateUtils;
import app.util.dialog.DialogListener;
import app.util.dialog.VipDialog;
import app.common.core.view.SpaceDecoration;
import c.n.a.pay.PayManager;
import app.util.screen.DimenUtils;
import app.util.dialog.LoadingDialog;

import com.daldevel.picturetoword.MainApplication;
import com.gyf.immersionbar.ImmersionBar;
import com.daldevel.picturetoword.R;
import com.daldevel.picturetoword.View.CountView2;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class NewVipActivity extends AppCompatActivity {
    @BindView(R.id.tv_jiage)
    public TextView tv_jiage;//价格
    @BindView(R.id.vip_banner)
    public MZBannerView vip_banner;//VipBanner
    @BindView(R.id.vip_life1)
    public LinearLayout vip_life;//选择终身按钮
    @BindView(R.id.vip_year1)
    public LinearLayout vip_year;//选择年度按钮
    @BindView(R.id.vip_month1)
    public LinearLayout vip_month;//选择月度按钮
    @BindView(R.id.vip_buy)
    public Button vip_buy;//购买按钮
    @BindView(R.id.year_text)
    public TextView year_text;//年度折扣
    @BindView(R.id.life_text)
    public TextView life_text;//终身折扣
    @BindView(R.id.month_text)
    public TextView month_text;//月度折扣
    @BindView(R.id.vip_new_juan)
    public LinearLayout vip_new_juan;//新人优惠券
    @BindView(R.id.vip_xian_juan)
    public LinearLayout vip_xian_juan;//限时优惠券
    @BindView(R.id.other_juan)
    public TextView other_juan;//多余优惠券
    @BindView(R.id.vip_rlv_compera)
    public RecyclerView vip_rlv_compera;//普通用户特权对比表格
    @BindView(R.id.rg_vip)
    public RadioGroup rg_vip;//支付方式
    @BindView(R.id.vip_rlv)
    public RecyclerView vip_rlv;//VIP专属特权礼包
    @BindView(R.id.vip_detail)
    public TextView vip_detail;//VIP介绍
    @BindView(R.id.tv_life_money)
    public TextView tv_life_money;//终身VIP显示价格
    @BindView(R.id.tv_yaer_money)
    public TextView tv_yaer_money;//年度VIP显示价格
    @BindView(R.id.scrollView)
    public ScrollView scrollView;
    @BindView(R.id.tv_tip)
    public TextView tv_tip;

    /**
     * Null until initPayTypeSelector runs in onCreate and sets ZHIFUBAO; startPurchase sends any
     * value other than ZHIFUBAO, null included, down the WeChat path.
     */
    public PayType payType;
    //会员等级：1：月度VIP，2：年度VIP，3：终身VIP，0：免费用户
    public int vipLevel = 0;
    /**
     * Holds the charge for the chosen plan in the same units as the ￥ labels. startPurchase passes
     * it unchanged for Alipay but multiplies it by 100 for WeChat, so 78 becomes 7800.0.
     */
    public double price = 0.01;
    public LoadingDialog loader;
    /**
     * Filled from the CHANNEL_TYPE manifest meta-data in onCreate. Every channel-dependent price,
     * label and product-name suffix compares against it, so it has to be set before any of them
     * run.
     */
    public String channel = "";
    public String logTag = "++pictureToword++";

    /**
     * Stays "0" in this class and is sent with every logged purchase event.
     */
    public String payerId = "0";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_vip);
        Log.i("OneKeyLoginActivity", "onCreate: 222222222");
        // ButterKnife.bind has to run before initPayTypeSelector and before any other use of the
        // @BindView fields, which stay null until then.
        ButterKnife.bind(this);
        initPayTypeSelector();
        ImmersionBar.with(this).init();
        AppUtils.logMessage("VIP Start",payerId);
        ApplicationInfo appInfo = null;
        try {
            // GET_META_DATA is requested so that appInfo.metaData is populated for the
            // CHANNEL_TYPE read below.
            appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        channel = appInfo.metaData.getString("CHANNEL_TYPE");
        loader = new LoadingDialog(this);
        // The three discount labels are drawn crossed out through their paints' strike-through
        // flag.
        life_text.getPaint().setAntiAlias(true);//抗锯齿
        life_text.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        year_text.getPaint().setAntiAlias(true);//抗锯齿
        year_text.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        month_text.getPaint().setAntiAlias(true);//抗锯齿
        month_text.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        initRecyclerViews();

        //Banner
        List<Integer> mBgResArray = new ArrayList<>();
        // Image a fills every other slot and the fixed resource id fills the rest, six pages in
        // all. BannerHolder.onBind branches on these ids to decide which count views to show.
        int a = AppPrefs.isFirstUse(this) ? R.mipmap.vip_banner_enjoy : R.mipmap.vip_banner2;
        mBgResArray.add(a);
        mBgResArray.add(2131624224);
        mBgResArray.add(a);
        mBgResArray.add(2131624224);
        mBgResArray.add(a);
        mBgResArray.add(2131624224);
        vip_banner.setPages(mBgResArray, new MZHolderCreator<BannerHolder>() {
            @Override
            public BannerHolder createViewHolder() {
                return new BannerHolder();
            }
        });
        // Pages advance every 3000 ms once vip_banner.start is called in onResume.
        vip_banner.setDelayedTime(3000);
        //VIP默认选择
        if(AppPrefs.isFirstUse(this)) {
            vip_new_juan.setVisibility(View.VISIBLE);
            vip_xian_juan.setVisibility(View.GONE);
        }else {
            vip_new_juan.setVisibility(View.GONE);
            vip_xian_juan.setVisibility(View.VISIBLE);
        }
        other_juan.setVisibility(View.GONE);
        // Seeds the selection from the stored grade, using the codes listed on the vipLevel field:
        // 1 month, 2 year, 3 lifetime, 0 free.
        vipLevel = AppPrefs.getMaxGrade(this);
        Log.i(logTag, "init: 等级" + vipLevel + "Vip" + AppPrefs.hasValidAccess(this));
        tv_yaer_money.setText("88");
        // With the isAll extra the lifetime plan is forced, and for the one channel tested here
        // startPurchase runs immediately, while onCreate is still running.
        boolean isAll = getIntent().getBooleanExtra("isAll",false);
        if (isAll){
            vipLevel = 3;
            price = channel.equals("huawei") ? 68 : 78;
            vip_detail.setText("一次性付费终身可用，不会重复付费。");
            vip_life.setSelected(true);
            vip_month.setSelected(false);
            vip_year.setSelected(false);
            vip_buy.setText("立即开通 ￥" + (channel.equals("huawei") ? "68" : "78"));
            //华为版本默认开通终身VIP
            if (channel.equals("huawei")){
                startPurchase();
            }
        }
        // Grades 0 and 3 both select the lifetime tile. tv_jiage shows the higher figure and price
        // takes the lower one: outside the tested channel, 98 is shown and 78 is charged.
        if(vipLevel == 0 || vipLevel == 3) {
            tv_jiage.setText("￥" + (channel.equals("huawei") ? "88" : "98"));
            vipLevel = 3;
            price = channel.equals("huawei") ? 68 : 78;
            vip_life.setSelected(true);
            vip_month.setSelected(false);
            vip_year.setSelected(false);
            vip_detail.setText("一次性付费终身可用，不会重复付费。");
            vip_buy.setText("立即开通 ￥" + (channel.equals("huawei") ? "68" : "78"));
        } else if(vipLevel == 1) {
            price = channel.equals("huawei") ? 25 : 18;
            vip_life.setSelected(false);
            vip_month.setSelected(true);
            vip_year.setSelected(false);
            tv_jiage.setText("￥" + (channel.equals("huawei") ? "25" : "18"));
            vip_detail.setText("选择终身VIP，立省213元/年");
            vip_buy.setText("立即开通 ￥" + (channel.equals("huawei") ? "25" : "18"));
            vip_new_juan.setVisibility(View.GONE);
            vip_xian_juan.setVisibility(View.GONE);
        } else if(vipLevel == 2) {
            tv_jiage.setText("￥88");
            price = 68;
            vip_buy.setText(AppPrefs.hasValidAccess(this) ? "已开通会员" : "立即开通 68");
            vip_detail.setText("选择终身VIP，立省225元/年");
            vip_life.setSelected(false);
            vip_month.setSelected(false);
            vip_year.setSelected(true);
        }
        // This block overrides the choice made above. Without valid access the lifetime plan is
        // always reselected, so a month or year selection survives only for users who already have
        // access, and their button is disabled.
        if (AppPrefs.hasValidAccess(this)) {
            vip_buy.setEnabled(false);
            vip_buy.setText("已开通会员");
        } else {
            vipLevel = 3;
            price = channel.equals("huawei") ? 68 : 78;
            vip_detail.setText("一次性付费终身可用，不会重复付费。");
            vip_life.setSelected(true);
            vip_month.setSelected(false);
            vip_year.setSelected(false);
            vip_buy.setText("立即开通 ￥" + (channel.equals("huawei") ? "68" : "78"));
        }


        // The login prompt stays visible only while no username is stored.
        tv_tip.setText(Html.fromHtml("已有VIP账号，<font color = '#3A78E5'>去登录</font>"));
        if (!AppPrefs.getUsername(this).equals("")) {
            tv_tip.setVisibility(View.GONE);
        }
    }

    /**
     * One handler serves all seven ids through independent if checks. Each plan branch sets
     * coupons, price, vipLevel, tile selection and labels together, so startPurchase always reads
     * a matching level and price.
     */
    @OnClick({R.id.vip_life1, R.id.vip_month1, R.id.vip_year1, R.id.vip_buy, R.id.back, R.id.tv_tip, R.id.other_juan})
    public void OnClick(View v) {
        if (v.getId() == R.id.back) {
            onBackPressed();
        }
        if (v.getId() == R.id.tv_tip) {
            startActivity(new Intent(this, LoginActivity.class));
        }
        // The month plan hides both coupons and shows other_juan; tapping other_juan falls into
        // the lifetime branch below.
        if(v.getId() == R.id.vip_month1) {
            AppUtils.logInfo("VIP-yuedu");
            other_juan.setVisibility(View.VISIBLE);
            vip_new_juan.setVisibility(View.GONE);
            vip_xian_juan.setVisibility(View.GONE);
            vip_detail.setText("选择终身VIP，立省213元/年");
            price = channel.equals("huawei") ? 25 : 18;
            vipLevel = 1;
            vip_life.setSelected(false);
            vip_month.setSelected(true);
            vip_year.setSelected(false);
            tv_jiage.setText("￥" + (channel.equals("huawei") ? "25" : "18"));
            vip_detail.setText("选择终身VIP，立省213元/年");
            vip_buy.setText(AppPrefs.hasValidAccess(this) ? "已开通会员" : "立即开通 ￥" + (channel.equals("huawei") ? "25" : "18"));

        }
        if(v.getId() == R.id.vip_year1) {
            AppUtils.logInfo("VIP-year");
            other_juan.setVisibility(View.GONE);
            if(AppPrefs.isFirstUse(this)) {
                vip_new_juan.setVisibility(View.VISIBLE);
                vip_xian_juan.setVisibility(View.GONE);
            }else {
                vip_new_juan.setVisibility(View.GONE);
                vip_xian_juan.setVisibility(View.VISIBLE);
            }
            tv_jiage.setText("￥88");
            price = 68;
            vip_buy.setText(AppPrefs.hasValidAccess(this) ? "已开通会员" : "立即开通 68");
            vip_detail.setText("选择终身VIP，立省225元/年");
            vipLevel = 2;

            vip_life.setSelected(false);
            vip_month.setSelected(false);
            vip_year.setSelected(true);
        }
        // Clicks on other_juan also land here and switch to the lifetime plan, but only a direct
        // tile click logs the event.
        if(v.getId() == R.id.vip_life1  || v.getId() == R.id.other_juan) {
            if (v.getId() == R.id.vip_life1){
                AppUtils.logInfo("VIP-zhongsheng");
            }
            other_juan.setVisibility(View.GONE);
            if(AppPrefs.isFirstUse(this)) {
                vip_new_juan.setVisibility(View.VISIBLE);
                vip_xian_juan.setVisibility(View.GONE);
            }else {
                vip_new_juan.setVisibility(View.GONE);
                vip_xian_juan.setVisibility(View.VISIBLE);
            }
            vip_detail.setText("一次性付费终身可用，不会重复付费。");
            price = channel.equals("huawei") ? 68 : 78;
            vipLevel = 3;
            vip_life.setSelected(true);
            vip_month.setSelected(false);
            vip_year.setSelected(false);
            tv_jiage.setText("￥" + (channel.equals("huawei") ? "88" : "98"));
            vip_buy.setText(!AppPrefs.hasValidAccess(this) ? ("立即开通 ￥" + (channel.equals("huawei") ? "68" : "78")) : "已开通会员");
        }
        // For the one channel tested here a stored username is required first; without it the
        // login screen opens and no purchase starts.
        if(v.getId() == R.id.vip_buy) {
            if(channel.equals("vivo")) {
                if(AppPrefs.getUsername(this).equals("")) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
            }
            startPurchase();
        }
    }

    /**
     * Any vipLevel other than 1 or 2 is named as the lifetime plan. The name then gets a
     * channel-specific suffix before payment goes out through the method held in payType.
     */
    public void startPurchase() {
        AppUtils.logEvent("VIP-goumai", payerId, price);
        String productName = "";
        if (vipLevel == 1) {
            productName = "月度VIP";
        } else if (vipLevel == 2) {
            productName = "年度VIP";
        } else {
            productName = "终身VIP";
        }

        // Each of the three tested channels appends its own suffix; any other channel sends the
        // plain name.
        if (channel.equals("vivo"))
            productName += "_";
        if (channel.equals("xiaomi"))
            productName += "、";
        if (channel.equals("huawei"))
            productName += "..";
        if (payType == PayType.ZHIFUBAO) {
            AppUtils.logEvent("VIP-goumai-zhifubao", payerId, price);
            // Only this path registers a callback in this class. Success goes through
            // onPurchaseSuccess to grantVip, and failure shows the returned message.
            PayManager.initInstance(this,price,productName,vipLevel).payWithAlipay(new PayManager.PayCallback() {
                @Override
                public void onSuccess(String msg) {
                    AppUtils.logEvent("VIP-goumai-chenggou-zhifubao", getPayerId(),getPrice());
                    ToastUtil.show(NewVipActivity.this, "支付成功");
                    onPurchaseSuccess();
                }

                @Override
                public void onFailure(String msg) {
                    AppUtils.logEvent("VIP-goumai-shibai-zhifubao", getPayerId(),getPrice());
                    ToastUtil.show(NewVipActivity.this, msg);
                }
            });

        } else {
            AppUtils.logEvent("VIP-goumai-weixin", payerId, price);

            // This path gets price in hundredths, so 18 becomes 1800.0, and it has no callback
            // here, so nothing in this method calls grantVip for it.
            PayManager.initInstance(this,price * 100,productName,vipLevel).payWithWeixin();
        }
    }

    /************************   购买成功 ****************************/
    private void onPurchaseSuccess() {
        grantVip();
    }

    /**
     * The payment callbacks use these getters, so they read price and payerId as they stand when
     * the callback runs, not as they were when the purchase began.
     */
    private double getPrice() {
        return price;
    }
    private String getPayerId(){
        return payerId;
    }


    /************************   页面生成之后配置的操作 ****************************/
    public final void initRecyclerViews() {
        // Top Recyclerview
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            // Vertical scrolling is turned off in both lists so that the enclosing ScrollView does
            // the scrolling.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        vip_rlv_compera.setLayoutManager(layoutManager);
        CompareAdapter compareAdapter = new CompareAdapter(this, CompareAdapter.getItems(), 1);
        vip_rlv_compera.setAdapter(compareAdapter);

        // Bottom Recyclerview
        vip_rlv.setLayoutManager(new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The 12 dp gap is converted to pixels and passed to SpaceDecoration under the
        // top_decoration key.
        HashMap<String, Integer> map = new HashMap<>();
        map.put("top_decoration", DimenUtils.dpToPx(12));
        vip_rlv.addItemDecoration(new SpaceDecoration(map));
        ProductAdapter productAdapter = new ProductAdapter(this, ProductAdapter.getItems());
        vip_rlv.setAdapter(productAdapter);
    }


    // pay type
    public enum PayType {
        WEIXIN, ZHIFUBAO
    }
    /**
     * Sets the default before attaching the listener, so a purchase made without touching the
     * group still has a payType. Checked ids other than the two tested here leave payType
     * unchanged.
     */
    public final void initPayTypeSelector() {
        payType = PayType.ZHIFUBAO;
        this.rg_vip.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.zhifubao) {
                    payType = PayType.ZHIFUBAO;
                }
                if(checkedId == R.id.weixin) {
                    payType = PayType.WEIXIN;
                }
            }
        });
    }

    /************************   购买成功回调 ****************************/
    public final void grantVip() {
        // Stores the grade first, then the expiry. The offset arguments differ by grade: (0,1,0,0)
        // for 1, (1,0,0,0) for 2 and (300,0,0,0) for 3. Any other grade keeps the current date
        // from getCurrentDate.
        AppPrefs.setGrade(this, vipLevel);
        String expireStr = AppInfoHelper.getCurrentDate();

        if (vipLevel == 1) {
            expireStr = DateUtils.addDateOffset(new Date(), 0, 1, 0, 0);
        } else if (vipLevel == 2) {
            expireStr = DateUtils.addDateOffset(new Date(), 1, 0, 0, 0);
        } else if (vipLevel == 3) {
            expireStr = DateUtils.addDateOffset(new Date(), 300, 0, 0, 0);
        }
        AppPrefs.setTime(this, expireStr);

        // The expiry string and the grade are also handed to MainApplication through these
        // setters, with vipLevel passed as the page count.
        MainApplication.setChannelName(expireStr);
        int pageCount = vipLevel;
        MainApplication.setPageCount(pageCount);

        AppPrefs.uploadUserVip(this);

        // Disabling the button blocks a second purchase from this screen.
        vip_buy.setEnabled(false);
        vip_buy.setText("已开通会员");
    }

    /************************   返回键 ****************************/
    //返回键按下
    @Override
    public void onBackPressed() {
        // Users with valid access leave at once. Everyone else gets a retention dialog, where
        // position 1 switches to the lifetime plan and starts a purchase and any other position
        // closes the screen.
        if (AppPrefs.hasValidAccess(this)) {
            finish();
            return;
        }
        AppUtils.logInfo("VIP-VIPwanliutankuang");
        VipDialog dialog = new VipDialog(this, R.style.dialog_style);
        dialog.show();
        dialog.setListener(new DialogListener() {
            @Override
            public void onItemClick(int pos) {
                String event = "";
                if(pos==1){
                    // selectLifetimePlan has to run before startPurchase so that the purchase
                    // reads the lifetime vipLevel and price.
                    selectLifetimePlan();
                    startPurchase();
                    event = "VIP-VIPwanliutankuang-qukaitong";
                }else{
                    finish();
                    event = "VIP-VIPwanliutankuang-guanbi";
                }
                AppUtils.logInfo(event);
            }
        });

    }



    /************************   表单选择操作 ****************************/
    public final void selectLifetimePlan() {
        // Sets the same state as the lifetime branch of OnClick, so both routes charge the same
        // amount.
        other_juan.setVisibility(View.GONE);
        if (AppPrefs.isFirstUse(this)) {
            vip_new_juan.setVisibility(View.VISIBLE);
            vip_xian_juan.setVisibility(View.GONE);
        } else {
            vip_new_juan.setVisibility(View.GONE);
            vip_xian_juan.setVisibility(View.VISIBLE);
        }
        vip_detail.setText("一次性付费终身可用，不会重复付费。");
        price = channel.equals("huawei") ? 68 : 78;
        vipLevel = 3;
        vip_life.setSelected(true);
        vip_month.setSelected(false);
        vip_year.setSelected(false);
        tv_jiage.setText("￥" + (channel.equals("huawei") ? "88" : "98"));
        vip_buy.setText(AppPrefs.hasValidAccess(this) ? "已开通会员" : ("立即开通 ￥" + (channel.equals("huawei") ? "68" : "78")));
    }


    /**
     * Holds the views of one banner page; createView has to run before onBind, because onBind uses
     * the views it finds.
     */
    public class BannerHolder implements MZViewHolder<Integer> {
        public ImageView imageView;
        public CountView2 firstCountView,secondCountView;
        public LinearLayout firstContainer;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.banner_layout, null);
            imageView = (ImageView)view.findViewById(R.id.banner_iv);
            firstCountView = (CountView2) view.findViewById(R.id.cv_first);
            firstContainer = (LinearLayout) view.findViewById(R.id.ll_first);
            secondCountView = (CountView2) view.findViewById(R.id.cv_second);
            return view;
        }

        @Override
        public void onBind(Context context, int position, Integer type) {
            imageView.setImageResource(type);
            // Pages with the fixed resource id hide all count views. The first-use image shows
            // only firstCountView. Any other image shows secondCountView together with
            // firstContainer.
            if(type == 2131624224) {
                firstCountView.setVisibility(View.GONE);
                firstContainer.setVisibility(View.GONE);
                secondCountView.setVisibility(View.GONE);
            }else if(type == R.mipmap.vip_banner_enjoy) {
                secondCountView.setVisibility(View.GONE);
                firstCountView.setVisibility(View.VISIBLE);
                firstContainer.setVisibility(View.GONE);
            }else {
                secondCountView.setVisibility(View.VISIBLE);
                firstCountView.setVisibility(View.GONE);
                firstContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here and starting in onResume ties the banner's rotation to whether the activity
        // is in the foreground.
        vip_banner.pause();//暂停轮播
    }

    @Override
    public void onResume() {
        super.onResume();
        vip_banner.start();//开始轮播
        // When isTermsAccepted is true and access is not yet valid, the grant is applied directly.
        // Otherwise pending orders are queried, and a success there only disables the button and
        // does not call grantVip.
        if (MainApplication.isTermsAccepted() && !AppPrefs.hasValidAccess(this)) {
            grantVip();
        } else {
            PayManager.getInstance(this).queryPendingOrders(new PayManager.PayCallback() {
                @Override
                public void onSuccess(String msg) {
                    vip_buy.setEnabled(false);
                    vip_buy.setText("已开通会员");
                }

                @Override
                public void onFailure(String err) {
                    //no reaction
                }
            });
        }
    }
}
