/*
 * An Android screen where a user builds a list of number bets for one game and submits them. Each
 * bet has a number, a point amount and an Open or Close session. The "gameType" intent extra (0 to
 * 4) decides how many digits are allowed, which suggestion list is shown and which validator runs
 * while typing and when adding. Default SharedPreferences supply the game name, the open flag, the
 * session cut-off hours and minutes, and the wallet balance. Entries collect in list1, which the
 * add button, the submit dialog, the RecyclerView adapter and addToTPG all share. On submit,
 * chktime sets openPass and closePass, then the entries are either refused or posted as JSON, and
 * the reduced balance is written back to preferences.
 */
package com.android.app.rsponline;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.app.rsponline.adapter.MyRecyclerViewAdapter;
import com.android.app.rsponline.user.Home;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class set_game_point extends AppCompatActivity implements MyRecyclerViewAdapter.ItemClickListener {

    /**
     * Built once in onCreate around list1 itself, so new entries appear when the add handler
     * re-attaches it with setAdapter.
     */
    MyRecyclerViewAdapter adapter;
    RecyclerView recyclerView;
    /**
     * An AutoCompleteTextView so the pana lists can be offered as a dropdown for types 2 to 4.
     */
    AutoCompleteTextView editTextD;
    EditText editTextP;
    RadioGroup Rg;
    TextView gametype,toolbartitle;
    RadioButton open,close;
    /**
     * gtype is the raw intent extra and is re-parsed with Integer.parseInt at each decision point.
     * va is the session label stamped on the entry being added and is set by ischeck. openclose is
     * only used for the confirmation dialog title. oid holds the "gameOpen" preference; a value of
     * 1 hides the Open choice.
     */
    String gtype,va,gameidString,gmnm,oid,cid,gametypeplayed,gid,openclose;
    private ProgressDialog loading;
    TextView textView_wallet;
    /**
     * Cut-off times as strings from preferences. chktime parses them as 24-hour hours and minutes,
     * so each must be an integer string.
     */
    String opentimehrfb,opentimemnfb,closetimehrfb,closetimemnfb;
    /**
     * Each element is a three-slot array: {number, points, "Open" or "Close"}. Slot 1 is summed as
     * an integer in several places, and slot 2 is tested with contains() when submitting.
     */
    List<String[]> list1 = new ArrayList<>();
    /**
     * Captured when the activity object is built. chktime overwrites both before comparing, so
     * these first values are never used in a comparison.
     */
    String chour = new SimpleDateFormat("HH", Locale.getDefault()).format(new Date());
    String cMin = new SimpleDateFormat("mm", Locale.getDefault()).format(new Date());

    /**
     * tb is the wallet balance and ab the running total including the entry being added. lp is a
     * loop index. openPass and closePass are 1 once that session's cut-off has passed, as computed
     * by chktime. tamt is the list total shown in the dialog, and d is the balance after deduction
     * that gets stored on save.
     */
    int tb = 0, ab = 0, lp = 0, openPass = 0, closePass = 0, tamt=0, d=0;


    // single Pana
    public static ArrayList<String> getSinglePana() {
        // Returns a new list on every call, so callers may not rely on shared state. It has 120
        // three-character strings. CheckSingle tests exact string membership against it and
        // suggestsingle uses it for the dropdown; the order here only affects suggestion order.
        ArrayList<String> number_array_SinglePana = new ArrayList<>();
        number_array_SinglePana.add("128");
        number_array_SinglePana.add("129");
        number_array_SinglePana.add("120");
        number_array_SinglePana.add("130");
        number_array_SinglePana.add("140");
        number_array_SinglePana.add("123");
        number_array_SinglePana.add("124");
        number_array_SinglePana.add("125");
        number_array_SinglePana.add("126");
        number_array_SinglePana.add("127");

        number_array_SinglePana.add("137");
        number_array_SinglePana.add("138");
        number_array_SinglePana.add("139");
        number_array_SinglePana.add("149");
        number_array_SinglePana.add("159");
        number_array_SinglePana.add("150");
        number_array_SinglePana.add("160");
        number_array_SinglePana.add("134");
        number_array_SinglePana.add("135");
        number_array_SinglePana.add("136");

        number_array_SinglePana.add("146");
        number_array_SinglePana.add("147");
        number_array_SinglePana.add("148");
        number_array_SinglePana.add("158");
        number_array_SinglePana.add("168");
        number_array_SinglePana.add("169");
        number_array_SinglePana.add("179");
        number_array_SinglePana.add("170");
        number_array_SinglePana.add("180");
        number_array_SinglePana.add("145");

        number_array_SinglePana.add("236");
        number_array_SinglePana.add("156");
        number_array_SinglePana.add("157");
        number_array_SinglePana.add("167");
        number_array_SinglePana.add("230");
        number_array_SinglePana.add("178");
        number_array_SinglePana.add("250");
        number_array_SinglePana.add("189");
        number_array_SinglePana.add("234");
        number_array_SinglePana.add("190");

        number_array_SinglePana.add("245");
        number_array_SinglePana.add("237");
        number_array_SinglePana.add("238");
        number_array_SinglePana.add("239");
        number_array_SinglePana.add("249");
        number_array_SinglePana.add("240");
        number_array_SinglePana.add("269");
        number_array_SinglePana.add("260");
        number_array_SinglePana.add("270");
        number_array_SinglePana.add("235");

        number_array_SinglePana.add("290");
        number_array_SinglePana.add("246");
        number_array_SinglePana.add("247");
        number_array_SinglePana.add("248");
        number_array_SinglePana.add("258");
        number_array_SinglePana.add("259");
        number_array_SinglePana.add("278");
        number_array_SinglePana.add("279");
        number_array_SinglePana.add("289");
        number_array_SinglePana.add("280");

        number_array_SinglePana.add("380");
        number_array_SinglePana.add("345");
        number_array_SinglePana.add("256");
        number_array_SinglePana.add("257");
        number_array_SinglePana.add("267");
        number_array_SinglePana.add("268");
        number_array_SinglePana.add("340");
        number_array_SinglePana.add("350");
        number_array_SinglePana.add("370");
        number_array_SinglePana.add("470");

        number_array_SinglePana.add("390");
        number_array_SinglePana.add("346");
        number_array_SinglePana.add("347");
        number_array_SinglePana.add("348");
        number_array_SinglePana.add("349");
        number_array_SinglePana.add("359");
        number_array_SinglePana.add("360");
        number_array_SinglePana.add("369");
        number_array_SinglePana.add("379");
        number_array_SinglePana.add("389");

        number_array_SinglePana.add("489");
        number_array_SinglePana.add("480");
        number_array_SinglePana.add("490");
        number_array_SinglePana.add("356");
        number_array_SinglePana.add("357");
        number_array_SinglePana.add("358");
        number_array_SinglePana.add("368");
        number_array_SinglePana.add("378");
        number_array_SinglePana.add("450");
        number_array_SinglePana.add("460");

        number_array_SinglePana.add("560");
        number_array_SinglePana.add("570");
        number_array_SinglePana.add("580");
        number_array_SinglePana.add("590");
        number_array_SinglePana.add("456");
        number_array_SinglePana.add("367");
        number_array_SinglePana.add("458");
        number_array_SinglePana.add("459");
        number_array_SinglePana.add("469");
        number_array_SinglePana.add("479");

        number_array_SinglePana.add("579");
        number_array_SinglePana.add("589");
        number_array_SinglePana.add("670");
        number_array_SinglePana.add("680");
        number_array_SinglePana.add("690");
        number_array_SinglePana.add("457");
        number_array_SinglePana.add("467");
        number_array_SinglePana.add("468");
        number_array_SinglePana.add("478");
        number_array_SinglePana.add("569");

        number_array_SinglePana.add("678");
        number_array_SinglePana.add("679");
        number_array_SinglePana.add("689");
        number_array_SinglePana.add("789");
        number_array_SinglePana.add("780");
        number_array_SinglePana.add("790");
        number_array_SinglePana.add("890");
        number_array_SinglePana.add("567");
        number_array_SinglePana.add("568");
        number_array_SinglePana.add("578");

        return number_array_SinglePana;
    }

    // double pana
    public static ArrayList<String> getDoublePanna() {
        // A fresh list of 90 three-character strings on each call. CheckDouble matches typed text
        // against it exactly, and suggestdouble shows it as suggestions.
        ArrayList<String> number_array_three = new ArrayList<>();
        number_array_three.add("100");
        number_array_three.add("110");
        number_array_three.add("166");
        number_array_three.add("112");
        number_array_three.add("113");
        number_array_three.add("114");
        number_array_three.add("115");
        number_array_three.add("117");
        number_array_three.add("116");
        number_array_three.add("118");

        number_array_three.add("119");
        number_array_three.add("200");
        number_array_three.add("229");
        number_array_three.add("220");
        number_array_three.add("122");
        number_array_three.add("277");
        number_array_three.add("133");
        number_array_three.add("224");
        number_array_three.add("144");
        number_array_three.add("226");

        number_array_three.add("155");
        number_array_three.add("228");
        number_array_three.add("300");
        number_array_three.add("266");
        number_array_three.add("177");
        number_array_three.add("330");
        number_array_three.add("188");
        number_array_three.add("233");
        number_array_three.add("199");
        number_array_three.add("244");

        number_array_three.add("227");
        number_array_three.add("255");
        number_array_three.add("337");
        number_array_three.add("338");
        number_array_three.add("339");
        number_array_three.add("448");
        number_array_three.add("223");
        number_array_three.add("288");
        number_array_three.add("225");
        number_array_three.add("299");

        number_array_three.add("335");
        number_array_three.add("336");
        number_array_three.add("355");
        number_array_three.add("400");
        number_array_three.add("366");
        number_array_three.add("466");
        number_array_three.add("377");
        number_array_three.add("440");
        number_array_three.add("388");
        number_array_three.add("334");

        number_array_three.add("344");
        number_array_three.add("499");
        number_array_three.add("445");
        number_array_three.add("446");
        number_array_three.add("447");
        number_array_three.add("556");
        number_array_three.add("449");
        number_array_three.add("477");
        number_array_three.add("559");
        number_array_three.add("488");

        number_array_three.add("399");
        number_array_three.add("660");
        number_array_three.add("599");
        number_array_three.add("455");
        number_array_three.add("500");
        number_array_three.add("600");
        number_array_three.add("557");
        number_array_three.add("558");
        number_array_three.add("577");
        number_array_three.add("550");

        number_array_three.add("588");
        number_array_three.add("688");
        number_array_three.add("779");
        number_array_three.add("699");
        number_array_three.add("799");
        number_array_three.add("880");
        number_array_three.add("566");
        number_array_three.add("800");
        number_array_three.add("667");
        number_array_three.add("668");

        number_array_three.add("669");
        number_array_three.add("778");
        number_array_three.add("788");
        number_array_three.add("770");
        number_array_three.add("889");
        number_array_three.add("899");
        number_array_three.add("700");
        number_array_three.add("990");
        number_array_three.add("900");
        number_array_three.add("677");

        return number_array_three;
    }

    // triple pana
    public static ArrayList<String> getTriplePana() {
        // A fresh list of the 10 three-character strings with one digit repeated, including "000".
        // Because matching is done on strings, the leading zeros count.
        ArrayList<String> number_array_threePana = new ArrayList<>();
        number_array_threePana.add("777");
        number_array_threePana.add("444");
        number_array_threePana.add("111");
        number_array_threePana.add("888");
        number_array_threePana.add("555");
        number_array_threePana.add("222");
        number_array_threePana.add("999");
        number_array_threePana.add("666");
        number_array_threePana.add("333");
        number_array_threePana.add("000");

        return number_array_threePana;
    }

    /**
     * Back never calls super, so this method does not finish the activity. It always leaves by
     * starting game_options, first asking for confirmation when entries have been added. Answering
     * "No" keeps the user here with list1 unchanged.
     */
    @Override
    public void onBackPressed() {
        if(list1.size()!=0) {
            new AlertDialog.Builder(this)
                    .setTitle("Warning...")
                    .setMessage("Do you want to delete added games?")
                    .setPositiveButton("Yes", (dialogInterface, i) -> {
// continue with delete
                        Intent intent = new Intent(getApplicationContext(), game_options.class);
                        startActivity(intent);
                    })
                    .setNegativeButton("No", null)
                    .show();
        } else
        {
            startActivity(new Intent(getApplicationContext(), game_options.class));
        }
    }

    /**
     * Wires up the views, reads stored game settings, sets up the input for the game type, and
     * installs the handlers for adding entries, validating digits and submitting.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android refuses window features once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //Remove title bar
        setContentView(R.layout.activity_set_game_point);

        Button button_add = findViewById(R.id.btn_add);
        Button button_submit = findViewById(R.id.btn_submit);
        editTextD = findViewById(R.id.editText_digit);
        toolbartitle = findViewById(R.id.tooltitlegamepoint);

        recyclerView = findViewById(R.id.game_list);
        // Nested scrolling is turned off so the list scrolls with its parent layout instead of on
        // its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyRecyclerViewAdapter(this, list1);
        adapter.setClickListener(this);


        textView_wallet = findViewById(R.id.wallet_balance_setGamept);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The displayed balance text is later parsed as an int by the add handler, so what is
        // stored here must be numeric.
        textView_wallet.setText(settings.getString("walletbalance", ""));

        editTextP = findViewById(R.id.editText_points);
        // Seven characters caps points at 9,999,999, which keeps Integer.parseInt within int
        // range.
        editTextP.setFilters(new InputFilter[] {new InputFilter.LengthFilter(7)});
        Rg=findViewById(R.id.rg);
        gametype=findViewById(R.id.tv_type_panna);
        open=findViewById(R.id.rb_coldfusion);
        close=findViewById(R.id.rb_flex);

        // Integer.parseInt below throws NumberFormatException when this extra is missing or not
        // numeric, and nothing in onCreate catches it.
        gtype = getIntent().getStringExtra("gameType");

        gmnm=settings.getString("gamenm","");
        oid=settings.getString("gameOpen","");
        cid=settings.getString("gameClose","");
        opentimehrfb = settings.getString("otimehr","");
        opentimemnfb = settings.getString("otimemn","");
        closetimehrfb = settings.getString("ctimehr","");
        closetimemnfb = settings.getString("ctimemn","");

        gameidString = gmnm;
        // Maps type codes 0 to 4 to the label used in the toolbar title and in the "type" field of
        // each posted JSON object. Any other code leaves the label unset.
        if(Integer.parseInt(gtype) == 0) {
            gametypeplayed="Single Digit";
        }
        if(Integer.parseInt(gtype) == 1) {
            gametypeplayed="Jodi";
        }
        if(Integer.parseInt(gtype) == 2) {
            gametypeplayed="Single Pana";
        }
        if(Integer.parseInt(gtype) == 3) {
            gametypeplayed="Double Pana";
        }
        if(Integer.parseInt(gtype) == 4) {
            gametypeplayed="Triple Pana";
        }
        toolbartitle.setText(gameidString+" "+gametypeplayed);


        // Requires "walletbalance" to hold an integer string. An empty default would make parseInt
        // throw here.
        tb = Integer.parseInt(settings.getString("walletbalance",""));

        // The on-screen back arrow follows the same rule as onBackPressed: it confirms before
        // leaving when entries exist.
        findViewById(R.id.form_Back).setOnClickListener( view -> {
            if (list1.size() > 0) {
                new AlertDialog.Builder(this)
                        .setTitle("Warning...")
                        .setMessage("Do you want to delete added games?")
                        .setPositiveButton("Yes", (dialogInterface, i) -> {
// continue with delete
                            Intent intent = new Intent(getApplicationContext(), game_options.class);
                            startActivity(intent);
                        })
                        .setNegativeButton("No", null)
                        .show();
            } else {
                startActivity(new Intent(getApplicationContext(), game_options.class));
            }
        });


        // Digit length follows the type: 1 for single digit, 2 for jodi, 3 for every pana type.
        // For each type except jodi, a stored "gameOpen" of 1 hides the Open button and selects
        // Close. This makes ischeck label every new entry "Close".
        if(Integer.parseInt(gtype) == 0) {
            gametype.setText("Single Digit");
            int maxLength = 1;
            editTextD.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});

                if (Integer.parseInt(oid) == 1) {
                    open.setVisibility(View.GONE);
                    Rg.check(R.id.rb_flex);
                }

        }
        else if(Integer.parseInt(gtype) == 1) {
            // Jodi hides the whole Open/Close group, so va comes from whatever state the radio
            // buttons are in.
            Rg.setVisibility(View.GONE);
            gametype.setText("Jodi Digit");
            int maxLength = 2;
            editTextD.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        }
        else if(Integer.parseInt(gtype) == 2) {
            gametype.setText("Single Pana");
            // Attaches the single-pana dropdown. The suggest methods set threshold 1, so
            // suggestions appear after the first typed digit.
            suggestsingle();
            int maxLength = 3;
            editTextD.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});

                if (Integer.parseInt(oid) == 1) {
                    open.setVisibility(View.GONE);
                    Rg.check(R.id.rb_flex);
                }

        }
        else if(Integer.parseInt(gtype) == 3) {
            gametype.setText("Double Pana");
            suggestdouble();
            int maxLength = 3;
            editTextD.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});

                if (Integer.parseInt(oid) == 1) {
                    open.setVisibility(View.GONE);
                    Rg.check(R.id.rb_flex);
                }

        }
        else if(Integer.parseInt(gtype) == 4) {
            gametype.setText("Triple Pana");
            suggesttriple();
            int maxLength = 3;
            editTextD.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});

                if (Integer.parseInt(oid) == 1) {
                    open.setVisibility(View.GONE);
                    Rg.check(R.id.rb_flex);
                }

        }



        // The button is disabled at once to block repeat taps. It is enabled again by Cancel, by a
        // save that passes the time check, or by the next accepted add.
        button_submit.setOnClickListener(view -> {
            button_submit.setEnabled(false);
            if(list1.size() != 0) {
                ViewGroup viewGroup = findViewById(android.R.id.content);
                final View dialogView = LayoutInflater.from(this).inflate(R.layout.game_dialog, viewGroup, false);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(dialogView);
                builder.setCancelable(false);
                AlertDialog alertDialog = builder.create();
                TextView textView_noofgames = dialogView.findViewById(R.id.no_of_game);
                TextView textView_totamt = dialogView.findViewById(R.id.total_game_amount);
                TextView walt_amt = dialogView.findViewById(R.id.wallet_amount);
                TextView after_diduction = dialogView.findViewById(R.id.after_deduction);
                TextView gm_title = dialogView.findViewById(R.id.game_title);
                // The title uses the current radio selection, not the labels stored on the
                // entries. If neither button is checked, the value from an earlier submit remains.
                if(open.isChecked()) {
                    openclose="Open";
                }
                else if(close.isChecked()) {
                    openclose="Close";
                }
                gm_title.setText(gameidString+" "+openclose);
                textView_noofgames.setText(String.valueOf(list1.size()));
                // tamt is reset so that reopening the dialog does not add to an old total.
                // Example: entries of 10, 25 and 5 points with tb 100 give tamt 40, and d becomes
                // 60.
                tamt=0;
                for(int x=0;x<list1.size();x++) {
                    tamt=tamt+Integer.parseInt(list1.get(x)[1]);
                }
                textView_totamt.setText(String.valueOf(tamt));
                walt_amt.setText(String.valueOf(tb));
                // d is assigned inside the setText argument. This same value is later written to
                // preferences as the new balance.
                after_diduction.setText(String.valueOf(d=tb-tamt));
                alertDialog.show();

                    // Cancel only closes the dialog. list1 and the stored balance stay as they
                    // were.
                    dialogView.findViewById(R.id.btn_cancel).setOnClickListener(view12 -> {
                        button_submit.setEnabled(true);
                        alertDialog.dismiss();
                    });

                    // Save disables itself first so a second tap cannot start another submission
                    // while the non-cancelable progress dialog is shown.
                    dialogView.findViewById(R.id.btn_save).setOnClickListener(view1 -> {
                            dialogView.findViewById(R.id.btn_save).setEnabled(false);
                            String timezn = TimeZone.getDefault().getID();
                            loading = ProgressDialog.show(this, null, "Please wait...", true, false);
                            try {
                                // Continues only if the device's automatic time setting is 1 or
                                // the default time zone ID is one of the three listed Indian
                                // zones. Settings.Global.getInt without a default throws
                                // SettingNotFoundException when the setting is missing, and the
                                // catch below handles that.
                                if ((android.provider.Settings.Global.getInt(getContentResolver(), android.provider.Settings.Global.AUTO_TIME) == 1) || (timezn.equals("Asia/Kolkata") || timezn.equals("Asia/Calcutta") || timezn.equals("Asia/Mumbai")))
                                {
                                    // Must run before the flag checks: openPass and closePass are
                                    // fields, and they would otherwise keep values from an earlier
                                    // submit.
                                    chktime();
                                    int flag = 0;
                                    loading.setTitle("Varifying...");
                                    // flag becomes 1 when the open cut-off has passed and any
                                    // entry is labelled Open. The close check runs afterwards and
                                    // sets flag to 2 if any entry is Close, so it wins. Example:
                                    // both sessions passed with one Open and one Close entry gives
                                    // flag 2.
                                    if (openPass == 1) {
                                        for (int x = 0; x < list1.size(); x++) {
                                            if (list1.get(x)[2].contains("Open")) {
                                                flag = 1;
                                                break;
                                            }
                                        }
                                    }

                                    if (closePass == 1) {
                                        for (int x = 0; x < list1.size(); x++) {
                                            if (list1.get(x)[2].contains("Close")) {
                                                flag = 2;
                                                break;
                                            }
                                        }
                                    }


                                    // Only the Open button is hidden and the progress dialog
                                    // closed. The confirmation dialog and list1 stay as they were.
                                    if (flag == 1) {
                                        open.setVisibility(View.GONE);
                                        Toast.makeText(getApplicationContext(), "Can't play open games, Game is closed", Toast.LENGTH_SHORT).show();
                                        loading.dismiss();
                                    } else if (flag == 2) {

                                        Toast.makeText(getApplicationContext(), "Can't play games, Games are closed", Toast.LENGTH_SHORT).show();
                                        loading.dismiss();
                                        Intent intent = new Intent(getApplicationContext(), Home.class);
                                        startActivity(intent);
                                    } else {
                                        // The reduced balance is stored with commit, which writes
                                        // synchronously, before the request is sent. The stored
                                        // balance therefore does not depend on the server
                                        // response.
                                        SharedPreferences settings1 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                        SharedPreferences.Editor editor = settings1.edit();
                                        editor.putString("walletbalance", String.valueOf(d));
                                        editor.commit();

                                        textView_wallet.setText("" + d);
                                        alertDialog.dismiss();
                                        loading.setTitle("Adding games...");
                                        // Called after the dialog is dismissed. addToTPG empties
                                        // list1 and leaves the progress dialog for its response
                                        // callbacks to close.
                                        addToTPG();
                                        button_submit.setEnabled(true);
                                    }

                                } //end time check
                                else {
                                    Toast.makeText(getApplicationContext(), "Please set updated Date & Time", Toast.LENGTH_SHORT).show();
                                    loading.dismiss();
                                     }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                    });

            } // end if check
            else {
                Toast.makeText(getApplicationContext(), "No game(s) added.", Toast.LENGTH_SHORT).show();
            }
        });

        // For pana types, the field is cleared as soon as three characters do not match the list.
        // Example: typing "1", "12", then "121" for single pana clears the field on "121". The
        // clear itself fires this watcher again with empty text, which matches nothing but is too
        // short to clear again.
        editTextD.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {

                if(s.length() >= 0) {


                // Single digit and jodi are not checked here; their length is limited only by the
                // input filter.
                if(Integer.parseInt(gtype) == 2) {
                                if(CheckSingle()) {
                                }
                                else if (editTextD.getText().length() > 2)
                                {
                                    editTextD.getText().clear();
                                    Toast.makeText(getApplicationContext(), "Invalid panel", Toast.LENGTH_SHORT).show();
                                }

                }
                else if(Integer.parseInt(gtype) == 3) {
                                if(CheckDouble()) {
                                }
                                else if (editTextD.getText().length() > 2)
                                {
                                    editTextD.getText().clear();
                                    Toast.makeText(getApplicationContext(), "Invalid panel", Toast.LENGTH_SHORT).show();
                                }

                }
                else if(Integer.parseInt(gtype) == 4) {
                        if(CheckTriple()) {
                        }
                        else if (editTextD.getText().length() > 2)
                        {
                            editTextD.getText().clear();
                            Toast.makeText(getApplicationContext(), "Invalid panel", Toast.LENGTH_SHORT).show();
                        }


                }


                }
            }
        });

        // Checks run in this order: both fields non-empty, points at least 5, the wallet text
        // covers the new points, then the wallet covers the new points plus everything already
        // listed. Only after all of these is the entry validated for its type and added.
        button_add.setOnClickListener(view -> {
            try {
                if(validateEditText()) {
                    // Points below 5 are rejected, while exactly 5 is accepted.
                    if (Integer.parseInt(editTextP.getText().toString()) < 5) {
                        Toast.makeText(getApplicationContext(), "Point should be greater than 5.", Toast.LENGTH_SHORT).show();
                    }
                    else if ((Integer.parseInt(textView_wallet.getText().toString()) - (Integer.parseInt(editTextP.getText().toString()))) < 0) {
                        Toast.makeText(getApplicationContext(), "Insufficient wallet balance", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // ab starts at the new points and adds slot 1 of each existing entry.
                        // Example: wallet 100, listed 40 and 30, new 35 gives ab 105, which is
                        // rejected at the next check.
                        ab = 0;
                        tb = Integer.parseInt(textView_wallet.getText().toString());
                        ab = Integer.parseInt(editTextP.getText().toString());
                        // Enabling submit here brings back a button that an earlier submit with an
                        // empty list had left disabled.
                        button_submit.setEnabled(true);
                        lp = 0;
                        while (lp < list1.size()) {
                            ab = ab + (Integer.parseInt(list1.get(lp)[1]));
                            lp++;
                        }

                        if (list1.size() <= 0) {
                            ab = Integer.parseInt(editTextP.getText().toString());
                        }

                        if ((tb - ab) < 0 || (tb - (Integer.parseInt(editTextP.getText().toString()))) < 0) {
                            Toast.makeText(getApplicationContext(), "Insufficient wallet balance", Toast.LENGTH_SHORT).show();
                        } else {
                            // ischeck runs just before each insert so the entry takes the session
                            // selected at that moment. Jodi also requires exactly two characters;
                            // the pana types require a list match.
                            if (Integer.parseInt(gtype) == 0) {

                                ischeck();
                                list1.add(new String[]{editTextD.getText().toString(), editTextP.getText().toString(), va});
                                recyclerView.setAdapter(adapter);
                            } else if (Integer.parseInt(gtype) == 1) {

                                ischeck();
                                if (editTextD.getText().toString().length() < 2) {
                                    Toast.makeText(getApplicationContext(), "Enter valid number..", Toast.LENGTH_SHORT).show();
                                } else {
                                    list1.add(new String[]{editTextD.getText().toString(), editTextP.getText().toString(), va});
                                    recyclerView.setAdapter(adapter);
                                }

                            } else if (Integer.parseInt(gtype) == 2) {

                                if (CheckSingle()) {
                                    ischeck();
                                    list1.add(new String[]{editTextD.getText().toString(), editTextP.getText().toString(), va});
                                    recyclerView.setAdapter(adapter);
                                } else {
                                    Toast.makeText(getApplicationContext(), "Please enter valid number.", Toast.LENGTH_SHORT).show();
                                }

                            } else if (Integer.parseInt(gtype) == 3) {

                                if (CheckDouble()) {
                                    ischeck();
                                    list1.add(new String[]{editTextD.getText().toString(), editTextP.getText().toString(), va});
                                    recyclerView.setAdapter(adapter);
                                } else {
                                    Toast.makeText(getApplicationContext(), "Please enter valid number.", Toast.LENGTH_SHORT).show();
                                }

                            } else if (Integer.parseInt(gtype) == 4) {

                                if (CheckTriple()) {
                                    ischeck();
                                    list1.add(new String[]{editTextD.getText().toString(), editTextP.getText().toString(), va});
                                    recyclerView.setAdapter(adapter);
                                } else {
                                    Toast.makeText(getApplicationContext(), "Please enter valid number.", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(getApplicationContext(), "Please enter valid number.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                else {
                    Toast.makeText(getApplicationContext(), "Please add games or enter data.", Toast.LENGTH_SHORT).show();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // Both fields are cleared after every tap, whether the entry was accepted or not.
            editTextP.getText().clear();
            editTextD.getText().clear();


        });

    }

    /**
     * Converts list1 into a JSONArray and posts it as one form field named "json" to the games
     * endpoint. Every object carries the same type label and the stored mobile number. list1 is
     * emptied before the request is queued; the request body uses the array already built, so the
     * clear does not affect what is sent.
     */
    private void addToTPG() {


        SharedPreferences settings1 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String mob=settings1.getString("mobile","");
        JSONArray jsonArray = new JSONArray();

        try {
        for(int x=0;x<list1.size();x++)
        {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("amount", list1.get(x)[1]);
                jsonObject.put("type", gametypeplayed);
                jsonObject.put("mobile", mob);
                jsonObject.put("gmnumber", list1.get(x)[0]);
                // gmname joins the game name and the entry's session. Example: name "X" with a
                // Close entry gives "X - Close".
                jsonObject.put("gmname",gameidString+" - "+list1.get(x)[2]);
                jsonArray.put(jsonObject);

        }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        list1.clear();
        String urls = "https://games.example/user/addgames.php";
        // The server's response body is shown as a toast and the progress dialog is closed,
        // whatever the response says.
        final StringRequest stringRequest=new StringRequest(Request.Method.POST, urls, response -> {
            Toast.makeText(getApplicationContext(), response, Toast.LENGTH_SHORT).show();
            loading.dismiss();

        },new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error, not only a connectivity one, closes the progress dialog and
                // shows the connection message. The entries are already gone from list1 by then.
                loading.dismiss();
                Toast.makeText(getApplicationContext(),"Slow/No internet connection", Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            protected Map<String,String> getParams()
            {
                Map<String,String> params = new HashMap<>();
                params.put("json",jsonArray.toString());
                return params;
            }
        };

        // A new queue is made for each submission. The finished-listener stops it after the single
        // request so its worker threads do not stay alive.
        RequestQueue requestQueue= Volley.newRequestQueue(this);
        // Sets the initial timeout argument to 0 and keeps Volley's default retry count and
        // backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        requestQueue.add(stringRequest);

    } // end addToTPG

    /**
     * Sets openPass and closePass to 1 when the current hour and minute are at or past that
     * session's cut-off. Hour 6 acts as the day boundary: hours 0 to 5 count as late in the
     * previous day. Examples with cut-off 15:30: at 15:45 the minutes 45 ≥ 30 give 1, at 14:00
     * gives 0, and at 02:00 gives 1 because 2 < 6 while 15 ≥ 6.
     */
    private void chktime()
    {
        chour = new SimpleDateFormat("HH", Locale.getDefault()).format(new Date());
        cMin = new SimpleDateFormat("mm", Locale.getDefault()).format(new Date());

        if (Integer.parseInt(chour) <= Integer.parseInt(opentimehrfb)) {
                if (Integer.parseInt(chour) < Integer.parseInt(opentimehrfb))
                {
                    // Before 6 AM with a daytime cut-off, that day's cut-off is treated as already
                    // passed the evening before.
                    if(Integer.parseInt(chour) < 6 && Integer.parseInt(opentimehrfb)>=6) {
                        openPass = 1;
                    }
                    else {
                        openPass = 0;
                    }
                }
                else if (Integer.parseInt(chour) == Integer.parseInt(opentimehrfb)) {
                    // In the same hour, the minutes decide. Reaching the cut-off minute exactly
                    // counts as passed.
                    if (Integer.parseInt(cMin) < Integer.parseInt(opentimemnfb))
                        openPass = 0;
                    else
                        openPass = 1;
                }
            }
        else
        {
            // A current hour after the cut-off normally means passed. The exception is a cut-off
            // before 6 AM seen from 6 AM onward: that cut-off is still ahead, after midnight.
            // Example: cut-off 01:00 checked at 23:00 gives 0.
            if(Integer.parseInt(chour) >= 6 && Integer.parseInt(opentimehrfb)<6) {
                openPass =0;
            }
            else {
                openPass = 1;
            }
        }
        // The close session uses the same rules as the open session, with its own hour and minute.
        if (Integer.parseInt(chour) <= Integer.parseInt(closetimehrfb)) {
                if (Integer.parseInt(chour) < Integer.parseInt(closetimehrfb))
                {
                    if(Integer.parseInt(chour) < 6 && Integer.parseInt(closetimehrfb)>=6) {
                        closePass = 1;
                    }
                    else {
                        closePass = 0;
                    }
                }
                else if (Integer.parseInt(chour) == Integer.parseInt(closetimehrfb)) {
                    if (Integer.parseInt(cMin) < Integer.parseInt(closetimemnfb))
                        closePass = 0;
                    else
                        closePass = 1;
                }

        }
        else
        {
            if(Integer.parseInt(chour)>=6 && Integer.parseInt(closetimehrfb)<6)
            {closePass=0;}
            else
            { closePass = 1;}
        }
    }

    @Override
    public void onItemClick(View view, int position) {

    }


    /**
     * Threshold 1 starts suggesting after one character. The adapter gets its own fresh copy of
     * the list.
     */
    private void suggesttriple() {

        ArrayAdapter<String> adapter1  = new ArrayAdapter<>(set_game_point.this, android.R.layout.select_dialog_item, getTriplePana());
        editTextD.setThreshold(1);
        editTextD.setAdapter(adapter1);
    }

    private void suggestdouble() {

        ArrayAdapter<String> adapter1  = new ArrayAdapter<>(set_game_point.this, android.R.layout.select_dialog_item, getDoublePanna());
        editTextD.setThreshold(1);
        editTextD.setAdapter(adapter1);
    }


    private void suggestsingle() {

        ArrayAdapter<String> adapter1  = new ArrayAdapter<>(set_game_point.this, android.R.layout.select_dialog_item, getSinglePana());
        editTextD.setThreshold(1);
        editTextD.setAdapter(adapter1);
    }

    /**
     * If neither button is checked, va keeps whatever it held before, which is null on the first
     * add.
     */
    private void ischeck() {
        if(open.isChecked()) {
            va="Open";
        }
        else if(close.isChecked()) {
            va="Close";
        }
    }

    /**
     * Exact string match on the current text, so "777" matches but "77" or " 777" do not.
     */
    private boolean CheckTriple() {
        if(getTriplePana().contains(editTextD.getText().toString())) {
            return true;
        } else
            {
        return false;
        }
    }

    /**
     * Rebuilds the 90-entry list on every call. That includes each keystroke, because the text
     * watcher calls this method.
     */
    private boolean CheckDouble() {
        if(getDoublePanna().contains(editTextD.getText().toString())) {
            return true;
        } else
        {
            return false;
        }

    }

    /**
     * True only for a full three-character match against the 120-entry single pana list.
     */
    private boolean CheckSingle() {
        if(getSinglePana().contains(editTextD.getText().toString())) {
            return true;
        } else
        {
            return false;
        }

    }

    /**
     * Checks only for non-empty text. Whether the points are numeric is left to the parseInt calls
     * in the add handler and their catch.
     */
    private boolean validateEditText() {
        return !editTextD.getText().toString().isEmpty() && !editTextP.getText().toString().isEmpty();
    }
}
