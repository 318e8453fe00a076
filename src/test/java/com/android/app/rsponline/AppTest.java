package com.android.app.rsponline;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app under Robolectric against the backend stand-in, started once per JVM with the
 * tests' data file. The device has automatic time on and a clock at half past noon.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * This is the default socket factory from before cutNetwork. It is null if no test has cut the
     * network.
     */
    private static SSLSocketFactory network;

    @BeforeClass
    public static void startBackend() throws IOException {
        // A system property, since each Robolectric sandbox loads this class anew.
        if (System.getProperty("backend.started") != null) {
            return;
        }
        // The paths are relative, so tests must run from the project folder with node on the PATH.
        Process backend = new ProcessBuilder("node", "stubs/backend/server.js", "src/test/resources/backend.json")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // This blocks until the backend prints its first line, which is null if it exits first.
        String line = new BufferedReader(new InputStreamReader(backend.getInputStream())).readLine();
        if (line == null || !line.contains("listening")) {
            throw new IllegalStateException("The backend stand-in did not start: is port 443 taken?");
        }
        // The backend is shared by every test class in this JVM and ends only when the JVM does.
        Runtime.getRuntime().addShutdownHook(new Thread(backend::destroy));
        System.setProperty("backend.started", "true");
    }

    @Before
    public void setUpDevice() {
        // The clock reads 12:30 local in every test unless one overrides it. Robolectric resets
        // settings between tests, so AUTO_TIME is set each time.
        TimeZone.setDefault(zoneAt(12));
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AUTO_TIME, 1);
    }

    /** Fails every connection to the backend until the test ends, as a lost network does. */
    protected static void cutNetwork() throws GeneralSecurityException, IOException {
        network = HttpsURLConnection.getDefaultSSLSocketFactory();
        // An empty trust store fails every certificate check. Each HTTPS handshake on the default
        // factory then fails.
        KeyStore noCertificates = KeyStore.getInstance("PKCS12");
        noCertificates.load(null, null);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(noCertificates);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    @After
    public void restoreNetwork() {
        if (network != null) {
            HttpsURLConnection.setDefaultSSLSocketFactory(network);
        }
    }

    /** A time zone in which the local time is now half past the given hour. */
    protected static TimeZone zoneAt(int hour) {
        // This is minutes since midnight UTC; seconds are dropped.
        int now = LocalTime.now(ZoneOffset.UTC).toSecondOfDay() / 60;
        // At 09:00 UTC with hour 12, 750 − 540 = 210 gives +03:30. At 23:00 UTC, −630 gives
        // −10:30. Results stay within −12:00 to +11:59.
        int offset = Math.floorMod(hour * 60 + 30 - now + 720, 1440) - 720;
        return TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(offset * 60));
    }

    /** Posts a form body to the backend stand-in, as the app does, and returns its answer. */
    protected static String post(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        // getInputStream throws for an error status, so a refused post fails the test.
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Runs the main looper until done holds, waiting for the backend's answers; at most 20 s. */
    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 400 rounds of 50 ms make 20 s. idle runs the main-thread tasks where Volley delivers
        // responses.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("Timed out waiting for the app");
        }
    }
}
