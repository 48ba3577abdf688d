package com.ralsara.shipnet;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;
import com.ning.fastwork.util.SharedPreferenceUtil;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * Starts the server stand-in once in the test JVM and points the app at it: the fastwork stand-in
 * through shipnet.server, the app's own OkHttp clients and Glide through the http proxy settings.
 * The server keeps its records across tests, so each test signs in a member of its own.
 */
public final class ServerHarness {

    private static final AtomicInteger PHONES = new AtomicInteger();
    private static StandInServer server;

    private ServerHarness() {
    }

    public static synchronized StandInServer server() {
        if (server == null) {
            server = StandInServer.start(0);
            System.setProperty("shipnet.server", server.url());
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        return server;
    }

    /** A phone number of the form the app accepts that no other test has used. */
    public static String newPhone() {
        return String.format("137%08d", PHONES.incrementAndGet());
    }

    /** Registers a new member (password 123456) on the server. */
    public static JsonObject newMember() {
        return server().store().addMember(newPhone(), "123456", null);
    }

    /** Registers a new member and logs the app in as it, as LoginActivity does. */
    public static JsonObject signIn() {
        JsonObject member = newMember();
        SharedPreferenceUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "mid",
                member.get("m_id").getAsString());
        return member;
    }

    /**
     * PictureSelector takes a start within 800 ms of its last one for a double tap and ignores it;
     * tests open it faster than a person, so they forget the last start first.
     */
    public static void forgetLastPictureSelectorStart() {
        try {
            java.lang.reflect.Field last =
                    com.luck.picture.lib.tools.DoubleUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Sets a screen's static SMS code back to -1, its value when the app's process starts (tests share one). */
    public static void noCodeAskedYet(Class<?> screen) {
        try {
            java.lang.reflect.Field code = screen.getDeclaredField("YZM");
            code.setAccessible(true);
            code.setInt(null, -1);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds: the server's answers are posted to it. */
    public static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("condition not reached within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
