package com.android.app.rsponline.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;

import com.android.app.rsponline.AppTest;
import com.android.app.rsponline.R;
import com.android.app.rsponline.fragment.about_us;
import com.android.app.rsponline.fragment.games;
import com.android.app.rsponline.fragment.history;
import com.android.app.rsponline.fragment.profile;
import com.android.app.rsponline.fragment.transaction_details;
import com.android.app.rsponline.fragment.withdrawal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HomeTest extends AppTest {

    @Test
    public void showsGamesFirstKeepsTheWalletAndOpensEachScreenFromItsMenu() throws Exception {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        settings.edit().putString("mobile", "9000000001").apply();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        assertTrue(current(home) instanceof games);
        assertEquals("Games", home.getTitle());
        idleUntil(() -> settings.contains("walletbalance"));
        assertEquals("0", settings.getString("walletbalance", ""));

        Object[][] screens = {
                {R.id.menu_history, history.class, "History"},
                {R.id.menu_transactions, transaction_details.class, "Transaction Details"},
                {R.id.menu_profile, profile.class, "Profile"},
                {R.id.menu_withdraw, withdrawal.class, "Withdraw request"},
                {R.id.menu_about, about_us.class, "About Us"},
        };
        for (Object[] screen : screens) {
            assertTrue(shadowOf(home).clickMenuItem((Integer) screen[0]));
            home.getSupportFragmentManager().executePendingTransactions();
            assertEquals(screen[1], current(home).getClass());
            assertEquals(screen[2], home.getTitle());
        }
    }

    private static Fragment current(Home home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.home_container);
    }
}
