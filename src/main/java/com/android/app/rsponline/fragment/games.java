/*
 * Shows the list of games and their daily results in a refreshable list, and offers a hidden admin
 * entry point. onCreateView wires the header views from stored preferences and may fire a one-off
 * POST to a clear-results endpoint at hour 7. It then calls loadGames, which fetches the game
 * array and turns each entry into a display row in list plus a numeric schedule row in tlist. The
 * nested adapter binds those rows and, when Play is tapped, re-checks the clock before saving the
 * chosen game's schedule to preferences and opening game_options.
 */
package com.android.app.rsponline.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.app.rsponline.R;
import com.android.app.rsponline.game_options;
import com.android.app.rsponline.user.Home;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both lists below are filled together by loadGames, so index i in list and index i in tlist
 * always describe the same game.
 */
public class games extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Each row holds {title, open label, close label, result text, status flag "0"/"1"/"2",
     * openPass, closePass, subname}; the adapter reads these by index and rewrites columns 5 and 6
     * in place.
     */
    private final List<String[]> list = new ArrayList<>();
    /**
     * Each row holds {open hour, open minute, close hour, close minute} parsed from the server in
     * 24-hour form. The pass checks compare the clock against these values.
     */
    private final List<Integer[]> tlist = new ArrayList<>();
    TextView notifyText, adminNumberText, tv_ttl;
    EditText editText_Pass;
    private int closePass;
    private int openPass;
    /**
     * Per-game scratch fields, overwritten on every loop pass in loadGames. They are only
     * meaningful while the row being built is added to list.
     */
    private String gstatus, subname, title, closeHour, cmin, openDigit, closeDigit, closePanna;
    private String omin, openHour, openPanna, openAmPm, closeAmPm, closeDigitWithHyphen, closePannaWithHyphen,
            openDigitWithHyphen, openPannaWithHyphen;
    private View view;
    private SwipeRefreshLayout refreshLayout;
    /**
     * A press on the title must be held longer than this many milliseconds, 3 seconds, to open the
     * admin dialog.
     */
    private final int longClickDuration = 3000;
    /**
     * Time of the last ACTION_DOWN on the title, in epoch milliseconds. It is compared on
     * ACTION_UP.
     */
    private long then;
    /**
     * Status flag of the row being built: 2 holiday, 1 both open and close times passed, 0
     * otherwise.
     */
    private int msgflag = 0;
    /**
     * Set when the fragment is constructed and refreshed at the start of each loadGames, so the
     * pass checks use the time of the fetch.
     */
    private String chour = new SimpleDateFormat("HH", Locale.getDefault()).format(new Date());
    private String cMin = new SimpleDateFormat("mm", Locale.getDefault()).format(new Date());

    public static Fragment newInstance() {
        return new games();
    }

    public static final String GAMES_URL = "https://games-api.example/fragments/games.php";
    private RecyclerViewAdapter recyclerAdapter;

    private ProgressDialog loading;

    /**
     * Open and close hours converted to the 12-hour clock for the labels, e.g. 0 becomes 12 am, 13
     * becomes 1 pm, 12 stays 12 pm.
     */
    private int oh = 0, ch = 0;

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_games, container, false);
        refreshLayout = view.findViewById(R.id.swipeToRefresh);
        refreshLayout.setOnRefreshListener(this);
        adminNumberText = view.findViewById(R.id.tv_adminno);

        // anum and mobile default to empty strings when no value has been stored, so later string
        // checks never see null.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext());
        String anum = settings.getString("anum", "");
        String mobile = settings.getString("mobile", "");
        adminNumberText.setText("+91 " + anum);
        // Tapping the number opens a chat link built from the country prefix and the stored
        // number, with a prefilled greeting.
        adminNumberText.setOnClickListener(v -> {
            String url = "https://wa.me/91" + anum + "?text=%20Hi%20Mr%20Admin";
            goToWebPage(url);
        });
        notifyText = view.findViewById(R.id.textNotify);
        String ntc = settings.getString("notice", "");
        // Notices shorter than 5 characters hide the banner. The text is still set, so a view
        // shown later would carry it.
        if (ntc.length() < 5) {
            notifyText.setVisibility(View.GONE);
        }
        notifyText.setText(ntc);
        // Selecting the TextView lets a marquee-style text scroll, which only runs on a selected
        // view.
        notifyText.setSelected(true);
        tv_ttl = view.findViewById(R.id.game_title);

        //set longPress action to login as admin
        tv_ttl.setOnTouchListener((v, event) -> {
            // Only the press duration matters. DOWN stamps the start and UP measures the elapsed
            // time against longClickDuration.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                then = System.currentTimeMillis();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                long present = System.currentTimeMillis();
                // Example: DOWN at 10 000 ms and UP at 13 500 ms gives 3 500 > 3 000, so the
                // dialog opens. A release at 13 000 ms gives exactly 3 000, which is not enough.
                if ((present - then) > longClickDuration) {
                    ViewGroup viewGroup = view.findViewById(android.R.id.content);

                    //then we will inflate the custom alert dialog xml that we created
                    View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.admin_dialouge, viewGroup, false);


                    //Now we need an AlertDialog.Builder object
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                    //setting the view of the builder to our custom view that we already inflated
                    builder.setView(dialogView);

                    //finally creating the alert dialog and displaying it
                    builder.setCancelable(true);
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    editText_Pass = dialogView.findViewById(R.id.ppass);

                    dialogView.findViewById(R.id.btn_enter).setOnClickListener(v1 -> {

                        // The admin number is the password.
                        if (editText_Pass.getText().toString().equals(anum)) {
                            // commit() writes synchronously, so adminFlag is already stored as "1"
                            // when Home starts and reads preferences.
                            SharedPreferences settings1 = PreferenceManager.getDefaultSharedPreferences(getContext());
                            SharedPreferences.Editor editor = settings1.edit();
                            editor.putString("adminFlag", "1");
                            editor.commit();
                            Intent intent = new Intent(getContext(), Home.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getContext(), "Wrong password", Toast.LENGTH_SHORT).show();
                        }
                    });
                    // After the dialog opens the listener returns false, leaving the UP event
                    // unconsumed. Every other event returns true and is consumed here.
                    return false;
                }
            }
            return true;
        });


        SimpleDateFormat formatter = new SimpleDateFormat("HH", Locale.getDefault());
        Date date = new Date();
        String h = formatter.format(date);

        // Both bounds are strict, so with "HH" hours this holds only during hour 7, from 07:00 to
        // 07:59.
        if (Integer.valueOf(h) > 6 && Integer.valueOf(h) < 8) {
            // The request is only sent when the stored mobile contains the admin number, for
            // example when both hold the same digits.
            if (mobile.contains(anum)) {
                // POSTs with no parameters, and its success response is ignored. Only failure
                // gives feedback, as a toast.
                StringRequest stringRequest = new StringRequest(Request.Method.POST,
                        "https://games-api.example/plm/clrresult.php",
                        response -> {

                        }
                        , error -> {
                    loading.dismiss();
                    Toast.makeText(getContext(), "Slow/No internet connection", Toast.LENGTH_SHORT).show();
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        return params;
                    }
                };
                RequestQueue requestQueue = Volley.newRequestQueue(getContext());
                // Sets an initial timeout of 0 ms with Volley's default retry count and backoff
                // multiplier.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                        0,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // Each call builds its own queue, and this listener stops it once its single
                // request finishes, whether it succeeded or failed.
                requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
                requestQueue.add(stringRequest);
            }
        }


        // The fetch starts after all header views are wired. The result arrives later on the main
        // thread and fills the RecyclerView inside view.
        loadGames();

        return view;
    }


    /**
     * POSTs to GAMES_URL and rebuilds list and tlist from the JSON array in the response. For each
     * game it works out whether the open and close times have passed, relative to a day that rolls
     * over at 06:00, and sets the result text and status from that. A progress dialog covers the
     * fetch and is dismissed on success, on a parse error or on a network error.
     */
    private void loadGames() {
        // Captures the clock once per fetch, so every game in the response is judged against the
        // same hour and minute.
        chour = new SimpleDateFormat("HH", Locale.getDefault()).format(new Date());
        cMin = new SimpleDateFormat("mm", Locale.getDefault()).format(new Date());

        // The dialog is indeterminate and cancelable, so a back press can dismiss it before the
        // response arrives.
        loading = ProgressDialog.show(getContext(), null, "Getting games...", true, true);
        @SuppressLint("SetTextI18n") StringRequest stringRequest = new StringRequest(Request.Method.POST,
                GAMES_URL,
                response -> {
                    try {
                        // A response that is not a JSON array, or an entry missing any key, throws
                        // JSONException into the catch below. Rows added before the failure stay
                        // in the lists.
                        JSONArray ta = new JSONArray(response);
                        // Both lists are cleared only after the response parses as an array, so a
                        // bad response leaves the previous rows untouched.
                        list.clear();
                        tlist.clear();
                        for (int i = 0; i < ta.length(); i++) {
                            JSONObject sa = ta.getJSONObject(i);
                            title = sa.getString("gname");
                            openHour = sa.getString("openh");
                            omin = sa.getString("openm");
                            closeHour = sa.getString("closeh");
                            cmin = sa.getString("closem");
                            openPanna = sa.getString("orpana");
                            openDigit = sa.getString("ordigit");
                            closePanna = sa.getString("crpana");
                            closeDigit = sa.getString("crdigit");
                            gstatus = sa.getString("gstatus");
                            subname = sa.getString("subname");
                            // Hours and minutes must be integer strings. The schedule row is added
                            // before the checks below, so tlist.get(i) refers to this game.
                            tlist.add(new Integer[]{
                                    Integer.parseInt(openHour),
                                    Integer.parseInt(omin),
                                    Integer.parseInt(closeHour),
                                    Integer.parseInt(cmin)});

                            // Converts to a 12-hour hour and am/pm: 12 stays 12 pm, 13 to 23
                            // subtract 12, 0 becomes 12 am, and 1 to 11 stay am.
                            if (Integer.valueOf(openHour) >= 12) {
                                if (Integer.valueOf(openHour) == 12) {
                                    oh = Integer.valueOf(openHour);
                                } else {
                                    oh = Integer.valueOf(openHour) - 12;
                                }
                                openAmPm = "pm";
                            } else {
                                if (Integer.valueOf(openHour) == 0) {
                                    oh = 12;
                                } else {
                                    oh = Integer.valueOf(openHour);
                                }
                                openAmPm = "am";
                            }
                            if (Integer.valueOf(closeHour) >= 12) {
                                if (Integer.valueOf(closeHour) == 12) {
                                    ch = Integer.valueOf(closeHour);
                                } else {
                                    ch = Integer.valueOf(closeHour) - 12;
                                }
                                closeAmPm = "pm";
                            } else {
                                if (Integer.valueOf(closeHour) == 0) {
                                    ch = 12;
                                } else {
                                    ch = Integer.valueOf(closeHour);
                                }
                                closeAmPm = "am";
                            }
                            // openPass 1 means the open time has passed in a day that starts at
                            // 06:00, so the open result is shown. openPass 0 masks it as "***-"
                            // and "*". Current hour 3 with open hour 10 gives 1, because 10:00
                            // belongs to the day that began at 06:00 yesterday. Current hour 9
                            // with open hour 2 gives 0, because 02:00 is still ahead. At 15:20
                            // with open time 15:30 the minute check gives 0.
                            if (Integer.parseInt(chour) <= tlist.get(i)[0]) {
                                if (Integer.parseInt(chour) < tlist.get(i)[0]) {
                                    if (Integer.parseInt(chour) < 6 && tlist.get(i)[0] >= 6) {
                                        openPass = 1;
                                        openPannaWithHyphen = openPanna + "-";
                                        openDigitWithHyphen = openDigit;
                                    } else {
                                        openPass = 0;
                                        openPannaWithHyphen = "***-";
                                        openDigitWithHyphen = "*";
                                    }
                                } else {

                                    if (Integer.parseInt(chour) == tlist.get(i)[0]) {
                                        if (Integer.parseInt(cMin) < tlist.get(i)[1]) {
                                            openPass = 0;
                                            openPannaWithHyphen = "***-";
                                            openDigitWithHyphen = "*";
                                        } else {
                                            openPannaWithHyphen = openPanna + "-";
                                            openDigitWithHyphen = openDigit;
                                            openPass = 1;
                                        }
                                    }
                                }

                            } else if (Integer.parseInt(chour) >= 6 && tlist.get(i)[0] < 6) {
                                // The clock is past 06:00 but the open hour is before 06:00, so
                                // that time falls later in this 6-to-6 day and has not come yet.
                                openPass = 0;
                                openPannaWithHyphen = "***-";
                                openDigitWithHyphen = "*";
                            } else {
                                openPass = 1;
                                openPannaWithHyphen = openPanna + "-";
                                openDigitWithHyphen = openDigit;
                            }

                            // Same rule as the open check, applied to close hour and minute. The
                            // close part is built digit first, e.g. "7-" + "458", so the full
                            // result reads like "123-67-458", or "***-**-***" when both parts are
                            // masked.
                            if (Integer.parseInt(chour) <= tlist.get(i)[2]) {
                                if (Integer.parseInt(chour) < tlist.get(i)[2]) {
                                    if (Integer.parseInt(chour) < 6 && tlist.get(i)[2] >= 6) {
                                        closePass = 1;
                                        closePannaWithHyphen = closePanna;
                                        closeDigitWithHyphen = closeDigit + "-";
                                    } else {
                                        closePass = 0;
                                        closePannaWithHyphen = "***";
                                        closeDigitWithHyphen = "*-";
                                    }
                                } else {

                                    if (Integer.parseInt(chour) == tlist.get(i)[2]) {
                                        if (Integer.parseInt(cMin) < tlist.get(i)[3]) {
                                            closePass = 0;
                                            closePannaWithHyphen = "***";
                                            closeDigitWithHyphen = "*-";
                                        } else {
                                            closePannaWithHyphen = closePanna;
                                            closeDigitWithHyphen = closeDigit + "-";
                                            closePass = 1;
                                        }
                                    }
                                }

                            } else if (Integer.parseInt(chour) >= 6 && tlist.get(i)[2] < 6) {
                                closePass = 0;
                                closePannaWithHyphen = "***";
                                closeDigitWithHyphen = "*-";
                            } else {
                                closePass = 1;
                                closePannaWithHyphen = closePanna;
                                closeDigitWithHyphen = closeDigit + "-";
                            }

                            // Holiday takes precedence over the times. Otherwise both passes at 1
                            // give 1 (closed), and any pass at 0 gives 0 (running). openPass and
                            // closePass are always 0 or 1 here, so one branch always sets msgflag.
                            if (gstatus.equalsIgnoreCase("holiday")) {
                                msgflag = 2; //for holiday
                            } else if (!gstatus.equalsIgnoreCase("holiday")) {
                                if (openPass == 1 && closePass == 1) {
                                    msgflag = 1;
                                } else if (openPass == 0 || closePass == 0) {
                                    msgflag = 0;
                                }

                            }

                            // Zero-pads to two digits for the labels, e.g. hour 9 becomes "09" and
                            // minute "5" becomes "05", giving "Open 09:05 am".
                            String ohh = oh < 10 ? "0" + oh : String.valueOf(oh);
                            omin = Integer.valueOf(omin) < 10 ? "0" + omin : omin;
                            String chh = ch < 10 ? "0" + ch : String.valueOf(ch);
                            cmin = Integer.valueOf(cmin) < 10 ? "0" + cmin : cmin;

                            // Column order must match the indexes read by onBindViewHolder and by
                            // the Play handler: 4 status, 5 openPass, 6 closePass, 7 subname.
                            list.add(new String[]{
                                    title,
                                    "Open " + ohh + ":" + omin + " " + openAmPm,
                                    "Close " + chh + ":" + cmin + " " + closeAmPm,
                                    openPannaWithHyphen + openDigitWithHyphen + closeDigitWithHyphen + closePannaWithHyphen,
                                    String.valueOf(msgflag),
                                    String.valueOf(openPass),
                                    String.valueOf(closePass),
                                    subname,
                            });

                            // The adapter is rebuilt and attached on each loop pass. Each new
                            // adapter wraps the same list, so the last one shows every row.
                            RecyclerView recyclerView = view.findViewById(R.id.recyclerView_frag_games);
                            recyclerView.setNestedScrollingEnabled(false);
                            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                            recyclerAdapter = new games.RecyclerViewAdapter(list, tlist);
                            recyclerView.setAdapter(recyclerAdapter);
                            loading.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Also reached after an empty array or a parse error, so the progress dialog
                    // closes in every non-network-error case.
                    loading.dismiss();
                }, error -> {
            // Network failures leave list and tlist as they were and only show a toast.
            loading.dismiss();
            Toast.makeText(getContext(), "Slow/No internet connection", Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Sends an empty form body, so the server gets the same request every time.
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // As in onCreateView, this queue serves one request and is stopped once that request
        // finishes.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        requestQueue.add(stringRequest);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The activity title is set here because the fragment's view now exists and the activity
        // is attached.
        this.getActivity().setTitle("Games");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onRefresh() {
        // Refresh does not call loadGames. It starts Home again and clears the spinner at once.
        startActivity(new Intent(getContext(), Home.class));
        refreshLayout.setRefreshing(false);
    }

    /**
     * Opens the URL with ACTION_VIEW. The system picks the app that handles it.
     */
    public void goToWebPage(String yourUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(yourUrl));
        startActivity(intent);
    }


    /**
     * Caches the views of one game card so binding only sets text, colour and listeners.
     */
    private class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private CardView mCardView;
        private TextView textView_title, textView_opentime, textView_closetime, textView_result, textView_gamestatus, textView_play;

        public RecyclerViewHolder(LayoutInflater inflater, ViewGroup container) {
            super(inflater.inflate(R.layout.activity_game_item_view, container, false));
            mCardView = itemView.findViewById(R.id.game_card);
            textView_title = itemView.findViewById(R.id.title_gn);
            textView_opentime = itemView.findViewById(R.id.openTime);
            textView_closetime = itemView.findViewById(R.id.closeTime);
            textView_result = itemView.findViewById(R.id.game_result);
            textView_gamestatus = itemView.findViewById(R.id.game_status);
            textView_play = itemView.findViewById(R.id.playnow);

        }
    }


    /**
     * Binds the rows of list to cards, and on Play re-runs the pass checks against the current
     * clock before allowing entry.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        private List<String[]> mList;
        private List<Integer[]> tlist;
        /**
         * Adapter-level clock and pass values, separate from the fragment's fields of the same
         * names. chktime refreshes them on each call.
         */
        String chour, cMin;
        int openPass, closePass;

        public RecyclerViewAdapter(List<String[]> list, List<Integer[]> tList) {
            this.mList = list;
            this.tlist = tList;
        }


        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            return new RecyclerViewHolder(inflater, parent);
        }

        /**
         * Repeats loadGames' 06:00-rollover pass rules for the row at gamekey using the current
         * time. It writes "1" or "0" into columns 5 and 6 of that row, so the Play handler decides
         * with fresh values. For example, a row loaded at 14:50 with a close time of 15:00 has
         * closePass "0", and a tap at 15:05 makes it "1".
         */
        private void chktime(int gamekey) {
            chour = new SimpleDateFormat("HH", Locale.getDefault()).format(new Date());
            cMin = new SimpleDateFormat("mm", Locale.getDefault()).format(new Date());
            // Column 0 of tlist is the open hour and column 1 the open minute. The branch
            // structure mirrors the open check in loadGames.
            if (Integer.parseInt(chour) <= tlist.get(gamekey)[0]) {
                if (Integer.parseInt(chour) < tlist.get(gamekey)[0]) {
                    if (Integer.parseInt(chour) < 6 && tlist.get(gamekey)[0] >= 6) {
                        openPass = 1;
                        mList.get(gamekey)[5] = "1";
                    } else {
                        openPass = 0;
                        mList.get(gamekey)[5] = "0";
                    }
                } else {
                    if (Integer.parseInt(chour) == tlist.get(gamekey)[0]) {
                        if (Integer.parseInt(cMin) < tlist.get(gamekey)[1]) {
                            openPass = 0;
                            mList.get(gamekey)[5] = "0";
                        } else {
                            openPass = 1;
                            mList.get(gamekey)[5] = "1";
                        }
                    }
                }

            } else if (Integer.parseInt(chour) >= 6 && tlist.get(gamekey)[0] < 6) {
                openPass = 0;
                mList.get(gamekey)[5] = "0";
            } else {
                openPass = 1;
                mList.get(gamekey)[5] = "1";
            }

            // Close check using tlist columns 2 and 3, written to row column 6.
            if (Integer.parseInt(chour) <= tlist.get(gamekey)[2]) {
                if (Integer.parseInt(chour) < tlist.get(gamekey)[2]) {
                    if (Integer.parseInt(chour) < 6 && tlist.get(gamekey)[2] >= 6) {
                        closePass = 1;
                        mList.get(gamekey)[6] = "1";
                    } else {
                        closePass = 0;
                        mList.get(gamekey)[6] = "0";
                    }
                } else {
                    if (Integer.parseInt(chour) == tlist.get(gamekey)[2]) {
                        if (Integer.parseInt(cMin) < tlist.get(gamekey)[3]) {
                            closePass = 0;
                            mList.get(gamekey)[6] = "0";
                        } else {
                            closePass = 1;
                            mList.get(gamekey)[6] = "1";
                        }
                    }
                }

            } else if (Integer.parseInt(chour) >= 6 && tlist.get(gamekey)[2] < 6) {
                closePass = 0;
                mList.get(gamekey)[6] = "0";
            } else {
                closePass = 1;
                mList.get(gamekey)[6] = "1";
            }
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int position) {
            // Columns 0 to 3 hold the ready-made title, labels and result text built in loadGames.
            holder.textView_title.setText(mList.get(position)[0]);
            holder.textView_opentime.setText(mList.get(position)[1]);
            holder.textView_closetime.setText(mList.get(position)[2]);
            holder.textView_result.setText(mList.get(position)[3]);
            // The result view gets the shake animation on every bind.
            holder.textView_result.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shakes));
            // The typeface is loaded from the app assets on each bind and applied to the Play
            // label.
            Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ChunkFive-Regular.otf");
            holder.textView_play.setTypeface(type);
            String str = "";
            // Status "0" means still running: green text, with a blinking Play label.
            if (mList.get(position)[4].equals("0")) {
                str = "Game is running for today";
                holder.textView_gamestatus.setTextColor(Color.parseColor("#41464d"));
                holder.textView_play.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.blink));
                holder.textView_gamestatus.setTextColor(getResources().getColor(R.color.green));
            }
            // Status "1" means both open and close have passed: red text, with the Play label made
            // visible.
            if (mList.get(position)[4].equals("1")) {
                str = "Game is closed for today";
                holder.textView_play.setVisibility(View.VISIBLE);
                holder.textView_gamestatus.setTextColor(getResources().getColor(R.color.red));
            }
            // Status "2" means holiday: orange text. A status outside "0" to "2" leaves the status
            // text empty.
            if (mList.get(position)[4].equals("2")) {
                str = "Declared holiday";
                holder.textView_gamestatus.setTextColor(getResources().getColor(R.color.orange));
            }

            holder.textView_gamestatus.setText(str);

            //Play button action
            holder.textView_play.setOnClickListener(v -> {
                // Reads the clock at tap time. chktime reads it again and uses its own values.
                chour = new SimpleDateFormat("HH", Locale.getDefault()).format(new Date());
                cMin = new SimpleDateFormat("mm", Locale.getDefault()).format(new Date());
                // Refreshes columns 5 and 6 before the checks below. Column 4, the status, still
                // holds the value from the last load.
                chktime(position);
                // The holiday check comes first, so a holiday game never reaches the pass checks
                // or the saved preferences.
                if (mList.get(position)[4].equals("2")) {
                    Toast.makeText(getContext(), "Game declared holiday", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both passes at "1" means the close time has also gone by, so the card switches
                // to closed and the next screen is not opened.
                if (mList.get(position)[5].equals("1") && mList.get(position)[6].equals("1")) {
                    holder.textView_gamestatus.setTextColor(getResources().getColor(R.color.red));
                    holder.textView_gamestatus.setText("Game is closed for today");
                    Toast.makeText(getContext(), "Game is closed", Toast.LENGTH_SHORT).show();
                } else if (mList.get(position)[5].equals("0") || mList.get(position)[6].equals("0")) {
                    // Reached when open or close is still ahead. The values for the next screen go
                    // to default preferences.
                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext());
                    SharedPreferences.Editor editor = settings.edit();
                    // Hours and minutes are stored as decimal strings in 24-hour form, e.g. 15 and
                    // 30, not the padded 12-hour labels.
                    editor.putString("otimehr", String.valueOf(tlist.get(position)[0]));
                    editor.putString("otimemn", String.valueOf(tlist.get(position)[1]));
                    editor.putString("ctimehr", String.valueOf(tlist.get(position)[2]));
                    editor.putString("ctimemn", String.valueOf(tlist.get(position)[3]));
                    editor.putString("gamenm", mList.get(position)[7]);
                    editor.putString("gameOpen", mList.get(position)[5]);
                    editor.putString("gameClose", mList.get(position)[6]);
                    // apply() queues the write, and startActivity follows in the same handler.
                    editor.apply();
                    startActivity(new Intent(getContext(), game_options.class));
                }
            });

        }


        @Override
        public int getItemCount() {
            // Counts the fragment's list, which is the same object passed in as mList, so the
            // count matches the bound rows.
            return list.size();

        }
    }

}
