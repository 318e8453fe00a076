/*
 * Stores a signed-in user's numbers in the default shared preferences, opens Home, and in each
 * test picks one item of Home's options menu, then checks the fragment it shows. Lists are loaded
 * in the background, so a test waits with idleUntil until the adapter is set and then lays the
 * RecyclerView out by hand, because rows exist as children only after layout. The other tests
 * cover a network failure, return through the back stack without duplicated rows, and the
 * withdrawal checks that come before a WhatsApp intent with the amount is started.
 */
package com.android.app.rsponline.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.app.rsponline.AppTest;
import com.android.app.rsponline.R;
import com.android.app.rsponline.user.Home;

import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Each account screen opened from Home's menu for the test data's user "viewer". */
public class AccountScreensTest extends AppTest {

    private Home home;

    @Before
    public void openHome() {
        // mobile is the user shown on the profile and in the withdrawal text, appnum is the
        // contact number shown on About, and wnum is the WhatsApp number a withdrawal goes to, as
        // the asserts below show.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("mobile", "9800000003").putString("appnum", "9000000002").putString("wnum", "9000000003").apply();
        // setup() takes the activity through create, start and resume, so its menu and first
        // fragment exist before any test clicks.
        home = Robolectric.buildActivity(Home.class).setup().get();
    }

    private void open(int menuItem) {
        shadowOf(home).clickMenuItem(menuItem);
        // clickMenuItem only queues the fragment transaction; running it now makes the new
        // fragment's views findable by id straight away.
        home.getSupportFragmentManager().executePendingTransactions();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The adapter is set only once the load has returned, so waiting for it waits for the data.
     * Measuring, then laying out into a 1080 by 5000 box, creates the row views, so getChildAt(i)
     * gives the i-th row instead of null.
     */
    private RecyclerView loadedList(int id) throws InterruptedException {
        RecyclerView list = home.findViewById(id);
        idleUntil(() -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    @Test
    public void historyShowsTheUsersBets() throws Exception {
        open(R.id.menu_history);
        View row = loadedList(R.id.recycler_his).getChildAt(0);
        assertEquals("Game Type : DAY - Close", text(row, R.id.Game_his));
        assertEquals("Type : Jodi", text(row, R.id.game_type_his));
        assertEquals("Number : 45", text(row, R.id.numbers_text));
        assertEquals("Point : 50", text(row, R.id.amount_his));
        assertEquals("Date : 2026-12-01 12:00:00", text(row, R.id.date_his));
    }

    @Test
    public void historyAndTransactionsShownAgainAfterBackListEachRowOnce() throws Exception {
        // History has one row and transactions four; About replaces each list, and popping back
        // rebuilds it and loads again. The counts must stay 1 and 4, where a list keeping its old
        // rows while adding the reloaded ones would give 2 and 8.
        open(R.id.menu_history);
        loadedList(R.id.recycler_his);
        open(R.id.menu_about);
        home.getSupportFragmentManager().popBackStackImmediate();
        assertEquals(1, loadedList(R.id.recycler_his).getAdapter().getItemCount());

        open(R.id.menu_transactions);
        loadedList(R.id.recyclerView_frag);
        open(R.id.menu_about);
        home.getSupportFragmentManager().popBackStackImmediate();
        assertEquals(4, loadedList(R.id.recyclerView_frag).getAdapter().getItemCount());
    }

    @Test
    public void failedLoadsCloseTheirDialogAndSaySo() throws Exception {
        // The same three screens must each end their load in the same way once requests fail.
        cutNetwork();
        for (int item : new int[] {R.id.menu_history, R.id.menu_transactions, R.id.menu_profile}) {
            open(item);
            // The latest dialog right after opening is that screen's loading dialog, and its
            // closing marks the failed load as handled before the toast is read.
            Dialog loading = ShadowDialog.getLatestDialog();
            idleUntil(() -> !loading.isShowing());
            assertEquals("Slow/No internet connection", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void transactionsNameEachKindOfRow() throws Exception {
        open(R.id.menu_transactions);
        RecyclerView list = loadedList(R.id.recyclerView_frag);
        assertEquals(4, list.getAdapter().getItemCount());
        // Row order follows the adapter: row 1 is a bet on DAY - Close, shown as a debit of 50 on
        // number 45.
        String[] names = {"Won against game", "DAY - Close", "Money withdrwan by admin", "Money added by admin"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(list.getChildAt(i), R.id.ts_game_name));
        }
        assertEquals("50", text(list.getChildAt(1), R.id.transaction_amount));
        assertEquals("(Debit)", text(list.getChildAt(1), R.id.transaction_status));
        // The expected number keeps its leading space, so the row's text is compared exactly as
        // built.
        assertEquals(" 45", text(list.getChildAt(1), R.id.ts_number));
    }

    @Test
    public void profileShowsTheUser() throws Exception {
        open(R.id.menu_profile);
        // The profile fields fill in only after the load, so the test waits for the name and then
        // reads the others.
        idleUntil(() -> text(R.id.name).equals("Name -> viewer"));
        assertEquals("Mobile -> 9800000003", text(R.id.mobile));
        assertEquals("Email -> viewer@rsp.example", text(R.id.email));
        assertEquals("Unique ID -> hY3v7J", text(R.id.user_id));
    }

    @Test
    public void withdrawalSendsTheAmountToTheAdminOnWhatsApp() throws Exception {
        // Robolectric's package manager starts with no apps; this registers a WhatsApp activity
        // answering https VIEW intents, so the screen's link can resolve to com.whatsapp.
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("https");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(whatsapp);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(whatsapp, view);
        open(R.id.menu_withdraw);
        // tv_admin gets this text only once the screen's data has loaded.
        idleUntil(() -> text(R.id.tv_admin).equals("Send your request to the admin."));
        EditText amount = home.findViewById(R.id.editText_amount);
        View send = home.findViewById(R.id.button_waShare);

        send.performClick();
        // Under the zone in force at first, sending is refused with the date-and-time toast; only
        // with the default zone set to Asia/Kolkata does the screen go on to check the amount.
        assertEquals("Please set updated Date & Time", ShadowToast.getTextOfLatestToast());
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        send.performClick();
        assertEquals("Enter amount to be withdraw", ShadowToast.getTextOfLatestToast());
        amount.setText("12345678901");
        send.performClick();
        // An empty amount and an 11-digit amount, 12345678901, get the same refusal.
        assertEquals("Enter amount to be withdraw", ShadowToast.getTextOfLatestToast());
        amount.setText("100");
        send.performClick();
        Intent message = shadowOf(home).getNextStartedActivity();
        assertEquals("com.whatsapp", message.getPackage());
        // The phone is wnum with 91 in front, so 9000000003 becomes 919000000003. %0A is a
        // URL-encoded newline separating the amount, the registered mobile and the details
        // heading.
        assertEquals("https://api.whatsapp.com/send?phone=919000000003&text=Amount - 100%0ARegistered no - 9800000003%0A%0A DETAILS %0A%0A",
                message.getDataString());
    }

    @Test
    public void aboutShowsTheContactNumber() {
        open(R.id.menu_about);
        // appnum 9000000002 is shown with "+91 " in front.
        assertEquals("+91 9000000002", text(R.id.contact_no));
    }
}
