/*
 * Drives set_game_point with the same preferences and "gameType" extra that game_options supplies.
 * One test places a bet end to end: the confirm dialog shows the total and the balance after it,
 * the server accepts the bet, Home reloads the lowered balance and history shows the bet. The
 * other two check what Add refuses (stakes that are too small, stakes over what the wallet has
 * left, numbers not valid for the bet type). They also check what Submit refuses once a session's
 * time has passed, which sends the user Home and leaves the balance as it was.
 */
package com.android.app.rsponline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.app.rsponline.user.Home;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SetGamePointTest extends AppTest {

    private final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /** The form as game_options opens it, for a game that opens and closes at the given hours. */
    private set_game_point form(String gameType, String openPassed, String openHour, String closeHour, String wallet) {
        // The open time is otimehr:00 and the close time is ctimehr:00. The base class puts the
        // device clock at half past noon, so hours 10 and 11 have passed while 15 and 17 have not.
        settings.edit().putString("mobile", "9800000004").putString("gamenm", "DAY").putString("gameOpen", openPassed)
                .putString("gameClose", "0").putString("otimehr", openHour).putString("otimemn", "0")
                .putString("ctimehr", closeHour).putString("ctimemn", "0").putString("walletbalance", wallet).apply();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), set_game_point.class).putExtra("gameType", gameType);
        return Robolectric.buildActivity(set_game_point.class, intent).setup().get();
    }

    private static void add(set_game_point form, String number, String points) {
        ((EditText) form.findViewById(R.id.editText_digit)).setText(number);
        ((EditText) form.findViewById(R.id.editText_points)).setText(points);
        // Add reads both fields on click. A refused entry shows a toast and leaves the list
        // unchanged.
        form.findViewById(R.id.btn_add).performClick();
    }

    private static int added(set_game_point form) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) form.findViewById(R.id.game_list)).getAdapter();
        // The list may have no adapter yet, which counts as no bets.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Submit, then the confirm dialog's save; returns the dialog. */
    private static Dialog submit(set_game_point form) {
        form.findViewById(R.id.btn_submit).performClick();
        // The latest dialog is the confirmation that the submit click opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_save).performClick();
        return dialog;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void betIsSentTakenFromTheWalletAndShownInHistory() throws Exception {
        // Type 0, with the open at 15 and the close at 17 both still ahead at half past noon, and
        // 500 in the wallet.
        set_game_point form = form("0", "0", "15", "17", "500");
        add(form, "5", "20");
        assertEquals(1, added(form));
        Dialog dialog = submit(form);
        assertEquals("20", text(dialog.getWindow().getDecorView(), R.id.total_game_amount));
        // 500 − 20 = 480, shown before the save click sends anything.
        assertEquals("480", text(dialog.getWindow().getDecorView(), R.id.after_deduction));
        idleUntil(() -> "Games added successfully".equals(ShadowToast.getTextOfLatestToast()));
        // After the success answer, the form shows the lowered balance.
        assertEquals("480", text(form.getWindow().getDecorView(), R.id.wallet_balance_setGamept));

        // Removed so the wait below ends only when Home's own request has stored a fresh value.
        settings.edit().remove("walletbalance").apply();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        idleUntil(() -> settings.contains("walletbalance"));
        // 480 here comes from the server, which shows the bet was charged there and not only on
        // the device.
        assertEquals("480", settings.getString("walletbalance", ""));
        shadowOf(home).clickMenuItem(R.id.menu_history);
        home.getSupportFragmentManager().executePendingTransactions();
        RecyclerView history = home.findViewById(R.id.recycler_his);
        idleUntil(() -> history.getAdapter() != null);
        // Measured and laid out by hand so the RecyclerView creates its first row for
        // getChildAt(0).
        history.measure(0, 0);
        history.layout(0, 0, 1080, 2000);
        View row = history.getChildAt(0);
        assertEquals("Game Type : DAY - Open", text(row, R.id.Game_his));
        assertEquals("Type : Single Digit", text(row, R.id.game_type_his));
        assertEquals("Number : 5", text(row, R.id.numbers_text));
        assertEquals("Point : 20", text(row, R.id.amount_his));
    }

    @Test
    public void addRefusesSmallStakesStakesOverTheWalletAndInvalidNumbers() {
        set_game_point form = form("0", "0", "15", "17", "100");
        add(form, "5", "4");
        // A stake of 4 is refused as too small.
        assertEquals("Point should be greater than 5.", ShadowToast.getTextOfLatestToast());
        // 101 is over the 100 in the wallet.
        add(form, "5", "101");
        assertEquals("Insufficient wallet balance", ShadowToast.getTextOfLatestToast());
        add(form, "5", "60");
        // The 60 already added leaves 40, so 50 is refused even though it is under the full
        // balance of 100. Add counts the stakes already in the list.
        add(form, "6", "50");
        assertEquals("Insufficient wallet balance", ShadowToast.getTextOfLatestToast());
        assertEquals(1, added(form));

        set_game_point jodi = form("1", "0", "15", "17", "100");
        add(jodi, "7", "10");
        // Type 1 refuses the one-digit number 7.
        assertEquals("Enter valid number..", ShadowToast.getTextOfLatestToast());
        assertEquals(0, added(jodi));

        set_game_point pana = form("2", "0", "15", "17", "100");
        EditText number = pana.findViewById(R.id.editText_digit);
        // Type 2 checks the number as it is typed, before Add. "111" is cleared with a toast,
        // while "128" stays.
        number.setText("111");
        assertEquals("", number.getText().toString());
        assertEquals("Invalid panel", ShadowToast.getTextOfLatestToast());
        number.setText("128");
        assertEquals("128", number.getText().toString());
    }

    @Test
    public void betsOnASessionThatHasClosedAreRefusedAtSubmit() throws Exception {
        // Half past noon: the open at 10 has passed, the close at 17 has not.
        set_game_point open = form("0", "0", "10", "17", "100");
        add(open, "5", "20");
        submit(open);
        // The open at 10 has passed, so the open bet is refused at submit.
        assertEquals("Can't play open games, Game is closed", ShadowToast.getTextOfLatestToast());

        // "gameOpen" is "1" and the close at 11 has also passed.
        set_game_point closed = form("0", "1", "10", "11", "100");
        add(closed, "5", "20");
        submit(closed);
        assertEquals("Can't play games, Games are closed", ShadowToast.getTextOfLatestToast());
        assertEquals(Home.class.getName(), shadowOf(closed).getNextStartedActivity().getComponent().getClassName());
        // The refused submit charged nothing, so the stored balance is still 100.
        assertEquals("100", settings.getString("walletbalance", ""));
    }
}
