/*
 * Checks the VIP flow: DialogHelper prompts lead to NewVipActivity or to LoginActivity, and the
 * three VIP pages show plan prices, apply a coupon, react to pay attempts and handle back.
 * Purchases go through PayManager, whose TEST_ANSWER_PAID flag is set only around the buy click
 * and cleared in finally, so an exception in the click cannot leave it on. With the flag off,
 * paying fails and nothing is granted. After a paid purchase, assertVipUntil compares the stored
 * expiry with today moved by the plan length and checks the grade stored for that plan.
 */
package com.daldevel.picturetoword;

import static com.daldevel.picturetoword.TestApp.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import com.daldevel.picturetoword.Activity.LoginActivity;
import com.daldevel.picturetoword.Activity.MainActivity;
import com.daldevel.picturetoword.Activity.NewVipActivity;
import com.daldevel.picturetoword.Vip.Test1VipActivity;
import com.daldevel.picturetoword.Vip.Test2VipActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import app.helper.AppPrefs;
import app.helper.DateUtils;
import app.helper.DialogHelper;
import app.util.dialog.VipDialog;
import c.n.a.pay.PayManager;

/** VIP prompts and the three VIP pages: plans, prices, coupon, pay, activation, back. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {
    /**
     * Robolectric's application context, which AppPrefs reads for access, expiry and grade.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestApp.start();
    }

    @Test
    public void promptsLeadToTheVipPageOrToLogin() {
        Activity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        DialogHelper.showVipDialog(host, "Save-pdfbaocun");
        VipDialog dialog = (VipDialog) ShadowDialog.getLatestDialog();
        // The VIP prompt shows VIP_MESSAGE, and its right button starts NewVipActivity.
        assertEquals(DialogHelper.VIP_MESSAGE, dialog.messageView.getText().toString());
        dialog.rightButton.performClick();
        assertEquals(NewVipActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // not logged in: the login prompt opens LoginActivity, the VIP page to follow
        DialogHelper.showLoginTip(host, "Home-PDFdianji");
        dialog = (VipDialog) ShadowDialog.getLatestDialog();
        assertEquals("登录提示", dialog.titleView.getText().toString());
        dialog.rightButton.performClick();
        Intent login = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent carries buy=true while the user is not logged in.
        assertTrue(login.getBooleanExtra("buy", false));
    }

    @Test
    public void payingWithTheStandInAsShippedFailsAndStaysFree() {
        // With the paid answer off, paying by the default method or by the radio-selected one ends
        // in the not-completed toast. The grade stays 0 and the buy button is enabled again.
        NewVipActivity page = TestApp.open(NewVipActivity.class, new Intent());
        // huawei prices: lifetime 68 (was 88), month 25, year 68
        assertEquals("立即开通 ￥68", page.vip_buy.getText().toString());
        assertEquals("￥88", page.tv_jiage.getText().toString());
        // Each plan click is followed by idle so posted updates run and clicks debounced on the
        // main looper are enabled again.
        page.vip_month.performClick();
        TestApp.idle();
        assertEquals("立即开通 ￥25", page.vip_buy.getText().toString());
        page.vip_year.performClick();
        TestApp.idle();
        assertEquals("立即开通 68", page.vip_buy.getText().toString());

        page.vip_buy.performClick();
        TestApp.idle();
        assertEquals("支付未完成", toast());
        ((RadioGroup) page.findViewById(R.id.rg_vip)).check(R.id.weixin);
        page.vip_buy.performClick();
        TestApp.idle();
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertFalse(AppPrefs.hasValidAccess(context));
        assertEquals(0, AppPrefs.getMaxGrade(context));
        assertTrue(page.vip_buy.isEnabled());
    }

    @Test
    public void monthOnTheVipPageLastsAMonth() {
        buy(NewVipActivity.class, R.id.vip_month1, R.id.vip_buy);
        // Month plan: expiry today plus 0 years and 1 month, grade 1.
        assertVipUntil(0, 1, 1);
    }

    @Test
    public void yearOnTheVipPageLastsAYear() {
        buy(NewVipActivity.class, R.id.vip_year1, R.id.vip_buy);
        // Year plan: expiry today plus 1 year, grade 2.
        assertVipUntil(1, 0, 2);
    }

    @Test
    public void twoYearsOnTest2LastTwoYears() {
        buy(Test2VipActivity.class, R.id.vip_year1, R.id.vip_buy);
        // On Test2 the year button buys two years, grade 4.
        assertVipUntil(2, 0, 4);
    }

    @Test
    public void lifetimeOnTest1LastsForLife() {
        buy(Test1VipActivity.class, R.id.vip_life1, R.id.vip2_buy);
        // Lifetime is stored as an expiry 300 years from today, grade 3.
        assertVipUntil(300, 0, 3);
    }

    @Test
    public void couponLowersThePriceAsWritten() {
        Test1VipActivity one = TestApp.open(Test1VipActivity.class, new Intent());
        // Test1 starts at 98; claiming the coupon with vip_juan drops the price to 78, and the
        // year plan then costs 68.
        assertEquals("￥98", one.vip_detail.getText().toString());
        one.vip_juan.performClick();
        TestApp.idle();
        assertEquals(78, one.price, 0);
        assertEquals("￥78", one.vip_detail.getText().toString());
        one.vip_year.performClick();
        TestApp.idle();
        assertEquals(68, one.price, 0);

        // the claim is kept: the other page shows the lowered price from the start
        Test2VipActivity two = TestApp.open(Test2VipActivity.class, new Intent());
        // The claimed coupon is stored, so Test2 opens with 78 on its buy button and 68 for its
        // two-year plan.
        assertEquals("￥78 立即开通 ", two.vip_buy.getText().toString());
        two.vip_year.performClick();
        TestApp.idle();
        assertEquals(68, two.price, 0);
        assertEquals("￥68/2年 原价:￥158", two.detail_text.getText().toString());
    }

    @Test
    public void floatingBuyBannerShowsOnceTheBuyButtonScrollsAway() {
        Test2VipActivity two = TestApp.open(Test2VipActivity.class, new Intent());
        // Measuring and laying out the scroll view at 1080x100 gives it a real height, so scrollTo
        // can pass buyTopMargin.
        two.scrollView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        two.scrollView.layout(0, 0, 1080, 100);
        // Scrolling one pixel past buyTopMargin shows the banner, and scrolling back to 0 hides it
        // again.
        two.scrollView.scrollTo(0, two.buyTopMargin + 1);
        assertEquals(View.VISIBLE, two.vip3_banner.getVisibility());
        // The banner starts a purchase; with the paid answer off it ends in the not-completed
        // toast.
        two.vip3_banner.performClick();
        TestApp.idle();
        assertEquals("支付未完成", toast());
        two.scrollView.scrollTo(0, 0);
        assertEquals(View.GONE, two.vip3_banner.getVisibility());
    }

    @Test
    public void backAsksToStayOnlyWhenNotVip() {
        NewVipActivity page = TestApp.open(NewVipActivity.class, new Intent());
        // For a user without VIP, back shows a VipDialog and keeps the page open until its left
        // button is pressed.
        page.findViewById(R.id.back).performClick();
        TestApp.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VipDialog && dialog.isShowing());
        assertFalse(page.isFinishing());
        ((VipDialog) dialog).leftButton.performClick();
        assertTrue(page.isFinishing());

        TestApp.becomeVip();
        // Clearing recorded dialogs makes the later null check prove that back on a VIP user's
        // page shows none.
        ShadowDialog.reset();
        Test2VipActivity two = TestApp.open(Test2VipActivity.class, new Intent());
        assertEquals("已开通会员", two.vip_buy.getText().toString());
        two.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(two.isFinishing());
    }

    @Test
    public void resumeChecksForAPaidPendingOrder() {
        org.robolectric.android.controller.ActivityController<Test1VipActivity> controller =
                Robolectric.buildActivity(Test1VipActivity.class).setup();
        // Pause then resume with the paid answer on lets the resume-time order check succeed, so
        // the page shows the member label and disables buying.
        controller.pause();
        PayManager.TEST_ANSWER_PAID = true;
        try {
            controller.resume();
        } finally {
            PayManager.TEST_ANSWER_PAID = false;
        }
        assertEquals("已开通会员", controller.get().vip_buy_text.getText().toString());
        assertFalse(controller.get().vip2_buy.isEnabled());
    }

    /**
     * Opens the page, picks the plan, idles, then clicks buy with the paid answer on and expects
     * the success toast.
     */
    private static void buy(Class<? extends Activity> page, int plan, int buy) {
        Activity activity = TestApp.open(page, new Intent());
        activity.findViewById(plan).performClick();
        TestApp.idle();
        PayManager.TEST_ANSWER_PAID = true;
        try {
            activity.findViewById(buy).performClick();
            TestApp.idle();
        } finally {
            PayManager.TEST_ANSWER_PAID = false;
        }
        assertEquals("支付成功", toast());
    }

    private void assertVipUntil(int years, int months, int grade) {
        // Expiry must equal today shifted by years and months, e.g. (1, 0) for the year plan.
        assertEquals(DateUtils.addDateOffset(new Date(), years, months, 0, 0), AppPrefs.getTime(context));
        assertTrue(AppPrefs.hasValidAccess(context));
        assertEquals(grade, AppPrefs.getMaxGrade(context));
    }
}
