/*
 * Starts whatever activity the package's launch intent names and checks the splash flow in three
 * device conditions. With the zone set to Asia/Kolkata it clears the cache, stores three numbers
 * and a token from the backend, puts a clip marked sensitive on the clipboard, and starts login
 * once with no toast. In the fixed-offset zone set before each test, it shows a region notice and
 * still opens login. When every TLS connection fails, it shows a connection message and does not
 * finish.
 */
package com.android.app.rsponline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.android.app.rsponline.user.login;

import java.io.File;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LaunchTest extends AppTest {

    @SuppressWarnings("unchecked")
    private Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start, resume and visible, so work done at launch, such as clearing
        // the cache, has happened by the time this returns.
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Test
    public void launcherShowsSplashStoresSettingsAndOpensLoginOnce() throws Exception {
        // Overrides the fixed-offset zone from setUpDevice. The second test keeps that zone and
        // gets the region notice.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        // A file left in the cache, which launching must delete.
        File stale = new File(RuntimeEnvironment.getApplication().getCacheDir(), "stale");
        assertTrue(stale.createNewFile());
        Activity splash = launch();
        assertEquals(SplashScreen.class, splash.getClass());
        assertEquals(1, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());
        assertFalse(stale.exists());

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(splash);
        // Waits on both conditions, because finishing alone would not show that the settings were
        // saved.
        idleUntil(() -> splash.isFinishing() && settings.contains("token"));
        assertEquals("9000000001", settings.getString("anum", ""));
        assertEquals("9000000002", settings.getString("appnum", ""));
        assertEquals("9000000003", settings.getString("wnum", ""));
        ClipboardManager clipboard = (ClipboardManager) splash.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getDescription().getExtras().getBoolean(ClipDescription.EXTRA_IS_SENSITIVE));
        assertEquals(login.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // A second null shows that login was started only once.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void outsideIndiaTheRegionNoticeIsShownAndLoginStillOpens() throws Exception {
        Activity splash = launch();
        idleUntil(splash::isFinishing);
        assertEquals("Not Available in your region", ShadowToast.getTextOfLatestToast());
        assertEquals(login.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void withoutTheSettingsTheSplashSaysSoAndStays() throws Exception {
        // Every TLS handshake now fails for lack of trusted certificates, so the splash's settings
        // request ends in an error.
        cutNetwork();
        Activity splash = launch();
        idleUntil(() -> "Slow/No internet connection".equals(ShadowToast.getTextOfLatestToast()));
        // Without the settings the splash does not move on.
        assertFalse(splash.isFinishing());
    }
}
