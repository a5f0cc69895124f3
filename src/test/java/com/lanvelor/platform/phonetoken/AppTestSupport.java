/*
 * Test helpers shared by the app tests. server() starts one TokenServer per JVM, points the app at
 * it through the phonetoken.server system property, and empties the HTTP cache on every call.
 * await pumps the main looper so callbacks from background requests run. open, nextStarted and get
 * drive activities and the server directly. bind runs the whole login and verification exchange
 * and stores the result as the app would.
 */
package com.lanvelor.platform.phonetoken;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lanvelor.phonetoken.storage.AccountDatabase;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import standin.TokenServer;

/**
 * The stand-in server, started once in this JVM with phonetoken.server pointing at it, and the
 * waits a test needs while the app's requests run.
 */
public final class AppTestSupport {
    /**
     * Static, so every test class in the same JVM reuses one server and its recorded logins and
     * codes.
     */
    private static TokenServer server;

    public static synchronized TokenServer server() {
        if (server == null) {
            server = TokenServer.start(0);
            // Set only once, right after start, so the app's requests always go to this server's
            // base URL.
            System.setProperty("phonetoken.server", server.baseUrl());
        }
        // as at a start: the entrust notifications' 5 s GET cache would outlive a test
        com.toolkit.core.http.HttpCache.setDefaultExpiryTime(0);
        com.toolkit.core.HttpClient.cache.clear();
        return server;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) {
        // Deadline 10 000 ms from now, measured in real time rather than looper time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs every task due on the main looper, including callbacks that background HTTP
            // threads posted.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // A short real-time pause so worker threads can finish before the next check.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        // Robolectric removes the intent it returns, so each call returns the next start, and null
        // once none are left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            // Needs an explicit component; an intent built with only an action has none and fails
            // here.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start, postCreate and resume, and makes
            // it visible.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A GET to the stand-in server; the body of its answer. */
    public static String get(String path) throws Exception {
        // Calling server() here also resets the HTTP cache and makes server non-null for bind
        // below.
        try (InputStream in = new URL(server().baseUrl() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Binds the seed account through the stand-in (by its phone, or a new one), stores it as a
     * bind does and returns its appToken.
     */
    public static String bind(String login, String password) throws Exception {
        String t = new JSONObject(get("loginUrl?username=" + login + "&password=" + password)).getString("token");
        String answer;
        // status true means the account already has a phone, so the sent code is read back and
        // verified. Otherwise the code goes to 13900000000, which is then bound.
        if (new JSONObject(get("sendCheckCodeUrl?t=" + t)).getBoolean("status")) {
            answer = get("phoneVerifyUrl?t=" + t + "&verify=" + server.lastCode(t));
        } else {
            get("sendBindCodeUrl?t=" + t + "&phone=13900000000");
            answer = get("bindPhoneUrl?t=" + t + "&phone=13900000000&code=" + server.lastCode(t));
        }
        String token = new JSONObject(answer).getString("appToken");
        // Stored under the login name, so later lookups by that name return the new appToken.
        storeAccount(login, token);
        return token;
    }

    /** Stores a bound account as a bind does: in AccountDatabase, account id -> token. */
    public static void storeAccount(String accountId, String token) {
        Context context = RuntimeEnvironment.getApplication();
        AccountDatabase database = new AccountDatabase(context);
        // If the id is already stored, the insert fails and the earlier token stays.
        database.insertValue(accountId, token);
        database.close();
    }
}
