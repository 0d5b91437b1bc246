/*
 * Drives a membership purchase screen: the user picks one of three plans, may claim a coupon,
 * chooses a payment channel and pays. The state shared between methods is vipType, price and
 * payMethod. Each plan click sets vipType and calls refreshPriceUi, which derives price and
 * updates the labels; pay reads all three fields to start a PayManager payment. A successful
 * Alipay callback, or onResume under its condition, runs activateVip, which stores the grade and
 * expiry and disables the buy button.
 */
package com.daldevel.picturetoword.Vip;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;

import app.util.AppUtils;
import app.ui.adapter.CompareAdapter;
import app.ui.adapter.ProductAdapter;
import c.n.a.pay.PayManager;
import app.util.screen.DimenUtils;
import app.helper.AppPrefs;
import app.helper.DateUtils;
import app.util.dialog.DialogListener;
import app.common.core.view.SpaceDecoration;
import app.util.dialog.VipDialog;
import app.util2.AppInfoHelper;
import app.util2.ToastUtil;

import com.daldevel.picturetoword.MainApplication;
import com.daldevel.picturetoword.R;

import java.util.Date;
import java.util.HashMap;

public class Test1VipActivity extends FragmentActivity {

    /**
     * The default 0 becomes 3 on the first refreshPriceUi call, so after onCreate this holds 1, 3
     * or 4. No click sets 2, although pay and activateVip still handle it.
     */
    public int vipType = 0; //1月度VIP，2年度VIP，3终身VIP，4两年VIP；0按终身处理
    @BindView(R.id.vip_rlv)
    public RecyclerView vip_rlv;
    @BindView(R.id.vip_rlv_compera)
    public RecyclerView vip_rlv_compera;
    @BindView(R.id.vip_month1)
    public LinearLayout vip_month;
    @BindView(R.id.vip_year1)
    public LinearLayout vip_year;
    @BindView(R.id.vip_life1)
    public LinearLayout vip_life;
    @BindView(R.id.life_text)
    public TextView life_text;
    @BindView(R.id.year_text)
    public TextView year_text;
    @BindView(R.id.month_text)
    public TextView month_text;
    @BindView(R.id.vip_detail)
    public TextView vip_detail;
    @BindView(R.id.vip_detail2)
    public TextView vip_detail2;
    @BindView(R.id.vip_juan)
    public LinearLayout vip_juan;
    @BindView(R.id.vip_xian_juan)
    public LinearLayout vip_xian_juan;
    @BindView(R.id.vip_yuan)
    public TextView vip_yuan;
    @BindView(R.id.rg_vip)
    public RadioGroup rg_vip;
    @BindView(R.id.vip2_juan_lin)
    public ImageView vip2_juan_lin;
    @BindView(R.id.vip2_juan_bottom)
    public TextView vip2_juan_bottom;
    @BindView(R.id.vip2_juan_jian)
    public LinearLayout vip2_juan_jian;
    @BindView(R.id.vip2_flipper)
    public ViewFlipper vip2_flipper;
    @BindView(R.id.vip_buy_text)
    public TextView vip_buy_text;
    @BindView(R.id.vip2_buy)
    public LinearLayout vip2_buy;

    /**
     * Every bound clickable view forwards here. Each click carries one id, so only one branch
     * runs. The month, year and lifetime tiles set vipType to 1, 4 and 3 and then refresh the
     * price. Both coupon views and the coupon banner go through selectCoupon.
     */
    @OnClick({R.id.back, R.id.vip_life1, R.id.vip_month1, R.id.vip_year1, R.id.vip_juan, R.id.vip2_juan_lin, R.id.vip2_juan_bottom, R.id.vip2_buy})
    public void Onlcik(View view) {
        if (view.getId() == R.id.back) {
            onBackPressed();
        }
        if (view.getId() == R.id.vip2_juan_lin || view.getId() == R.id.vip2_juan_bottom) {
            selectCoupon();
        }
        if (view.getId() == R.id.vip_month1) {
            AppUtils.logInfo("VIP-yuedu");
            vipType = 1;
            refreshPriceUi();
        }
        if (view.getId() == R.id.vip_year1) {
            AppUtils.logInfo("VIP-year");
            vipType = 4;
            refreshPriceUi();
        }
        if (view.getId() == R.id.vip_life1) {
            AppUtils.logInfo("VIP-zhongsheng");
            vipType = 3;
            refreshPriceUi();
        }
        if (view.getId() == R.id.vip_juan) {
            selectCoupon();
        }
        if (view.getId() == R.id.vip2_buy) {
            pay();
        }
    }
    /**
     * Compared only with "huawei" in refreshPriceUi; any other value gives the lower monthly
     * price.
     */
    public String brand = "xiaomi"; //  如果是华为 huawei
    /**
     * Replaced by refreshPriceUi in onCreate before a payment can start. pay passes it unchanged
     * to Alipay and multiplied by 100 to WeChat, so 78 becomes 7800.0.
     */
    public double price = 0.01;
    /**
     * Sent as a parameter with each logged purchase event.
     */
    public String channel = "1";

    /**
     * Builds an order title from vipType plus a fixed suffix, then dispatches on payMethod. Only
     * the Alipay branch registers a callback that activates membership on success. The WeChat
     * branch passes no callback here, so this method never activates membership on that path.
     */
    public void pay() {
        AppUtils.logEvent("VIP-goumai", channel, price);
        String payname = "\u3001";
        if (vipType == 1) {
            payname = "\u6708\u5ea6VIP" + payname;
        } else if (vipType == 2) {
            payname = "\u5e74\u5ea6VIP" + payname;
        } else if (vipType == 4) {
            payname = "2\u5e74VIP" + payname;
        } else {
            payname = "\u7ec8\u8eabVIP" + payname;
        }
        if (payMethod == PayMethod.ZHIFUBAO) {
            AppUtils.logEvent("VIP-goumai-zhifubao", channel, price);
            // On success, activateVip runs with the vipType that was current when the callback
            // fires. On failure, the error text is shown as a toast.
            PayManager.PayCallback paycallback = new PayManager.PayCallback() {
                @Override
                public void onSuccess(String outTradeNo) {
                    AppUtils.logEvent("VIP-goumai-chenggou-zhifubao", channel, price);
                    ToastUtil.show(Test1VipActivity.this, "\u652f\u4ed8\u6210\u529f");
                    activateVip();
                }

                @Override
                public void onFailure(String error) {
                    AppUtils.logEvent("VIP-goumai-shibai-zhifubao", channel, price);
                    ToastUtil.show(Test1VipActivity.this, error);
                }
            };
            // The price is passed as is, together with the title and plan type.
            PayManager.initInstance(this, price, payname, vipType).payWithAlipay(paycallback);
        } else {
            AppUtils.logEvent("VIP-goumai-weixin", channel, price);
            // The price is scaled by 100 for this channel, so a monthly price of 18 is sent as
            // 1800.0.
            PayManager.initInstance(this, 100 * price, payname, vipType).payWithWeixin();
        }

    }

    /**
     * 选中优惠券后的状态
     */
    public final void selectCoupon() {
        // Stores the coupon as claimed. refreshPriceUi and initAnimations read this same flag, so
        // it must be set before the refresh below for the discounted price to apply.
        AppPrefs.setCountRecorded(this, true);

        // Claiming the coupon always switches to the lifetime plan, so the price becomes 78
        // instead of 98.
        vipType = 3;
        refreshPriceUi();
        // Stops the shake and sway started in initAnimations before these views are restyled or
        // hidden.
        vip2_juan_lin.clearAnimation();
        vip2_juan_lin.setSelected(true);
        vip2_juan_jian.setVisibility(View.VISIBLE);
        vip2_juan_bottom.clearAnimation();
        vip2_juan_bottom.setVisibility(View.GONE);
        vip_juan.setVisibility(View.GONE);
    }

    /**
     * 初始化动画
     */
    public final void initAnimations() {
        // With the coupon already claimed, the claimed state is shown at once. Otherwise, two
        // animations draw attention to the unclaimed coupon.
        boolean couponSelect = AppPrefs.isCountRecorded(this);
        if (couponSelect) {
            vip2_juan_lin.setSelected(true);
            vip2_juan_jian.setVisibility(View.VISIBLE);
            vip2_juan_bottom.setVisibility(View.GONE);
        } else {
            Animation shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_anim);
            vip2_juan_lin.startAnimation(shakeAnim);
            vip2_juan_jian.setVisibility(View.GONE);
            vip2_juan_bottom.setVisibility(View.VISIBLE);
            // Moves the label from 5 pixels right to 5 pixels left over 800 ms with an overshoot
            // at each end. A count of -1 repeats it forever, and REVERSE makes it swing back on
            // each pass.
            TranslateAnimation re = new TranslateAnimation(5, -5, 0, 0);
            Interpolator fly = new OvershootInterpolator();
            re.setInterpolator(fly);
            re.setDuration(800);
            re.setRepeatCount(-1);
            re.setRepeatMode(TranslateAnimation.REVERSE);
            vip2_juan_bottom.startAnimation(re);
        }
        // The flipper cycles its children on its own; the in and out animations below apply to
        // each flip.
        vip2_flipper.startFlipping();//开始轮播
        vip2_flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.up_in_anim));
        vip2_flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.up_out_anim));
    }

    /**
     * Maps vipType to a price and the matching labels. The lifetime and two-year prices drop by 20
     * once the coupon flag is stored (98 to 78, 88 to 68). The monthly price ignores the coupon
     * and depends only on brand: 18, or 25 for huawei. A vipType of 2 matches no branch and leaves
     * the price and labels unchanged.
     */
    public final void refreshPriceUi() {
        // 0 is normalised to 3 here, so the first call from onCreate selects lifetime.
        if (vipType == 0 || vipType == 3) {
            vipType = 3;
            price = AppPrefs.isCountRecorded(this) ? 78 : 98;
            vip_life.setSelected(true);
            vip_month.setSelected(false);
            vip_year.setSelected(false);
            vip_detail.setText(AppPrefs.isCountRecorded(this) ? "\uffe578" : "\uffe598");
            // The claim banner and the savings note are shown one at a time, both switched by the
            // same flag.
            vip_juan.setVisibility(AppPrefs.isCountRecorded(this) ? View.GONE : View.VISIBLE);
            vip_detail2.setVisibility(AppPrefs.isCountRecorded(this) ? View.VISIBLE : View.GONE);
            vip_yuan.setText("\uffe598");
            vip_xian_juan.setVisibility(View.VISIBLE);
        } else if (vipType == 1) {
            price = brand.equals("huawei") ? 25 : 18;
            vip_life.setSelected(false);
            vip_month.setSelected(true);
            vip_year.setSelected(false);
            vip_detail.setText("\uffe5" + (brand.equals("huawei") ? "25" : "18"));
            vip_juan.setVisibility(View.VISIBLE);
            vip_detail2.setVisibility(View.GONE);
            vip_yuan.setText("\uffe528");
            // For the monthly plan, the coupon flag hides vip_xian_juan instead, and the claim
            // banner stays visible.
            vip_xian_juan.setVisibility(AppPrefs.isCountRecorded(this) ? View.GONE : View.VISIBLE);
        } else if (vipType == 4) {
            price = AppPrefs.isCountRecorded(this) ? 68 : 88;
            vip_life.setSelected(false);
            vip_month.setSelected(false);
            vip_year.setSelected(true);
            vip_detail.setText(AppPrefs.isCountRecorded(this) ? "\uffe568" : "\uffe588");
            vip_juan.setVisibility(AppPrefs.isCountRecorded(this) ? View.GONE : View.VISIBLE);
            vip_detail2.setVisibility(AppPrefs.isCountRecorded(this) ? View.VISIBLE : View.GONE);
            vip_yuan.setText("\uffe588");
            vip_xian_juan.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Vertical scrolling is disabled in both layout managers and nested scrolling is turned off,
     * so neither list scrolls on its own. setHasFixedSize tells RecyclerView that adapter changes
     * do not resize it.
     */
    public final void initRecyclerViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        vip_rlv_compera.setLayoutManager(linearLayoutManager);
        CompareAdapter compareAdapter = new CompareAdapter(this, CompareAdapter.getItems(), 2);
        vip_rlv_compera.setAdapter(compareAdapter);
        vip_rlv_compera.setNestedScrollingEnabled(false);
        vip_rlv_compera.setHasFixedSize(true);
        vip_rlv_compera.setFocusable(false);
        // Products are laid out in a grid of 3 columns.
        vip_rlv.setLayoutManager(new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Only a top spacing of 12 dp, converted to pixels, is passed to SpaceDecoration.
        HashMap<String, Integer> params = new HashMap<>();
        params.put("top_decoration", DimenUtils.dpToPx(12));
        vip_rlv.addItemDecoration(new SpaceDecoration(params));
        ProductAdapter productAdapter = new ProductAdapter(this, ProductAdapter.getItems());
        vip_rlv.setAdapter(productAdapter);
        vip_rlv.setNestedScrollingEnabled(false);
        vip_rlv.setHasFixedSize(true);
        vip_rlv.setFocusable(false);
    }

    public enum PayMethod {
        WEIXIN,
        ZHIFUBAO
    }

    public PayMethod payMethod;

    /**
     * Alipay is the default until the radio group changes. Before this runs, payMethod is null,
     * which pay would treat as WeChat. A checked id other than the two known ones leaves payMethod
     * unchanged.
     */
    public final void initPayChannel() {
        payMethod = PayMethod.ZHIFUBAO;
        rg_vip.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.zhifubao) {
                    payMethod = PayMethod.ZHIFUBAO;
                }
                if (checkedId == R.id.weixin) {
                    payMethod = PayMethod.WEIXIN;
                }
            }
        });
    }

    /**
     * Colours characters 6 to 8 of the coupon note (the end index 9 is exclusive). It also adds
     * the strike-through flag to the three original-price labels and keeps their other paint flags
     * by OR-ing.
     */
    public final void initStrikeText() {
        String text = "\u4f18\u60e0\u5377\u5df2\u4f18\u60e0\uffe520\u5143";
        SpannableString spanText = new SpannableString(text);
        ForegroundColorSpan cs = new ForegroundColorSpan(getResources().getColor(R.color.c12));
        spanText.setSpan(cs, 6, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        vip_detail2.setText(spanText);
        year_text.getPaint().setFlags(year_text.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        life_text.getPaint().setFlags(life_text.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        month_text.getPaint().setFlags(month_text.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * 开通会员
     */
    public final void activateVip() {
        // Stores the plan, then an expiry computed from now. Type 1 passes 1 in the second offset.
        // Types 2, 3 and 4 pass 1, 300 and 2 in the first offset. Any other type keeps the current
        // date from AppInfoHelper.
        AppPrefs.setGrade(this, vipType);

        String expiredAt = AppInfoHelper.getCurrentDate();
        if (vipType == 1) {
            expiredAt = DateUtils.addDateOffset(new Date(), 0, 1, 0, 0);
        } else if (vipType == 2) {
            expiredAt = DateUtils.addDateOffset(new Date(), 1, 0, 0, 0);
        } else if (vipType == 3) {
            expiredAt = DateUtils.addDateOffset(new Date(), 300, 0, 0, 0);
        } else if (vipType == 4) {
            expiredAt = DateUtils.addDateOffset(new Date(), 2, 0, 0, 0);
        }
        AppPrefs.setTime(this, expiredAt);
        // The expiry string and plan also go to MainApplication. The membership is then uploaded,
        // and the buy button is locked with the same text onCreate uses.
        MainApplication.setChannelName(expiredAt);
        MainApplication.setPageCount(vipType);
        AppPrefs.uploadUserVip(this);
        vip2_buy.setEnabled(false);
        vip_buy_text.setText("\u5df2\u5f00\u901a\u4f1a\u5458");
    }

    @Override
    public void onBackPressed() {
        // With valid access the page simply closes. Otherwise a retention dialog is shown, and
        // only the dialog's choices can finish the activity.
        if (AppPrefs.hasValidAccess(this)) {
            finish();
        } else {
            AppUtils.logInfo("VIP-VIPwanliutankuang");
            VipDialog vipDialog = new VipDialog(this, R.style.dialog_activity_cancel_vip);
            vipDialog.show();
            vipDialog.setListener(new DialogListener() {
                @Override
                public void onItemClick(int type) {
                    String event = null;
                    // Type 1 claims the coupon and pays. selectCoupon must come first because it
                    // sets vipType to 3 and the price to 78, which pay then reads. Any other type
                    // closes the page.
                    if (type == 1) {
                        selectCoupon();
                        pay();
                        event = "VIP-VIPwanliutankuang-qukaitong";
                    } else {
                        finish();
                        event = "VIP-VIPwanliutankuang-guanbi";
                    }
                    AppUtils.logInfo(event);
                }
            });
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ButterKnife.bind must follow setContentView and come before every init call, because
        // those calls all use the bound fields.
        setContentView(R.layout.activity_vip_new_test1_two);
        ButterKnife.bind(this);
        initRecyclerViews();
        ImmersionBar.with(this).init();

        AppUtils.logMessage("VIP Start", channel);
        // Turns vipType 0 into 3 and sets the initial price before the listeners and animations
        // start.
        refreshPriceUi();
        initStrikeText();
        initPayChannel();
        initAnimations();
        if (AppPrefs.hasValidAccess(this)) {
            vip2_buy.setEnabled(false);
            vip_buy_text.setText("\u5df2\u5f00\u901a\u4f1a\u5458");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. If isTermsAccepted is true and no valid access exists, membership
        // is activated directly. Otherwise PayManager is asked about pending orders, and a success
        // there only locks the buy button without calling activateVip.
        if (MainApplication.isTermsAccepted() && !AppPrefs.hasValidAccess(this)) {
            activateVip();
        } else {
            PayManager.getInstance(this).queryPendingOrders(new PayManager.PayCallback() {
                @Override
                public void onSuccess(String outTradeNo) {
                    vip2_buy.setEnabled(false);
                    vip_buy_text.setText("\u5df2\u5f00\u901a\u4f1a\u5458");
                }

                @Override
                public void onFailure(String error) {

                }
            });
        }

    }

}
