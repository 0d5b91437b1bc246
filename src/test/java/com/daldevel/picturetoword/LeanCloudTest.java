/*
 * Runs the app's LeanCloud jobs through the real SDK: the ad switches read by the splash and main
 * screens, feedback with and without images, SMS login, and the merge of local VIP state with the
 * userVip row. find and save make the SDK's asynchronous calls blocking by waiting until a result
 * or an error arrives, and they raise any error as an assertion failure. Per-run values such as
 * random flags, nanoTime in feedback text and random phone numbers let each test pick out its own
 * rows among rows left by earlier runs.
 */
package com.daldevel.picturetoword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.daldevel.picturetoword.Activity.FeedActivity;
import com.daldevel.picturetoword.Activity.LoginActivity;
import com.daldevel.picturetoword.Activity.MainActivity;
import com.daldevel.picturetoword.Activity.OneKeyLoginActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ProxySelector;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import app.helper.AppPrefs;
import app.common.core.view.MessageDialog;
import app.util2.AppInfoHelper;
import cn.leancloud.AVObject;
import cn.leancloud.AVQuery;
import cn.leancloud.core.PaasClient;

/** The jobs that talk to LeanCloud (the replacement server in stubs/) through the real SDK. */
@RunWith(RobolectricTestRunner.class)
public class LeanCloudTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestApp.start();
    }

    @Test
    public void remoteSwitchesAreStoredFromTheShowAdRowOfTheChannel() {
        // the row for the manifest's channel (huawei); the app reads the first match, so set that one
        List<AVObject> rows = find("ShowAd", "channel", "huawei");
        AVObject row = rows.isEmpty() ? new AVObject("ShowAd") : rows.get(0);
        // A random flag and its negation are spread over the fields, so across runs both values of
        // each switch are exercised.
        boolean flag = new Random().nextBoolean();
        row.put("channel", "huawei");
        row.put("show", flag);
        row.put("tou", !flag);
        row.put("type", flag);
        row.put("isOrignal", !flag);
        save(row);

        // the splash of a later start queries while a local switch is off, then MainActivity refreshes all four
        SharedPreferences data = context.getSharedPreferences("data", 0);
        // With show and Tou removed, the wait below ends only after the splash writes fresh
        // values.
        data.edit().remove("show").remove("Tou").commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestApp.waitFor(() -> data.contains("show") && data.contains("Tou"));
        // show follows the row's show field and Tou follows its tou field. Each default is the
        // opposite of the expected value, so a missing key fails.
        assertEquals(flag, data.getBoolean("show", !flag));
        assertEquals(!flag, data.getBoolean("Tou", flag));
        Robolectric.buildActivity(MainActivity.class).setup();
        TestApp.waitFor(() -> data.contains("type") && data.contains("OrignalAd"));
        // MainActivity writes type and OrignalAd from the row's type and isOrignal fields.
        assertEquals(flag, data.getBoolean("type", !flag));
        assertEquals(!flag, data.getBoolean("OrignalAd", flag));
    }

    @Test
    public void feedbackSavesPlainTextAndRefundsWithPhoneAndImages() throws IOException {
        FeedActivity feed = TestApp.open(FeedActivity.class, new Intent());
        EditText content = feed.findViewById(R.id.feedback_edittext);
        View submit = feed.findViewById(R.id.buttonFeedback);
        // Empty content is refused with a toast before any server call.
        submit.performClick();
        assertEquals("请输入需要反馈的内容", ShadowToast.getTextOfLatestToast());

        String plain = "识别很好用 " + System.nanoTime();
        content.setText(plain);
        submit.performClick();
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        assertEquals("感谢您的反馈，我们已收到，会尽快处理。", ((MessageDialog) ShadowDialog.getLatestDialog()).messageView.getText().toString());
        // The saved row is found by its unique content, and plain feedback is stored with the
        // regular problem text.
        AVObject saved = find("Feedback", "content", plain).get(0);
        assertEquals("常规问题", saved.getString("problem"));

        // a refund request first reveals the phone and image fields; then the phone is required
        feed = TestApp.open(FeedActivity.class, new Intent());
        content = feed.findViewById(R.id.feedback_edittext);
        submit = feed.findViewById(R.id.buttonFeedback);
        String refund = "我要退款 " + System.nanoTime();
        content.setText(refund);
        // Refund content reveals phoneLayout and the image grid instead of submitting. The next
        // submit without a phone number is refused.
        submit.performClick();
        assertEquals(View.VISIBLE, feed.findViewById(R.id.phoneLayout).getVisibility());
        RecyclerView grid = feed.findViewById(R.id.image_recycler_view);
        assertEquals(View.VISIBLE, grid.getVisibility());
        TestApp.idle();
        submit.performClick();
        assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast());

        // the add slot opens the gallery; more than three picked images are refused until one is removed
        shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Storage permission is granted so the add cell can open the gallery. The picked images
        // are then delivered through the gallery library's static result listener.
        cell(grid, 0).findViewById(R.id.iv_add).performClick();
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            LocalMedia media = new LocalMedia();
            media.setPath(page(feed, "receipt" + i + ".png"));
            picked.add(media);
        }
        PictureSelectionConfig.listener.onResult(picked);
        // Four images plus the add cell make five grid items.
        assertEquals(5, grid.getAdapter().getItemCount());
        ((EditText) feed.findViewById(R.id.phone_edit_text)).setText("13701010001");
        ((RadioButton) feed.findViewById(R.id.problem_urgent_radio_button)).setChecked(true);
        TestApp.idle();
        submit.performClick();
        // Four images are over the limit of three. Removing cell 3 leaves three images and the add
        // cell.
        assertEquals("一次最多可以上传三张图片", ShadowToast.getTextOfLatestToast());
        cell(grid, 3).findViewById(R.id.feed_close).performClick();
        assertEquals(4, grid.getAdapter().getItemCount());

        TestApp.idle();
        submit.performClick();
        // Images are uploaded and the row is saved asynchronously, so the test polls until the row
        // exists.
        TestApp.waitFor(() -> !find("Feedback", "content", refund).isEmpty());
        AVObject withImages = find("Feedback", "content", refund).get(0);
        assertEquals("13701010001", withImages.getString("phone"));
        assertEquals("紧急问题", withImages.getString("problem"));
        // Images are stored as image0 to image2, and each must be a non-empty file under
        // target/stubs/files named by its file object id. No image3 is saved.
        for (int i = 0; i < 3; i++) {
            assertTrue(Files.size(Paths.get("target/stubs/files", withImages.getAVFile("image" + i).getObjectId())) > 0);
        }
        assertNull(withImages.get("image3"));
    }

    @Test
    public void plainFeedbackThatIsNotSentKeepsTheForm() throws Exception {
        FeedActivity feed = TestApp.open(FeedActivity.class, new Intent());
        String plain = "识别很好用 " + System.nanoTime();
        ((EditText) feed.findViewById(R.id.feedback_edittext)).setText(plain);
        // no network: the SDK's client is built afresh with every connection sent to a closed port
        ProxySelector direct = TestApp.offline();
        // The previous selector is restored and the client dropped again, so later tests connect
        // normally.
        try {
            newSdkClient();
            feed.findViewById(R.id.buttonFeedback).performClick();
            // A toast of any text marks the end of the failed send.
            TestApp.waitFor(() -> ShadowToast.getLatestToast() != null);
        } finally {
            ProxySelector.setDefault(direct);
            newSdkClient();
        }
        // A failed send shows no thanks dialog, keeps the form open and stores no row.
        assertFalse(ShadowDialog.getLatestDialog() instanceof MessageDialog);
        assertFalse(feed.isFinishing());
        assertTrue(find("Feedback", "content", plain).isEmpty());
    }

    /** Drops the SDK's HTTP client, so the next request builds it with the current proxy selector. */
    private static void newSdkClient() throws ReflectiveOperationException {
        // These names must match private static fields of PaasClient. If a name is not there,
        // getDeclaredField throws and the test fails.
        for (String name : new String[]{"apiService", "storageClient", "globalHttpClient"}) {
            Field field = PaasClient.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    private static View cell(RecyclerView grid, int position) {
        // An exact width of 1000 and a height of at most 1000 give the grid room to bind the cells
        // these tests touch.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1000, 1000);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void smsLoginVerifiesTheCodeFromTheGatewayAndSavesTheUser() throws IOException {
        String phone = newPhone();
        LoginActivity login = TestApp.open(LoginActivity.class, new Intent());
        login.et_username.setText(phone);
        login.checkid.setChecked(true);
        // The log size before the request lets smsCode read only a code sent after it.
        int since = TestApp.smsLog().size();
        login.login_code.performClick();
        TestApp.idle();
        // The code button switches to a countdown label that ends with the seconds character.
        assertTrue(login.login_code.getText().toString().endsWith("秒"));
        String code = TestApp.smsCode(phone, since);

        // a wrong code takes the error path and logs nobody in
        String wrong = code.equals("000000") ? "111111" : "000000";
        login.et_password.setText(wrong);
        login.findViewById(R.id.login_login).performClick();
        TestApp.waitFor(() -> "验证失败".equals(ShadowToast.getTextOfLatestToast()));
        // An empty stored username means nobody was logged in.
        assertEquals("", AppPrefs.getUsername(context));

        login.et_password.setText(code);
        TestApp.idle();
        login.findViewById(R.id.login_login).performClick();
        TestApp.waitFor(() -> login.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(phone, AppPrefs.getUsername(context));
        // new row: not VIP, so the time is today's and the grade 0
        AVObject row = find("userVip", "username", phone).get(0);
        // A new non-VIP row carries today's date as its time and grade 0.
        assertEquals(AppInfoHelper.getCurrentDate(), row.getString("time"));
        assertEquals(0, row.getInt("grade"));

        // the countdown runs 60 s, then the code can be asked again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", login.login_code.getText().toString());
        assertTrue(login.login_code.isClickable());
    }

    @Test
    public void vipStateMergesWithTheServerRow() {
        // a row later than the local state is kept on login and gives VIP on this device
        String phone = newPhone();
        // A far-future time and grade 2 make the server row the later one at login.
        AVObject bought = new AVObject("userVip");
        bought.put("username", phone);
        bought.put("time", "2099-01-01");
        bought.put("grade", 2);
        save(bought);
        TestApp.login(phone);
        assertEquals("2099-01-01", find("userVip", "username", phone).get(0).getString("time"));
        // Login copies grade 2 to the device, and access becomes valid.
        assertEquals(2, AppPrefs.getMaxGrade(context));
        assertTrue(AppPrefs.hasValidAccess(context));

        // buying lifetime here: the upload raises the earlier server time and the lower grade
        TestApp.becomeVip();
        // Buying lifetime uploads grade 3, and the row's time becomes the device's time.
        TestApp.waitFor(() -> find("userVip", "username", phone).get(0).getInt("grade") == 3);
        assertEquals(AppPrefs.getTime(context), find("userVip", "username", phone).get(0).getString("time"));

        // a later server time stays while a lower grade is raised
        AVObject row = find("userVip", "username", phone).get(0);
        row.put("time", "2400-01-01");
        row.put("grade", 1);
        save(row);
        // uploadUserVip is called directly. The 2400 time is later than the device's, so it stays
        // while grade 1 is raised to 3.
        AppPrefs.uploadUserVip(context);
        TestApp.waitFor(() -> find("userVip", "username", phone).get(0).getInt("grade") == 3);
        assertEquals("2400-01-01", find("userVip", "username", phone).get(0).getString("time"));

        // logging in to an account whose row is older than this device's VIP brings the row up to it
        String second = newPhone();
        AVObject old = new AVObject("userVip");
        old.put("username", second);
        old.put("time", "2000-01-01");
        old.put("grade", 1);
        save(old);
        // The second account's row is older and lower, so login pushes the device's time and grade
        // 3 to it.
        TestApp.login(second);
        AVObject merged = find("userVip", "username", second).get(0);
        assertEquals(AppPrefs.getTime(context), merged.getString("time"));
        assertEquals(3, merged.getInt("grade"));
    }

    @Test
    public void oneTapLoginFallsBackToSmsLogin() {
        OneKeyLoginActivity oneTap = TestApp.open(OneKeyLoginActivity.class, new Intent());
        TestApp.idle();
        // When one-tap login fails, the screen starts LoginActivity and shows a toast.
        Intent next = shadowOf(oneTap).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("一键登录失败切换到其他登录方式", ShadowToast.getTextOfLatestToast());
    }


    private static String newPhone() {
        // 1370 plus seven zero-padded random digits gives 11 digits, so 42 becomes 13700000042.
        return "1370" + String.format("%07d", new Random().nextInt(10000000));
    }

    private static String page(Context context, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        File file = new File(context.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Blocks until the query emits a list or an error, and fails the test on an error.
     */
    private static List<AVObject> find(String className, String key, Object value) {
        AVQuery<AVObject> query = new AVQuery<>(className);
        query.whereEqualTo(key, value);
        AtomicReference<List<AVObject>> result = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        query.findInBackground().subscribe(result::set, error::set);
        TestApp.waitFor(() -> result.get() != null || error.get() != null);
        if (error.get() != null) throw new AssertionError(error.get());
        return result.get();
    }

    private static void save(AVObject object) {
        AtomicReference<Object> done = new AtomicReference<>();
        // Success and error both land in one reference, and a Throwable there means the save
        // failed.
        object.saveInBackground().subscribe(done::set, done::set);
        TestApp.waitFor(() -> done.get() != null);
        if (done.get() instanceof Throwable) throw new AssertionError((Throwable) done.get());
    }
}
