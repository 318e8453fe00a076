/*
 * Lists the user's wallet transactions as cards. onCreateView reads the saved mobile number from
 * default shared preferences and calls readTrasactions, which shows a spinner and posts that
 * number to the transactions endpoint. Each object of the returned JSON array becomes a
 * seven-string row in the list field. The inner adapter then picks an icon, colours and a caption
 * from the row's flag and fills the card's text views. The view field lets the asynchronous
 * callback reach the RecyclerView, and msg is scratch text written while binding.
 */
package com.android.app.rsponline.fragment;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class transaction_details extends Fragment {
    View view;
    /**
     * Row layout read by onBindViewHolder: 0 amount, 1 status in parentheses, 2 type, 3 date, 4
     * flag, 5 game name, 6 game number. Building the rows and reading them must keep this order.
     */
    List<String[]> list = new ArrayList<>();
    private ProgressDialog loading;
    public static final String TRANSACTIONS_URL = "https://app-server.example/user/transactions.php";
    public static final String MOBILE = "mobile";
    String mobile = "";
    /**
     * Written only by the three fixed-caption branches of onBindViewHolder, just before it is
     * shown. It carries nothing from one bind to the next.
     */
    String msg;

    public static Fragment newInstance() {
        return new transaction_details();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field so the response listener can find the RecyclerView after this method
        // returns.
        this.view = inflater.inflate(R.layout.fragment_transactions, container, false);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext());
        mobile = settings.getString(MOBILE, "");
        // Starts the request. The list is filled later, when Volley delivers the reply on the main
        // thread.
        readTrasactions();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        getActivity().setTitle("Transaction Details");
        super.onViewCreated(view, savedInstanceState);
    }

    public void readTrasactions() {
        // Indeterminate and cancelable. Both listeners dismiss it whatever the outcome.
        loading = ProgressDialog.show(getContext(), null, "Please wait...", true, true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, TRANSACTIONS_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray ta = new JSONArray(response);
                            // Reached only after the body parses as an array, so a malformed reply
                            // keeps the old rows. A missing key inside the loop keeps the rows
                            // added before it.
                            list.clear();
                            RecyclerView recyclerView = view.findViewById(R.id.recyclerView_frag);
                            recyclerView.setNestedScrollingEnabled(false);
                            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                            for (int i = 0; i < ta.length(); i++) {
                                JSONObject sa = ta.getJSONObject(i);
                                String amount = sa.getString("amount");
                                String status = sa.getString("status");
                                String type = sa.getString("types");
                                String date = sa.getString("datetime");
                                String flag = sa.getString("flag");
                                String gameName = sa.getString("gname");
                                String gNumber = sa.getString("gnumber");
                                // The status is wrapped here, so the binder shows it unchanged.
                                // E.g. a status of success becomes (success).
                                list.add(new String[]{amount, "(" + status + ")", type, date, flag, gameName, gNumber});
                                // With an empty array this line never runs, so no adapter is
                                // attached and nothing is listed.
                                recyclerView.setAdapter(new RecyclerViewAdapter(list));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after success and after a logged parse failure alike.
                        loading.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(loading.getContext(), "Slow/No internet connection", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(MOBILE, mobile);
                return params;
            }
        };
        // A new queue is made for each call and stopped by the finished listener once this single
        // request completes.
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        // The initial timeout is 0 milliseconds. The retry count and backoff multiplier are
        // Volley's defaults.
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
            // The flag picks the look. 0 and 3 get a green status and the incoming icon, and 1
            // gets a red status and the outgoing icon, each with a fixed red caption. Any other
            // value, such as 2, falls to the last branch.
            if (mList.get(i)[4].equals("0")) {
                msg = "Money added by admin";
                holder.textView_status.setTextColor(getResources().getColor(R.color.green));
                holder.imageView_status.setImageResource(R.drawable.incoming);
                holder.textView_name.setTextColor(getResources().getColor(R.color.red));
                holder.textView_name.setText(msg);
            } else if (mList.get(i)[4].equals("1")) {
                msg = "Money withdrwan by admin";
                holder.textView_status.setTextColor(getResources().getColor(R.color.red));
                holder.imageView_status.setImageResource(R.drawable.outgoing);
                holder.textView_name.setTextColor(getResources().getColor(R.color.red));
                holder.textView_name.setText(msg);
            } else if (mList.get(i)[4].equals("3")) {
                msg = "Won against game";
                holder.textView_status.setTextColor(getResources().getColor(R.color.green));
                holder.imageView_status.setImageResource(R.drawable.incoming);
                holder.textView_name.setTextColor(getResources().getColor(R.color.red));
                holder.textView_name.setText(msg);
            } else {
                // Every branch sets the status colour, the icon, the caption colour and the
                // caption text. Keep it so, because holders are recycled and any of these left
                // unset would show the previous row's value.
                holder.textView_status.setTextColor(getResources().getColor(R.color.red));
                holder.imageView_status.setImageResource(R.drawable.outgoing);
                holder.textView_name.setTextColor(getResources().getColor(R.color.text));
                holder.textView_name.setText(mList.get(i)[5]);
            }
            // Set on every bind after the branch, so a recycled card never keeps text from an
            // earlier row.
            holder.textView_amount.setText(mList.get(i)[0]);
            holder.textView_status.setText(mList.get(i)[1]);
            holder.textView_date.setText(mList.get(i)[3]);
            holder.textView_type.setText(mList.get(i)[2]);
            // A leading space separates the game number from the text beside it on the card.
            holder.textView_digit.setText(" " + mList.get(i)[6]);
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private CardView mCardView;
        private ImageView imageView_status;
        private TextView textView_amount;
        private TextView textView_status;
        private TextView textView_type;
        private TextView textView_date;
        private TextView textView_message;
        private TextView textView_number;
        private TextView textView_name;
        private TextView textView_digit;

        /**
         * Leaves every view field null. The adapter only ever uses the inflating constructor
         * below.
         */
        public RecyclerViewHolder(View itemView) {
            super(itemView);
        }

        public RecyclerViewHolder(LayoutInflater inflater, ViewGroup container) {
            // Inflates one transaction card. Its views are found once here and reused on each
            // rebind.
            super(inflater.inflate(R.layout.transaction_ls, container, false));
            mCardView = itemView.findViewById(R.id.card_container);
            imageView_status = itemView.findViewById(R.id.status);
            textView_amount = itemView.findViewById(R.id.transaction_amount);
            textView_status = itemView.findViewById(R.id.transaction_status);
            textView_type = itemView.findViewById(R.id.ts_type);
            textView_date = itemView.findViewById(R.id.transaction_date);
            textView_message = itemView.findViewById(R.id.ts_message);
            textView_number = itemView.findViewById(R.id.ts_number);
            textView_name = itemView.findViewById(R.id.ts_game_name);
            textView_digit = itemView.findViewById(R.id.ts_number);
        }
    }
}
