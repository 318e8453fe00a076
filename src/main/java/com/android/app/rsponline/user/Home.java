/*
 * Main screen. On a fresh start it puts the games fragment in R.id.home_container, and the options
 * menu swaps in the history, transactions, profile, withdrawal or about-us fragment. On every
 * creation it posts the stored "mobile" number to profile.PROFILE_URL and saves the answer's
 * "wallet" field as "walletbalance" in default shared preferences, where game_options and
 * set_game_point read it. A failed request or an unparsable answer leaves the old balance in
 * place.
 */
package com.android.app.rsponline.user;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.app.rsponline.R;
import com.android.app.rsponline.fragment.about_us;
import com.android.app.rsponline.fragment.games;
import com.android.app.rsponline.fragment.history;
import com.android.app.rsponline.fragment.profile;
import com.android.app.rsponline.fragment.transaction_details;
import com.android.app.rsponline.fragment.withdrawal;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the games list and, from its menu, the account screens; each fragment sets the title.
 * Keeps "walletbalance" current from the server for game_options and set_game_point.
 */
public class Home extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Only on first creation: after a rotation the fragment manager restores the current
        // fragment, and replacing it would throw the user back to the games list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.home_container, games.newInstance()).commit();
        }
        // Runs on every creation, rotations included, so the stored balance is refreshed each
        // time.
        readWallet();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment fragment;
        // Each menu tap builds a new fragment, and ids not listed here go to the default handling.
        switch (item.getItemId()) {
            case R.id.menu_history:
                fragment = history.newInstance();
                break;
            case R.id.menu_transactions:
                fragment = transaction_details.newInstance();
                break;
            case R.id.menu_profile:
                fragment = new profile();
                break;
            case R.id.menu_withdraw:
                fragment = new withdrawal();
                break;
            case R.id.menu_about:
                fragment = new about_us();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Back returns to the games list.
        getSupportFragmentManager().beginTransaction().replace(R.id.home_container, fragment).addToBackStack(null).commit();
        return true;
    }

    private void readWallet() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Empty when no login has stored a number, but the request is still sent. Network errors
        // are ignored further down, so the stored balance then stays as it was.
        final String mobile = settings.getString("mobile", "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, profile.PROFILE_URL, response -> {
            try {
                SharedPreferences.Editor editor = settings.edit();
                // Stored as the string the server sends. A missing "wallet" key throws
                // JSONException, and nothing is saved.
                editor.putString("walletbalance", new JSONObject(response).getString("wallet"));
                editor.apply();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(profile.MOBILE, mobile);
                return params;
            }
        };
        // A new queue for each call. The finished listener stops it after its one request so its
        // threads do not linger.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // An initial timeout of 0 ms, which HttpURLConnection treats as no limit, so the request
        // waits on the server instead of timing out.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        requestQueue.add(stringRequest);
    }
}
