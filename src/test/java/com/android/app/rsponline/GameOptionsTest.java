/*
 * Checks game_options against stored preferences. With "gameOpen" set to "0", each of the five bet
 * cards opens set_game_point with the card's index as "gameType" and finishes the options screen.
 * With "gameOpen" set to "1", the Jodi card is refused with a toast, nothing starts and the screen
 * stays. The back button leads to Home.
 */
package com.android.app.rsponline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.android.app.rsponline.user.Home;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class GameOptionsTest extends AppTest {

    private final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void eachBetTypeOpensItsFormAndJodiIsRefusedAfterOpen() {
        // The screen takes its title and shown balance from these keys.
        settings.edit().putString("gamenm", "DAY").putString("gameOpen", "0").putString("walletbalance", "500").apply();
        int[] cards = {R.id.single_card, R.id.jodi_digits_card, R.id.single_pana, R.id.double_pana_card, R.id.tripal_pana_card};
        // The loop index is the card's position in cards, and the form must receive that same
        // number as a string, for example "1" for the Jodi card.
        for (int type = 0; type < cards.length; type++) {
            // A fresh activity on each pass, because every click finishes the previous one.
            game_options options = Robolectric.buildActivity(game_options.class).setup().get();
            assertEquals("DAY", ((TextView) options.findViewById(R.id.tooltitle)).getText().toString());
            assertEquals("500", ((TextView) options.findViewById(R.id.wallet_balance)).getText().toString());
            options.findViewById(cards[type]).performClick();
            Intent form = shadowOf(options).getNextStartedActivity();
            assertEquals(set_game_point.class.getName(), form.getComponent().getClassName());
            assertEquals(String.valueOf(type), form.getStringExtra("gameType"));
            assertTrue(options.isFinishing());
        }

        // Only the flag changes here, and the title and balance keys keep the values set above.
        settings.edit().putString("gameOpen", "1").apply();
        game_options options = Robolectric.buildActivity(game_options.class).setup().get();
        options.findViewById(R.id.jodi_digits_card).performClick();
        assertEquals("Close game is not allowed for Jodi", ShadowToast.getTextOfLatestToast());
        // No intent was queued, and the next check shows the screen did not finish either.
        assertNull(shadowOf(options).getNextStartedActivity());
        assertFalse(options.isFinishing());

        options.findViewById(R.id.game_Back).performClick();
        assertEquals(Home.class.getName(), shadowOf(options).getNextStartedActivity().getComponent().getClassName());
    }
}
