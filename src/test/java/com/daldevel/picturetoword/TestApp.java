package com.daldevel.picturetoword;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.daldevel.picturetoword.Activity.LoginActivity;
import com.daldevel.picturetoword.Activity.NewVipActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.helper.AppPrefs;
import c.n.a.pay.PayManager;
import stubserver.StubServers;

/** Steps the tests share: start as a user does, become VIP as a user does, wait for background work. */
public final class TestApp {
    /**
     * A new process (the statics that outlive a Robolectric test back at their first values), the replacement servers
     * up, and the privacy consent given on the splash as on a first run (the screens it started forgotten).
     */
    public static void start() {
        MainApplication.channelName = "";
        MainApplication.pageCount = 0;
        MainApplication.clickCount = 0;
        MainApplication.showAd = false;
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            // screens an earlier test left open are still registered on the default bus
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            StubServers.ensureStarted(Paths.get("target/stubs"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.bt_agree).performClick();
        idle();
        drain();
    }

    /** Forgets the screens started so far (the splash starts the home screen). */
    public static void drain() {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The text of the latest toast, also of those ToastUtil shows with its own view. */
    public static String toast() {
        View view = ShadowToast.getLatestToast().getView();
        TextView text = view == null ? null : view.findViewById(R.id.sys_show_toast_txt);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Buys the lifetime plan on the VIP page, with the billing stand-in switched to paid for this purchase only. */
    public static void becomeVip() {
        NewVipActivity page = Robolectric.buildActivity(NewVipActivity.class).setup().get();
        page.findViewById(R.id.vip_life1).performClick();
        idle(); // ButterKnife's click debouncing re-enables clicks from the main looper
        PayManager.TEST_ANSWER_PAID = true;
        try {
            page.findViewById(R.id.vip_buy).performClick();
            idle();
        } finally {
            PayManager.TEST_ANSWER_PAID = false;
        }
        assertTrue(AppPrefs.hasValidAccess(page));
    }

    /** SMS login on LoginActivity, with the code the SMS gateway stand-in logs for the phone. */
    public static void login(String phone) {
        LoginActivity login = open(LoginActivity.class, new Intent());
        login.et_username.setText(phone);
        login.checkid.setChecked(true);
        int since = smsLog().size();
        login.login_code.performClick();
        idle();
        login.et_password.setText(smsCode(phone, since));
        login.findViewById(R.id.login_login).performClick();
        waitFor(login::isFinishing);
    }

    /** Lines of the SMS gateway stand-in's log (target/stubs/sms.log) so far. */
    public static List<String> smsLog() {
        try {
            Path log = Paths.get("target/stubs/sms.log");
            return Files.exists(log) ? Files.readAllLines(log, StandardCharsets.UTF_8) : Collections.emptyList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The code the SMS gateway stand-in logged for the phone after line `since`, waiting for it. */
    public static String smsCode(String phone, int since) {
        String prefix = "[sms] code for " + phone + ": ";
        String[] code = new String[1];
        waitFor(() -> {
            List<String> lines = smsLog();
            for (int i = since; i < lines.size(); i++) {
                if (lines.get(i).startsWith(prefix)) code[0] = lines.get(i).substring(prefix.length()).trim();
            }
            return code[0] != null;
        });
        return code[0];
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (work on other threads posts back to it); fails after 30 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Sends every connection to a closed port (no server in reach); returns the selector to put back. */
    public static ProxySelector offline() {
        ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        return direct;
    }

    private TestApp() {
    }
}
