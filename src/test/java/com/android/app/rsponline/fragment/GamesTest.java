/*
 * Drives Home's game list over test data with the games MORNING, DAY and SUNDAY. One test checks
 * each row's times, result and status, and that only a running game opens game_options after
 * saving its details. Another test checks that a long press on the title opens a password dialog
 * that accepts the saved anum number. Further tests check that an admin opening at seven clears
 * results on the server, read back by a direct post, and that a reload after back lists each game
 * once. The settings field is the app's own default preferences, so tests both seed values for the
 * app and read what it wrote.
 */
package com.android.app.rsponline.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.app.rsponline.AppTest;
import com.android.app.rsponline.R;
import com.android.app.rsponline.game_options;
import com.android.app.rsponline.user.Home;

import java.util.TimeZone;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// By name: the result clear comes last, after the list has shown the results.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GamesTest extends AppTest {

    /**
     * These are the same preferences the app reads and writes, so values it saves, such as gamenm
     * or adminFlag, can be checked here.
     */
    private final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private Home openHome(String mobile) {
        // anum is the admin number; test c passes that same number as mobile to open Home as the
        // admin.
        settings.edit().putString("mobile", mobile).putString("anum", "9000000001")
                .putString("notice", "Results at each close time.").apply();
        return Robolectric.buildActivity(Home.class).setup().get();
    }

    private static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    @Test
    public void a_listShowsTimesResultsAndStatusAndOnlyARunningGameIsPlayed() throws Exception {
        Home home = openHome("9876543210");
        // The admin number anum, 9000000001, is shown with "+91 " in front.
        assertEquals("+91 9000000001", text(home.getWindow().getDecorView(), R.id.tv_adminno).getText().toString());
        RecyclerView list = home.findViewById(R.id.recyclerView_frag_games);
        // The wait covers all three games, not just the adapter being set, before rows are laid
        // out.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // EXACTLY specs fix the list at 1080 by 5000, which is tall enough for all three rows to
        // become children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);

        // Half past noon: MORNING 10:00-11:00 is over, DAY 15:30-17:30 is to come, SUNDAY is a holiday.
        View closed = list.getChildAt(0), running = list.getChildAt(1), holiday = list.getChildAt(2);
        assertEquals("MORNING", text(closed, R.id.title_gn).getText().toString());
        assertEquals("Open 10:00 am", text(closed, R.id.openTime).getText().toString());
        // The closed game shows its declared result, while the running one below shows only the
        // star mask.
        assertEquals("128-12-345", text(closed, R.id.game_result).getText().toString());
        assertEquals("Game is closed for today", text(closed, R.id.game_status).getText().toString());
        // DAY's 17:30 close is shown in 12-hour form as 05:30 pm.
        assertEquals("Close 05:30 pm", text(running, R.id.closeTime).getText().toString());
        assertEquals("***-**-***", text(running, R.id.game_result).getText().toString());
        assertEquals("Game is running for today", text(running, R.id.game_status).getText().toString());
        assertEquals("Declared holiday", text(holiday, R.id.game_status).getText().toString());

        closed.findViewById(R.id.playnow).performClick();
        assertEquals("Game is closed", ShadowToast.getTextOfLatestToast());
        holiday.findViewById(R.id.playnow).performClick();
        assertEquals("Game declared holiday", ShadowToast.getTextOfLatestToast());
        // The closed and holiday clicks only showed toasts; a null next activity proves neither
        // started a screen.
        assertNull(shadowOf(home).getNextStartedActivity());

        running.findViewById(R.id.playnow).performClick();
        assertEquals(game_options.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The play click saves DAY's details for the next screen: gameOpen "0", the open hour 15
        // and the close minute 30 from 15:30-17:30, all as strings.
        assertEquals("DAY", settings.getString("gamenm", ""));
        assertEquals("0", settings.getString("gameOpen", ""));
        assertEquals("15", settings.getString("otimehr", ""));
        assertEquals("30", settings.getString("ctimemn", ""));
    }

    @Test
    public void b_longPressOnTheTitleAsksForTheAdminNumberAsPassword() throws Exception {
        Home home = openHome("9876543210");
        View title = home.findViewById(R.id.game_title);
        long down = SystemClock.uptimeMillis();
        // Both events carry the same down time; the up's event time is 3100 ms later, matching the
        // sleep between them.
        title.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Thread.sleep(3100); // the press is timed by the wall clock
        title.dispatchTouchEvent(MotionEvent.obtain(down, down + 3100, MotionEvent.ACTION_UP, 0, 0, 0));

        // The long press opens the password dialog, taken here as the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText password = dialog.findViewById(R.id.ppass);
        password.setText("admin");
        dialog.findViewById(R.id.btn_enter).performClick();
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        // A wrong password leaves adminFlag unset, so the null default comes back.
        assertNull(settings.getString("adminFlag", null));

        password.setText("9000000001");
        dialog.findViewById(R.id.btn_enter).performClick();
        assertEquals("1", settings.getString("adminFlag", ""));
        // The anum number as password sets adminFlag to "1" and restarts Home.
        assertEquals(Home.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void c_adminOpeningTheGamesBetweenSevenAndEightClearsTheResults() throws Exception {
        // zoneAt(7) is set before Home opens, so the app's clock falls in the seven-to-eight
        // window the test name gives.
        TimeZone.setDefault(zoneAt(7));
        openHome("9000000001");
        // The games endpoint is read directly; the test waits until MORNING's orpana, 128 in the
        // result 128-12-345 seen in test a, reads "***".
        idleUntil(() -> {
            try {
                return post("https://games-api.example/fragments/games.php", "")
                        .contains("\"gname\":\"MORNING\",\"openh\":\"10\",\"openm\":\"0\",\"closeh\":\"11\",\"closem\":\"0\",\"orpana\":\"***\"");
            } catch (java.io.IOException e) {
                // A failed request is rethrown as an AssertionError, which fails the test.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void d_gamesShownAgainAfterBackListEachGameOnce() throws Exception {
        Home home = openHome("9876543210");
        RecyclerView first = home.findViewById(R.id.recyclerView_frag_games);
        idleUntil(() -> first.getAdapter() != null);
        shadowOf(home).clickMenuItem(R.id.menu_about);
        home.getSupportFragmentManager().executePendingTransactions();
        home.getSupportFragmentManager().popBackStackImmediate();
        RecyclerView again = home.findViewById(R.id.recyclerView_frag_games);
        idleUntil(() -> again.getAdapter() != null);
        // After About and back, a new list view loads again, and it must still hold three games,
        // not six.
        assertEquals(3, again.getAdapter().getItemCount());
    }
}
