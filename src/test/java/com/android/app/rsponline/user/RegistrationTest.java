/*
 * Fills in the registration form with a fixed Android device id and follows it through the
 * server's checks to the OTP screen. The OTP screen gets the mobile, device id and password as
 * extras. The test code is read from the log line the phone provider writes. A wrong code keeps
 * the OTP screen open, while the logged code finishes it and leads to login, where the new account
 * can sign in. A mobile already registered, or a device already tied to another account, is
 * refused before any code is logged.
 */
package com.android.app.rsponline.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;

import com.android.app.rsponline.AppTest;
import com.android.app.rsponline.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class RegistrationTest extends AppTest {

    @Before
    public void setDeviceId() {
        // The device id is read from Settings.Secure ANDROID_ID, so setting it before each test
        // gives the known "test-device" checked in the OTP extras.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private registration fillIn(Intent intent, String mobile) {
        registration activity = Robolectric.buildActivity(registration.class, intent).setup().get();
        type(activity, R.id.editText_digit, "New User");
        type(activity, R.id.user_email, "New@Example.com");
        type(activity, R.id.mobile_user, mobile);
        type(activity, R.id.user_password, "Secret");
        ((CheckBox) activity.findViewById(R.id.terms_checkbox)).setChecked(true);
        activity.findViewById(R.id.btn_register).performClick();
        return activity;
    }

    /**
     * The latest log line under the tag reads "SMS to <number>: <code> is your verification
     * code.", and the pattern takes the six digits between ": " and the next space. If no line
     * exists, get throws; if none matches, group throws.
     */
    private static String sentCode() {
        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("PhoneAuthProvider");
        Matcher code = Pattern.compile(": (\\d{6}) ").matcher(sms.get(sms.size() - 1).msg);
        code.find();
        return code.group(1);
    }

    @Test
    public void newNumberIsVerifiedByItsCodeRegisteredAndCanSignIn() throws Exception {
        login start = Robolectric.buildActivity(login.class).setup().get();
        start.findViewById(R.id.btn_to_register).performClick();
        // The intent login started is passed on, so the form opens with whatever extras login
        // gives it.
        registration form = fillIn(shadowOf(start).getNextStartedActivity(), "9123456789");
        // peek leaves the intent queued, so the next line can still take it.
        idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent toOtp = shadowOf(form).getNextStartedActivity();
        assertEquals(OTP.class.getName(), toOtp.getComponent().getClassName());
        assertEquals("9123456789", toOtp.getStringExtra("monum"));
        assertEquals("test-device", toOtp.getStringExtra("did"));
        assertEquals("Secret", toOtp.getStringExtra("pass"));

        OTP otp = Robolectric.buildActivity(OTP.class, toOtp).setup().get();
        otp.findViewById(R.id.btn_verify).performClick();
        // An empty code is refused at once, before any sign-in attempt.
        assertEquals("Enter verification code.", ShadowToast.getTextOfLatestToast());
        String code = sentCode();
        // The wrong code must differ from the one sent: 000000, or 000001 if 000000 was sent.
        type(otp, R.id.otp_code, code.equals("000000") ? "000001" : "000000");
        otp.findViewById(R.id.btn_verify).performClick();
        idleUntil(() -> "Invalid verification code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(otp.isFinishing());

        type(otp, R.id.otp_code, code);
        otp.findViewById(R.id.btn_verify).performClick();
        idleUntil(otp::isFinishing);
        assertEquals(login.class.getName(), shadowOf(otp).getNextStartedActivity().getComponent().getClassName());

        // Signing in with the new mobile and password shows the account was stored.
        login signIn = Robolectric.buildActivity(login.class).setup().get();
        type(signIn, R.id.login_mobile, "9123456789");
        type(signIn, R.id.login_password, "Secret");
        signIn.findViewById(R.id.btn_login).performClick();
        idleUntil(signIn::isFinishing);
        assertEquals(Home.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void takenMobileOrDeviceIsRefusedBeforeAnyCodeIsSent() throws Exception {
        // A null intent starts the form with no extras.
        registration taken = fillIn(null, "9876543210");
        idleUntil(() -> "Pre-registered mobile no".equals(ShadowToast.getTextOfLatestToast()));

        // demo-device is already tied to an account in the test data, so a fresh number on it is
        // refused for the device.
        Settings.Secure.putString(taken.getContentResolver(), Settings.Secure.ANDROID_ID, "demo-device");
        registration device = fillIn(null, "9111111111");
        idleUntil(() -> "Pre-registered device to another account".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(taken).getNextStartedActivity());
        assertNull(shadowOf(device).getNextStartedActivity());
        // No log line under the tag means no code was sent for either refused form.
        assertEquals(0, ShadowLog.getLogsForTag("PhoneAuthProvider").size());
    }
}
