/*
 * Shows a membership purchase screen and sells one of several plans through PayManager. onCreate
 * binds the views, fills the product grid and comparison list, positions the buy button from the
 * screen width, and prices the default plan. vipType is the shared state: plan clicks, the coupon
 * path and the back dialog set it; updateBuyButton and updatePriceText turn it into a price and
 * labels; startPurchase and activateMembership read it to build the order subject and the stored
 * expiry date. A floating banner appears once the page scrolls past buyTopMargin, which
 * layoutBuyButton must set first, and a recorded coupon in AppPrefs lowers the lifetime and
 * two-year prices.
 */
package com.daldevel.picturetoword.Vip;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import app.util2.AppInfoHelper;
import app.util2.ToastUtil;
import app.util.AppUtils;
import app.ui.adapter.CompareAdapter;
import app.ui.adapter.ProductAdapter;
import app.helper.AppPrefs;
import app.helper.DateUtils;
import app.util2.ScreenUtils;
import c.n.a.pay.PayManager;
import app.util.screen.DimenUtils;
import app.util.dialog.DialogListener;
import app.common.core.view.SpaceDecoration;
import app.util.dialog.VipDialog;

import com.daldevel.picturetoword.MainApplication;
import com.daldevel.picturetoword.R;
import com.daldevel.picturetoword.View.ObservableScrollView;

import java.util.Date;
import java.util.HashMap;

public class Test2VipActivity extends AppCompatActivity {
    @BindView(2131297091)
    public RecyclerView vip_rlv;
    @BindView(2131297092)
    public RecyclerView vip_rlv_compera;
    @BindView(2131297089)
    public LinearLayout vip_month;
    @BindView(2131297096)
    public LinearLayout vip_year;
    @BindView(2131297088)
    public LinearLayout vip_life;
    @BindView(2131297075)
    public TextView vip_buy;
    @BindView(2131297070)
    public RelativeLayout vip3_tv;
    @BindView(2131296670)
    public TextView month_text;
    @BindView(2131297124)
    public TextView year_text;
    @BindView(2131296625)
    public TextView life_text;
    @BindView(2131296456)
    public TextView detail_text;
    @BindView(2131296771)
    public RadioGroup rg_vip;
    @BindView(2131296806)
    public ObservableScrollView scrollView;
    @BindView(2131297069)
    public LinearLayout vip3_listview;
    @BindView(2131297065)
    public LinearLayout vip3_banner;
    @BindView(2131296553)
    public TextView have_juan;
    @BindView(2131297063)
    public TextView vip2_yuan;
    @BindView(2131297068)
    public ImageView vip3_juan_lin;
    @BindView(2131297066)
    public ImageView vip3_buy_xian;

    /**
     * Plan code. It is 0 until updateBuyButton rewrites 0 to 3; clicks here set 1, 3 or 4, while
     * startPurchase and activateMembership also handle 2.
     */
    public int vipType = 0;
    /**
     * Null until setupPayMethodListener runs; startPurchase sends anything other than ZHIFUBAO,
     * null included, down the payWithWeixin branch.
     */
    public PayMethod payMethod;
    /**
     * Pixel top margin of the buy button, set by layoutBuyButton; the scroll listener compares
     * scrollY against it, so it reads 0 before layout runs.
     */
    public int buyTopMargin = 0;
    /**
     * Only the monthly branch of updateBuyButton compares this value, and it picks 18 or 25.
     */
    public String deviceBrand = "xiaomi";
    /**
     * Plan price that PayManager receives; updateBuyButton overwrites it before any purchase can
     * start, and the payWithWeixin path multiplies it by 100.
     */
    public double price = 0.01;
    public String channel = "2";

    /**
     * One handler for every click bound by the ViewBinding class. Each if tests the id on its own,
     * so an id that matches none does nothing. The plan branches set vipType before refreshing the
     * button and then the price text, because both read it.
     */
    @OnClick({2131296356, 2131297088, 2131297089, 2131297096, 2131297068, 2131296553,
            2131297065, 2131297075})
    public void Onlcik(View view) {
        if (view.getId() == R.id.vip3_juan_lin || view.getId() == R.id.have_juan) {
            claimCoupon();
        }
        if (view.getId() == R.id.back) {
            onBackPressed();
        }
        if (view.getId() == R.id.vip_month1) {
            AppUtils.logInfo("VIP-yuedu");
            vipType = 1;
            updateBuyButton();
            updatePriceText();
        }
        // The year tile selects code 4, whose label is the two-year plan.
        if (view.getId() == R.id.vip_year1) {
            AppUtils.logInfo("VIP-year");
            vipType = 4;
            updateBuyButton();
            updatePriceText();
        }
        if (view.getId() == R.id.vip_life1) {
            AppUtils.logInfo("VIP-zhongsheng");
            vipType = 3;
            updateBuyButton();
            updatePriceText();
        }
        // The banner and the button both buy with whatever vipType and price are current.
        if (view.getId() == R.id.vip3_banner || view.getId() == R.id.vip_buy) {
            startPurchase();
        }
    }

    /**
     * The coupon is recorded before re-pricing, so updateBuyButton takes the reduced lifetime
     * price (78 instead of 98) and hides have_juan. The coupon image's selected state and the
     * stopped animations show it as used.
     */
    public final void claimCoupon() {
        AppPrefs.setCountRecorded(Test2VipActivity.this, true);
        vipType = 3;
        updateBuyButton();
        updatePriceText();
        vip3_juan_lin.setSelected(true);
        vip3_juan_lin.clearAnimation();
        have_juan.clearAnimation();
    }

    /**
     * The subject comes from vipType: 1 gives the monthly label, 2 and 4 give year labels, and any
     * other code gives lifetime; each label ends in a separator. Only the ZHIFUBAO path passes a
     * callback here, and its success calls activateMembership. The other path sends price times
     * 100, so 78.0 becomes 7800.0.
     */
    public void startPurchase() {
        AppUtils.logEvent("VIP-goumai", channel, price);
        String subject = (vipType == 1 ? "月度VIP" : vipType == 2 ? "年度VIP" :
                vipType == 4 ? "2年VIP" : "终身VIP") + "、";
        if (payMethod == PayMethod.ZHIFUBAO) {
            AppUtils.logEvent("VIP-goumai-zhifubao", channel, price);
            PayManager.initInstance(this, price, subject, vipType).payWithAlipay(new PayManager.PayCallback() {
                @Override
                public void onSuccess(String transactionId) {
                    AppUtils.logEvent("VIP-goumai-chenggou-zhifubao", channel, price);
                    ToastUtil.show(Test2VipActivity.this, "支付成功");
                    activateMembership();
                }

                @Override
                public void onFailure(String error) {
                    AppUtils.logEvent("VIP-goumai-shibai-zhifubao", channel, price);
                    ToastUtil.show(Test2VipActivity.this, error);
                }
            });
        } else {
            AppUtils.logEvent("VIP-goumai-weixin", channel, price);
            PayManager.initInstance(this, price * 100, subject, vipType).payWithWeixin();

        }
    }


    /**
     * Maps vipType to price, the selected tile, coupon-hint visibility and the button label; codes
     * other than 0, 1, 3 and 4 change nothing. Example: coupon recorded and vipType 0 → vipType 3,
     * price 78.0, have_juan GONE, label "￥78 立即开通 ".
     */
    public final void updateBuyButton() {
        if (vipType == 0 || vipType == 3) {
            vipType = 3;
            price = AppPrefs.isCountRecorded(this) ?
                    78.0 : 98;
            vip_life.setSelected(true);
            vip_month.setSelected(false);
            vip_year.setSelected(false);
            have_juan.setVisibility(AppPrefs.isCountRecorded(this) ?
                    View.GONE : View.VISIBLE);
            vip_buy.setText("￥" + (AppPrefs.isCountRecorded(this) ?
                    "78" : "98") + " 立即开通 ");
        } else if (vipType == 1) {
            // The monthly price ignores the coupon, and the coupon hint stays visible on this
            // plan.
            price = deviceBrand.equals("huawei") ?
                    25.0 : 18;
            vip_life.setSelected(false);
            vip_month.setSelected(true);
            vip_year.setSelected(false);
            have_juan.setVisibility(View.VISIBLE);
            vip_buy.setText("￥" + (deviceBrand.equals("huawei") ?
                    "25" : "18") + " 立即开通");
        } else if (vipType == 4) {
            price = AppPrefs.isCountRecorded(this) ?
                    68.0 : 88;
            have_juan.setVisibility(AppPrefs.isCountRecorded(this) ?
                    View.GONE : View.VISIBLE);
            vip_life.setSelected(false);
            vip_month.setSelected(false);
            vip_year.setSelected(true);
            vip_buy.setText("￥" + (AppPrefs.isCountRecorded(this) ?
                    "68" : "88") + " 立即开通 ");
        }
    }

    /**
     * Nested scrolling is off on the comparison list, and the grid refuses vertical scrolling, so
     * the outer ObservableScrollView handles all scrolling. The grid has three columns, and
     * SpaceDecoration reads its 12dp top spacing from the "top_decoration" key.
     */
    public final void setupRecyclerViews() {
        LinearLayoutManager layoutManage = new LinearLayoutManager(this);
        vip_rlv_compera.setLayoutManager(layoutManage);
        CompareAdapter compareAdapter = new CompareAdapter(this,
                CompareAdapter.getItems(), 3);
        vip_rlv_compera.setAdapter(compareAdapter);
        vip_rlv_compera.setNestedScrollingEnabled(false);
        vip_rlv_compera.setHasFixedSize(true);

        vip_rlv.setLayoutManager(new GridLayoutManager(Test2VipActivity.this,
                3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        HashMap<String, Integer> decorations = new HashMap<>();
        decorations.put("top_decoration", DimenUtils.dpToPx(12));
        vip_rlv.addItemDecoration(new SpaceDecoration(decorations));
        ProductAdapter productAdapter = new ProductAdapter(Test2VipActivity.this,
                ProductAdapter.getItems());
        vip_rlv.setAdapter(productAdapter);
    }


    /**
     * The banner shows only while scrollY exceeds buyTopMargin and the user has no valid access;
     * otherwise it is hidden on every scroll event.
     */
    public final void setupScrollListener() {
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(int scrollX, int scrollY, int oldX, int oldY) {
                if (scrollY > buyTopMargin && !AppPrefs.hasValidAccess(Test2VipActivity.this)) {
                    vip3_banner.setVisibility(View.VISIBLE);
                } else {
                    vip3_banner.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * ZHIFUBAO is the default whatever radio starts checked. The listener knows two hard-coded
     * ids, and any other checked id leaves payMethod unchanged.
     */
    public final void setupPayMethodListener() {
        payMethod = PayMethod.ZHIFUBAO;
        rg_vip.setOnCheckedChangeListener(new RadioGroup
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == 2131297126) {
                    payMethod = PayMethod.ZHIFUBAO;
                }
                if (checkedId == 2131297101) {
                    payMethod = PayMethod.WEIXIN;
                }
            }
        });
    }


    /**
     * Starts from the lifetime text and replaces it for codes 1 and 4. The span covering
     * characters 1 to 3 styles the two price digits after the currency sign in every variant, e.g.
     * "78" in "￥78/永久 原价:￥178". setFlags replaces the paint's other flags with strike-through.
     */
    public final void updatePriceText() {
        SpannableString s1 = new SpannableString("￥" + (AppPrefs.isCountRecorded(this) ? "78" : "98") + "/永久 原价:￥178");
        if (vipType == 1) {
            s1 = new SpannableString("￥18/月度 原价:￥28");
        } else if (vipType == 4) {
            s1 = new SpannableString("￥" + (AppPrefs.isCountRecorded(this) ? "68" : "88") + "/2年 原价:￥158");
        }
        s1.setSpan(new TextAppearanceSpan(Test2VipActivity.this, 2131886606), 1,
                3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        detail_text.setText(s1, TextView.BufferType.SPANNABLE);
        year_text.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        life_text.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        month_text.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }


    /**
     * Members leave at once. Everyone else gets the dialog: choice 1 claims the coupon before
     * buying, so the purchase uses the reduced lifetime price, and any other choice closes the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (AppPrefs.hasValidAccess(this)) {
            finish();
        } else {
            AppUtils.logInfo("VIP-VIPwanliutankuang");
            VipDialog dialog = new VipDialog(this, 2131886087);
            dialog.show();
            dialog.setListener(new DialogListener() {
                @Override
                public void onItemClick(int choice) {
                    if (choice == 1) {
                        claimCoupon();
                        Test2VipActivity.this.startPurchase();
                        AppUtils.logInfo("VIP-VIPwanliutankuang-qukaitong");
                    } else {
                        finish();
                        AppUtils.logInfo("VIP-VIPwanliutankuang-guanbi");
                    }

                }
            });
        }
    }

    /**
     * ButterKnife.bind must come before any view access. layoutBuyButton runs before
     * updateBuyButton, so the price branch has the final say on have_juan visibility, and it sets
     * buyTopMargin before the scroll listener can read it. The last block relabels the button for
     * current members.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492920);
        ButterKnife.bind(this);
        ImmersionBar.with(this).init();
        setupRecyclerViews();
        AppUtils.logMessage("VIP Start", channel);
        layoutBuyButton();
        updateBuyButton();
        updatePriceText();
        setupPayMethodListener();
        setupScrollListener();

        if (AppPrefs.hasValidAccess(this)) {
            vip_buy.setEnabled(false);
            vip_buy.setText("已开通会员");
            vip3_banner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public enum PayMethod {
        WEIXIN, ZHIFUBAO
    }

    /**
     * If MainApplication.isTermsAccepted() and access is not valid, activateMembership runs with
     * the current vipType. Otherwise pending orders are queried: success only disables the button
     * and hides the banner without storing anything, and failure is ignored.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (MainApplication.isTermsAccepted() && !AppPrefs.hasValidAccess(this)) {
            activateMembership();
        } else {
            PayManager.getInstance(this).queryPendingOrders(new PayManager.PayCallback() {
                @Override
                public void onSuccess(String transactionId) {
                    vip_buy.setEnabled(false);
                    vip_buy.setText("已开通会员");
                    vip3_banner.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(String error) {

                }
            });
        }

    }

    /**
     * Example, if dpToPx gives 3 px per dp on a 1080 px wide screen: (1080−30)/1017×252 ≈ 260.2,
     * plus 240, plus (1080−90)/990×990 = 990, minus 75 ≈ 1415.2, so topMargin is 1415. The button
     * width is 1080−300 = 780 px.
     */
    public final void layoutBuyButton() {
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) vip_buy.getLayoutParams();
        int screenWidth = ScreenUtils.getScreenWidth(Test2VipActivity.this);
        // 按屏幕宽度推算购买按钮的纵向位置
        float buyButtonTop = (float) ((screenWidth -
                DimenUtils.dpToPx(10)) / 1017.0 * 252.0 + DimenUtils.dpToPx(80) + (screenWidth -
                DimenUtils.dpToPx(30)) / 990.0 * 990.0 - DimenUtils.dpToPx(25));
        // A button top beyond the screen height means the button can't be seen, so the banner
        // replaces it.
        if (buyButtonTop > ScreenUtils.getScreenHeight
                (this)) {
            vip_buy.setVisibility(View.GONE);
            vip3_banner.setVisibility(View.VISIBLE);
        } else {
            vip3_banner.setVisibility(View.GONE);
        }
        params.topMargin = (int) buyButtonTop;
        params.width = screenWidth - DimenUtils.dpToPx(100);
        params.height = DimenUtils.dpToPx(50);
        buyTopMargin = params.topMargin;
        params.addRule(RelativeLayout.CENTER_HORIZONTAL); //设置在RelativeLayout中水平居中
        vip_buy.setLayoutParams(params);
        vip_buy.setBackground(getResources().getDrawable(2131231076));
        vip_buy.setTextColor(getResources().getColor(2131099893));
        vip_buy.setGravity(Gravity.CENTER);
        vip_buy.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        RelativeLayout.LayoutParams paramsJuan =
                (RelativeLayout.LayoutParams) have_juan.getLayoutParams();
        // Places the coupon label 10dp above the button's top edge.
        paramsJuan.topMargin = buyTopMargin - DimenUtils.dpToPx(10);
        paramsJuan.addRule(RelativeLayout.CENTER_HORIZONTAL); //设置在RelativeLayout中水平居中
        have_juan.setLayoutParams(paramsJuan);
        // The same Animation instance drives both vip3_buy_xian and, when there is no coupon,
        // have_juan.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.vip_buy_breathe);
        vip3_buy_xian.startAnimation(animation);
        vip2_yuan.startAnimation(createCycleAnimation(1));
        if (AppPrefs.isCountRecorded(this)) {
            vip3_juan_lin.setSelected(true);
            have_juan.setVisibility(View.GONE);
        } else {
            have_juan.setVisibility(View.VISIBLE);
            have_juan.startAnimation(animation);
            Animation juanAnim = AnimationUtils.loadAnimation(this, R.anim.coupon_pulse);
            vip3_juan_lin.startAnimation(juanAnim);
        }
    }

    /**
     * The stored grade and expiry both come from vipType. DateUtils.addDateOffset gets 1 in its
     * second argument for code 1, and 1, 300 or 2 in its first argument for codes 2, 3 and 4.
     * Other codes keep AppInfoHelper's current date. The date goes to setChannelName and the code
     * to setPageCount before the upload.
     */
    public final void activateMembership() {
        AppPrefs.setGrade(this, vipType);
        String saveDate = AppInfoHelper.getCurrentDate();
        if (vipType == 1) {
            saveDate = DateUtils.addDateOffset(new Date(), 0, 1, 0, 0);
        } else if (vipType == 2) {
            saveDate = DateUtils.addDateOffset(new Date(), 1, 0, 0, 0);
        } else if (vipType == 3) {
            saveDate = DateUtils.addDateOffset(new Date(), 300, 0, 0, 0);
        } else if (vipType == 4) {
            saveDate = DateUtils.addDateOffset(new Date(), 2, 0, 0, 0);
        }
        AppPrefs.setTime(Test2VipActivity.this, saveDate);
        MainApplication.setChannelName(saveDate);
        MainApplication.setPageCount(vipType);
        AppPrefs.uploadUserVip(this);
        vip_buy.setEnabled(false);
        vip_buy.setText("已开通会员");
        vip3_banner.setVisibility(View.GONE);
    }

    /**
     * Rotates 0 to 5 degrees about the view's center. CycleInterpolator swings this through +5 and
     * −5 and back cycleTimes times per 1000 ms, so 1 gives one full swing per second. A repeat
     * count of −1 repeats it indefinitely.
     */
    public static Animation createCycleAnimation(int cycleTimes) {
        Animation cycleAnim = new RotateAnimation(0, 5, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        cycleAnim.setInterpolator(new CycleInterpolator(cycleTimes));
        cycleAnim.setRepeatCount(-1);
        cycleAnim.setDuration(1000);
        return cycleAnim;
    }
}
