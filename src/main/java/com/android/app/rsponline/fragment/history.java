/*
 * Shows the user's game history as a scrolling list of cards. onCreateView reads the saved mobile
 * number from default shared preferences and calls readHistory, which shows a spinner and posts
 * that number to the history endpoint. The reply must be a JSON array, and each object becomes a
 * five-string row in the list field. The inner adapter binds those rows, by position, onto
 * RecyclerViewHolder cards. The inflated view and the list are kept in fields so that the response
 * callback can still reach them after onCreateView has returned.
 */
package com.android.app.rsponline.fragment;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.app.rsponline.R;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class history extends Fragment {
    View view;
    /**
     * Each row holds, in order, game name, type, date, number and amount. onBindViewHolder reads
     * them by the indexes 0 to 4, so the order built in onResponse and the indexes in the binder
     * must change together.
     */
    List<String[]> list = new ArrayList<>();
    private ProgressDialog loading;
    public static final String HISTORY_URL = "https://app-server.example/user/history.php";
    public static final String MOBILE = "mobile";
    /**
     * Set from preferences before readHistory runs, so getParams sends the saved number. If the
     * key is absent it stays empty, and the request is still sent with an empty value.
     */
    String mobile = "";

    public static Fragment newInstance() {
        return new history();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because the response listener looks up the RecyclerView through it after
        // this method has returned.
        this.view = inflater.inflate(R.layout.fragment_history, container, false);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext());
        mobile = settings.getString(MOBILE, "");
        // Only starts the request. Volley delivers the reply to the listeners on the main thread
        // later, after the view has been returned.
        readHistory();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        getActivity().setTitle("History");
        super.onViewCreated(view, savedInstanceState);
    }

    public void readHistory() {
        // Indeterminate and cancelable. Both listeners dismiss it, so it closes on success, on a
        // parse failure and on a network error.
        loading = ProgressDialog.show(getContext(), null, "Please wait...", true, true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, HISTORY_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray ta = new JSONArray(response);
                            // Reached only after the body parses as an array, so a malformed reply
                            // leaves the earlier rows in place. A missing key in any object throws
                            // inside the loop and keeps the rows added before it.
                            list.clear();
                            RecyclerView recyclerView = view.findViewById(R.id.recycler_his);
                            recyclerView.setNestedScrollingEnabled(false);
                            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                            for (int i = 0; i < ta.length(); i++) {
                                JSONObject sa = ta.getJSONObject(i);
                                String gameName = sa.getString("gmname");
                                String type = sa.getString("gtype");
                                String date = sa.getString("datetime");
                                String gNumber = sa.getString("gmnumber");
                                String amount = sa.getString("amount");
                                list.add(new String[]{gameName, type, date, gNumber, amount});
                                // With an empty array the loop body never runs, so no adapter is
                                // attached and nothing is listed.
                                recyclerView.setAdapter(new RecyclerViewAdapter(list));
                            }
                        } catch (JSONException e) {
                            // A parse failure is only logged; the dialog is still dismissed below.
                            e.printStackTrace();
                        }
                        loading.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        // The dialog's context is used for the toast because this callback has no
                        // other context to hand.
                        Toast.makeText(loading.getContext(), "Slow/No internet connection", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these as a form-encoded POST body with the single key mobile.
                Map<String, String> params = new HashMap<>();
                params.put(MOBILE, mobile);
                return params;
            }
        };
        // A new queue is made for each call. The finished listener below stops it once this one
        // request completes, so its threads do not stay alive.
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        // The first argument is the initial timeout in milliseconds, set to 0. The retry count and
        // backoff multiplier are Volley's defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        requestQueue.add(stringRequest);
    }

    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        private List<String[]> mList;

        public RecyclerViewAdapter(List<String[]> mList) {
            this.mList = mList;
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            return new RecyclerViewHolder(inflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int i) {
            // Each label is prefixed to the value, e.g. an amount of 50 shows as Point : 50.
            holder.textView_amount.setText("Point : " + mList.get(i)[4]);
            holder.textView_type.setText("Type : " + mList.get(i)[1]);
            holder.textView_date.setText("Date : " + mList.get(i)[2]);
            holder.textView_gm_nm.setText("Game Type : " + mList.get(i)[0]);
            holder.textView_number.setText("Number : " + mList.get(i)[3]);
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private CardView mCardView;
        private TextView textView_amount;
        private TextView textView_type;
        private TextView textView_date;
        private TextView textView_number;
        private TextView textView_gm_nm;
        EditText his_msg;

        public RecyclerViewHolder(LayoutInflater inflater, ViewGroup container) {
            // Inflates one history card for each holder. The text views are found once here and
            // reused every time the holder is rebound to a new row.
            super(inflater.inflate(R.layout.history_card, container, false));
            mCardView = itemView.findViewById(R.id.history_card);
            textView_amount = itemView.findViewById(R.id.amount_his);
            textView_type = itemView.findViewById(R.id.game_type_his);
            textView_date = itemView.findViewById(R.id.date_his);
            textView_number = itemView.findViewById(R.id.numbers_text);
            textView_gm_nm = itemView.findViewById(R.id.Game_his);
        }
    }
}
