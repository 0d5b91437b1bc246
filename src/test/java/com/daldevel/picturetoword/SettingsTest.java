/*
 * Robolectric tests for the settings screen and the smaller screens it opens. They check view
 * text, visibility, started intents, toasts, dialogs, the clipboard and stored preferences. Each
 * test begins from TestApp.start() and opens screens through TestApp.open. Clicks go through the
 * click helper, which idles the main looper so posted work has run before any assertion.
 * Navigation is checked by taking the next started intent from the activity's shadow rather than
 * by running the target screen, and the helpers at the bottom read text, count fragments and force
 * a RecyclerView to lay out its first row.
 */
package com.daldevel.picturetoword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.daldevel.picturetoword.Activity.AboutActivity;
import com.daldevel.picturetoword.Activity.DocActivity;
import com.daldevel.picturetoword.Activity.FeedActivity;
import com.daldevel.picturetoword.Activity.JuanActivity;
import com.daldevel.picturetoword.Activity.KeFuActivity;
import com.daldevel.picturetoword.Activity.LoginActivity;
import com.daldevel.picturetoword.Activity.NewVipActivity;
import com.daldevel.picturetoword.Activity.PreViewAcitivity;
import com.daldevel.picturetoword.Activity.PreviewActivity;
import com.daldevel.picturetoword.Activity.PrivacyActivity;
import com.daldevel.picturetoword.Activity.PrvacySetActivity;
import com.daldevel.picturetoword.Activity.ReceylerActivity;
import com.daldevel.picturetoword.Activity.SetActivity;
import com.daldevel.picturetoword.Activity.UserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ProxySelector;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.helper.AdConfig;
import app.helper.AppPrefs;
import app.util.dialog.VipDialog;

/** Settings and the small screens it leads to: coupons, about, privacy, agreement, customer service, privacy settings, previews. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Account used by the header test; it appears after the "账号：" prefix in the header and must
     * survive a declined account cancellation.
     */
    private static final String PHONE = "13700000513";
    /**
     * Application context used for the cache and files folders, the clipboard service and the
     * package name; it is read at field initialisation, before setUp runs.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before every test. The header test relies on each test starting logged out, since
        // its first assertions expect the login prompt.
        TestApp.start();
    }

    @Test
    public void headerFollowsLoginAndGradeThenLogoutAndCancel() throws Exception {
        // First phase: logged out, so the exit row is hidden and the VIP banner is shown.
        SetActivity set = TestApp.open(SetActivity.class, new Intent());
        assertEquals("登录", text(set, R.id.set_username));
        assertEquals("登录/注册账号方便保存您的文档", text(set, R.id.tv_detail));
        assertEquals(View.GONE, set.findViewById(R.id.set_exit).getVisibility());
        assertEquals(View.VISIBLE, set.findViewById(R.id.set_vip_top).getVisibility());
        click(set.findViewById(R.id.set_ll_show));
        // getNextStartedActivity removes the intent it returns, so each later call sees only
        // intents started after this one.
        assertEquals(LoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        click(set.findViewById(R.id.set_vip_top));
        // While logged out, the VIP banner shows a VipDialog instead of starting an activity.
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog);

        TestApp.login(PHONE);
        TestApp.becomeVip();
        // Reopened so the header is built with the logged-in, VIP state in place.
        set = TestApp.open(SetActivity.class, new Intent());
        assertEquals("账号：" + PHONE, text(set, R.id.set_username));
        assertEquals("永久会员", text(set, R.id.tv_detail));
        assertEquals(View.VISIBLE, set.findViewById(R.id.tv_my_vip).getVisibility());
        assertEquals(View.GONE, set.findViewById(R.id.set_vip_top).getVisibility());
        assertEquals(View.VISIBLE, set.findViewById(R.id.set_exit).getVisibility());
        click(set.findViewById(R.id.set_ll_show));
        // Once logged in, tapping the header gives a toast instead of starting LoginActivity.
        assertEquals("用户已登录", TestApp.toast());

        // logout: local only
        click(set.findViewById(R.id.set_login));
        // The same instance updates after logout: the stored username becomes the empty string and
        // the header returns to the login prompt without reopening.
        assertEquals("已退出登录", TestApp.toast());
        assertEquals("", AppPrefs.getUsername(set));
        assertEquals("登录", text(set, R.id.set_username));
        assertEquals(View.GONE, set.findViewById(R.id.set_exit).getVisibility());

        // cancel account: asks first, then clears the same way
        TestApp.login(PHONE);
        // Logged in again and reopened because the logout above cleared the username.
        set = TestApp.open(SetActivity.class, new Intent());
        click(set.findViewById(R.id.set_exit));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets work posted by the dialog button run before the preference is read.
        TestApp.idle();
        assertEquals(PHONE, AppPrefs.getUsername(set));
        click(set.findViewById(R.id.set_exit));
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming clears the username in the same way as logout and shows its own toast.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertEquals("已注销当前账号", TestApp.toast());
        assertEquals("", AppPrefs.getUsername(set));
        assertEquals("登录", text(set, R.id.set_username));
    }

    @Test
    public void clearCacheEmptiesTheCacheFolders() throws Exception {
        // A 3 × 1024 × 1024 = 3,145,728 byte file under the cache's glide folder guarantees a
        // non-zero size label.
        File junk = new File(app.getCacheDir(), "glide/junk.bin");
        junk.getParentFile().mkdirs();
        Files.write(junk.toPath(), new byte[3 * 1024 * 1024]);
        SetActivity set = TestApp.open(SetActivity.class, new Intent());
        // Only the unit and non-zero value are checked, because other cache contents can change
        // the exact figure.
        assertTrue(text(set, R.id.tv_size).endsWith("MB") && !text(set, R.id.tv_size).equals("0.0MB"));
        click(set.findViewById(R.id.set_clean));
        assertEquals("清除缓存成功", TestApp.toast());
        // Cleaning deletes the planted file, and the label is redrawn to exactly 0.0MB.
        assertFalse(junk.exists());
        assertEquals("0.0MB", text(set, R.id.tv_size));
    }

    @Test
    public void eachNavigationButtonOpensItsScreen() {
        SetActivity set = TestApp.open(SetActivity.class, new Intent());
        // buttons and screens are parallel arrays of nine entries; index i pairs a row with the
        // activity it must start, so reordering one without the other breaks the test.
        int[] buttons = {R.id.set_doc, R.id.set_juan, R.id.set_delete, R.id.set_about, R.id.set_provacy, R.id.set_user,
                R.id.set_contact, R.id.set_provacy1, R.id.set_contact1};
        Class<?>[] screens = {DocActivity.class, JuanActivity.class, ReceylerActivity.class, AboutActivity.class,
                PrivacyActivity.class, UserActivity.class, KeFuActivity.class, PrvacySetActivity.class, FeedActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(set.findViewById(buttons[i]));
            // Taken right after each click, so the intent checked always belongs to the button
            // just pressed.
            Intent next = shadowOf(set).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // each starts with what Settings gives it
            TestApp.open(screens[i].asSubclass(android.app.Activity.class), next);
        }
        // The title bar's back button finishes Settings.
        click(set.findViewById(R.id.left_btn));
        assertTrue(set.isFinishing());
    }

    @Test
    public void recreatedSettingsAndDocumentsKeepOneFragment() {
        // setup() drives each activity through creation to resumed; recreate() then rebuilds it as
        // on a configuration change, restoring saved fragments.
        ActivityController<SetActivity> set = Robolectric.buildActivity(SetActivity.class).setup();
        ActivityController<DocActivity> docs = Robolectric.buildActivity(DocActivity.class).setup();
        set.recreate();
        docs.recreate();
        TestApp.idle();
        // Exactly one fragment per container proves recreation did not add a second fragment on
        // top of the restored one.
        assertEquals(1, fragmentsIn(set.get(), R.id.fragment_container));
        assertEquals(1, fragmentsIn(docs.get(), R.id.container));
    }

    @Test
    public void aboutAgreementAndPrivacyPage() {
        AboutActivity about = TestApp.open(AboutActivity.class, new Intent());
        assertEquals("图片转文字", text(about, R.id.about_name));
        assertEquals("版本号 1.0", text(about, R.id.about_version));

        UserActivity user = TestApp.open(UserActivity.class, new Intent());
        assertTrue(text(user, R.id.user_text).contains("欢迎使用图片转文字。"));

        // the policy page as the server serves it
        PrivacyActivity served = TestApp.open(PrivacyActivity.class, new Intent());
        // Waits until the loading dialog is gone, meaning the page load has ended. In assertTrue
        // the text is the message argument, so a failure prints what was actually shown.
        TestApp.waitFor(() -> !served.loadingDialog.isShowing());
        assertTrue(text(served, R.id.id_policy_view), text(served, R.id.id_policy_view).startsWith("隐私政策（在线版）"));

        // with the server out of reach (every connection goes to a closed port) the built-in text and the bundled page show
        ProxySelector direct = TestApp.offline();
        // try/finally so the offline setting cannot leak into later tests even if an assertion
        // fails.
        try {
            PrivacyActivity privacy = TestApp.open(PrivacyActivity.class, new Intent());
            TestApp.waitFor(() -> !privacy.loadingDialog.isShowing());
            assertTrue(text(privacy, R.id.id_policy_view), text(privacy, R.id.id_policy_view).startsWith(".“图片转文字” 隐私政策"));
            assertTrue(text(privacy, R.id.id_start), text(privacy, R.id.id_start).contains("本应用（图片转文字）重视您的个人信息与隐私保护。"));
        } finally {
            // Restores the ProxySelector that TestApp.offline returned, which it was holding
            // before going offline.
            ProxySelector.setDefault(direct);
        }
    }

    @Test
    public void customerServiceCopiesContacts() {
        KeFuActivity kefu = TestApp.open(KeFuActivity.class, new Intent());
        // The clipboard is read back after each tap to confirm the copied value.
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        int[] items = {R.id.phone_item, R.id.wechat_item, R.id.email_item};
        // Parallel to items: entry i is the exact text the i-th row must put on the clipboard and
        // at the end of its toast.
        String[] copied = {"13000000000", "support_wx_000000", "support@mail.example"};
        for (int i = 0; i < items.length; i++) {
            kefu.findViewById(items[i]).performClick();
            assertEquals(copied[i], clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertTrue(TestApp.toast().endsWith(copied[i]));
        }
        // The service-hours row only shows a toast and copies nothing.
        kefu.findViewById(R.id.service_time_item).performClick();
        assertTrue(TestApp.toast().contains("周一到周五(9:00 ~ 16:00)"));
        assertEquals("版本号：1.0", text(kefu, R.id.version_text));
        // links and screens are paired by index, as in the navigation test.
        int[] links = {R.id.privacy_text, R.id.user_agreement_text, R.id.feedback_item};
        Class<?>[] screens = {PrivacyActivity.class, UserActivity.class, FeedActivity.class};
        for (int i = 0; i < links.length; i++) {
            kefu.findViewById(links[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(kefu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void privacySettingsStoreTheRecommendationSwitch() {
        PrvacySetActivity screen = TestApp.open(PrvacySetActivity.class, new Intent());
        Switch recommend = screen.findViewById(R.id.id_switch);
        // The recommendation switch starts checked, matching AdConfig.isPernal being true before
        // any change.
        assertTrue(recommend.isChecked());
        recommend.performClick();
        assertFalse(AdConfig.isPernal(screen));
        // A freshly opened screen reads the stored false value, so the switch state is persisted
        // and not just held in the view.
        assertFalse(TestApp.open(PrvacySetActivity.class, new Intent()).<Switch>findViewById(R.id.id_switch).isChecked());
        // Clicking the first instance again toggles it back and stores true.
        recommend.performClick();
        assertTrue(AdConfig.isPernal(screen));

        screen.findViewById(R.id.linearLayouta).performClick();
        Intent system = shadowOf(screen).getNextStartedActivity();
        // This row opens the system app-details page for this package, addressed by a package:
        // URI.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, system.getAction());
        assertEquals("package:" + app.getPackageName(), system.getDataString());
        screen.findViewById(R.id.linearLayout1).performClick();
        assertEquals(PrivacyActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.linearLayout3).performClick();
        assertEquals(UserActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void couponRowCountsDownAndLeadsToVip() {
        JuanActivity juan = TestApp.open(JuanActivity.class, new Intent());
        RecyclerView list = juan.findViewById(R.id.rlv_juan);
        View row = row(list);
        assertEquals("新人优惠卷", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // a first-time user has a full day left
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 86400000L));
        String expiry = ((TextView) row.findViewById(R.id.tv_detail)).getText().toString();
        assertTrue(expiry, expiry.endsWith("到期") && expiry.substring(0, 13).equals(tomorrow.substring(0, 13)));

        row.performClick();
        // Idles so the dialog shown by the row click exists before getLatestDialog is read.
        TestApp.idle();
        VipDialog vip = (VipDialog) ShadowDialog.getLatestDialog();
        // The dialog's right button starts NewVipActivity.
        vip.rightButton.performClick();
        assertEquals(NewVipActivity.class.getName(), shadowOf(juan).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void previewsShowTheImageAndZoom() throws Exception {
        File picture = new File(app.getFilesDir(), "preview.png");
        // A 200×100 bitmap filled red. PNG is lossless, so the quality argument has no effect and
        // the decoded pixels stay exactly red.
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // PreviewActivity takes the file through the filePath extra.
        PreviewActivity preview = TestApp.open(PreviewActivity.class, new Intent().putExtra("filePath", picture.getAbsolutePath()));
        TestApp.waitFor(() -> preview.pt_image.getDrawable() != null);
        // Pixel (1,1) being red shows the file was decoded from disk into the image view.
        assertEquals(Color.RED, ((BitmapDrawable) preview.pt_image.getDrawable()).getBitmap().getPixel(1, 1));
        // Zooms to 2x around the top-left corner; the scale is compared with a 0.01 tolerance.
        preview.pt_image.setScale(2f, 0, 0);
        assertEquals(2f, preview.pt_image.getScale(), 0.01f);

        // PreViewAcitivity accepts either a file path in image or a drawable resource id in id;
        // both paths are exercised.
        PreViewAcitivity byPath = TestApp.open(PreViewAcitivity.class, new Intent().putExtra("image", picture.getAbsolutePath()));
        TestApp.waitFor(() -> byPath.binding.imgPreview.getDrawable() != null);
        assertEquals(Color.RED, ((BitmapDrawable) byPath.binding.imgPreview.getDrawable()).getBitmap().getPixel(1, 1));
        PreViewAcitivity byId = TestApp.open(PreViewAcitivity.class, new Intent().putExtra("id", R.mipmap.power));
        TestApp.waitFor(() -> byId.binding.imgPreview.getDrawable() != null);
        // The back button finishes the preview.
        byId.binding.btnBack.performClick();
        assertTrue(byId.isFinishing());
    }

    // --- steps ---


    private static String text(android.app.Activity screen, int id) {
        // Casts to TextView; an id missing from the layout gives a NullPointerException, and a
        // view that is not a TextView gives a ClassCastException.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void click(View view) {
        // Performs the click, then idles so toasts, dialogs and started intents exist before the
        // caller asserts on them.
        view.performClick();
        TestApp.idle();
    }

    /**
     * Counts fragments whose id equals the container id, which is the id a fragment receives when
     * added to that container. It is package-private so other tests can reuse it.
     */
    static int fragmentsIn(FragmentActivity screen, int container) {
        int count = 0;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getId() == container) count++;
        }
        return count;
    }

    private static View row(RecyclerView list) {
        // A RecyclerView in a test gets no layout pass, so it is measured at an exact 1080×2000
        // and laid out to make the adapter bind its rows. Without this,
        // findViewHolderForAdapterPosition(0) would find no holder and return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }
}
