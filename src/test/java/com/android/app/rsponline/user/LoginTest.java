/*
 * Signs in through the login activity by typing a mobile and password and clicking the login
 * button. A right pair with spaces around it saves the mobile without them and starts Home. A
 * short mobile is refused at once, and a wrong password is refused after the server's answer, with
 * no mobile saved and no screen started.
 */
package com.android.app.rsponline.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.android.app.rsponline.AppTest;
import com.android.app.rsponline.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    private login signIn(String mobile, String password) {
        login activity = Robolectric.buildActivity(login.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_mobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void rightPasswordStoresMobileAndOpensHome() throws Exception {
        // Spaces around the mobile are dropped, since the stored value is the bare ten digits.
        login activity = signIn(" 9876543210 ", "demo ");
        // The activity finishes itself once it has handled the server's answer, so this waits for
        // sign-in to complete.
        idleUntil(activity::isFinishing);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("9876543210", settings.getString("mobile", ""));
        assertEquals(Home.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shortMobileAndWrongPasswordAreRefused() throws Exception {
        signIn("98765", "demo");
        // The five-digit mobile is refused before any request, so the toast is already there.
        assertEquals("Enter valid mobile no.", ShadowToast.getTextOfLatestToast());

        login activity = signIn("9876543210", "wrong");
        // A wrong password is refused only after the server replies, so the test waits for this
        // toast.
        idleUntil(() -> "Wrong mobile no or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("mobile"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
