package com.android.app.rsponline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.android.app.rsponline.user.login;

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
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Test
    public void launcherShowsSplashStoresSettingsAndOpensLoginOnce() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        Activity splash = launch();
        assertEquals(SplashScreen.class, splash.getClass());
        assertNotNull(splash.findViewById(android.R.id.content));

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(splash);
        idleUntil(() -> splash.isFinishing() && settings.contains("token"));
        assertEquals("9000000001", settings.getString("anum", ""));
        assertEquals("9000000002", settings.getString("appnum", ""));
        assertEquals("9000000003", settings.getString("wnum", ""));
        assertEquals(login.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
