/*
 * Runs once at launch: it sends a single POST with no parameters to a fixed endpoint. On a
 * parseable JSON reply it stores five server-supplied strings in default shared preferences, then
 * opens the login screen and closes itself. The Firebase instance token is fetched asynchronously
 * from inside that reply handler, copied to the clipboard and saved under "token". A network
 * error, or a reply missing any of the five keys, leaves the user on this screen with at most a
 * toast.
 */
package com.android.app.rsponline;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.app.rsponline.user.login;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends AppCompatActivity {
    /**
     * Both fields hold the same Firebase token once the success listener fires, and stay null
     * until then.
     */
    String token;

    String deviceToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash_screen);

        DeleteCache.deleteCache(getApplicationContext());


        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://service.example/user/rawdat.php", response -> {
                    try {
                        JSONObject jObject = new JSONObject(response);
                        // getString throws JSONException when a key is absent, so one missing key
                        // skips all the storing and the navigation below.
                        String adminnumber = jObject.getString("adminnumber");
                        String appnumber = jObject.getString("appnumber");
                        String wnumber = jObject.getString("whatsappnumber");
                        String vcode = jObject.getString("versioncode");
                        String notice = jObject.getString("notice");

                        // The listener is registered here but runs later on the main thread, after
                        // this handler has already started login and finished, so the "token"
                        // preference is written after the next screen has been launched.
                        FirebaseInstanceId.getInstance().getInstanceId()
                                .addOnSuccessListener( instanceIdResult -> {
                                    deviceToken = instanceIdResult.getToken();
                                    token = deviceToken;
                                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                    ClipData clip = ClipData.newPlainText("hello", deviceToken);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        // Sensitive: the system and keyboards neither show nor keep the token.
                                        PersistableBundle extras = new PersistableBundle();
                                        extras.putBoolean(ClipDescription.EXTRA_IS_SENSITIVE, true);
                                        clip.getDescription().setExtras(extras);
                                    }
                                    clipboard.setPrimaryClip(clip);
                                    SharedPreferences settings1 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                    SharedPreferences.Editor editor12 = settings1.edit();
                                    editor12.putString("token", deviceToken);
                                    editor12.apply();
                                });

                        // apply writes to disk asynchronously, but the in-memory preferences are
                        // updated at once, so the login screen can read these keys immediately.
                        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("anum", adminnumber);
                        editor.putString("appnum", appnumber);
                        editor.putString("wnum", wnumber);
                        editor.putString("vcode", vcode);
                        editor.putString("notice", notice);
                        editor.apply();

                        final String timezn = TimeZone.getDefault().getID();

                        // Only the three listed zone IDs pass; any other zone shows the notice,
                        // yet the code still goes on to open login.
                        if (!(timezn.equals("Asia/Kolkata") || timezn.equals("Asia/Calcutta") || timezn.equals("Asia/Mumbai"))){
                            Toast.makeText(getApplicationContext(), "Not Available in your region", Toast.LENGTH_LONG).show();
                        }

                        startActivity(new Intent(getApplicationContext(), login.class));
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }, error -> {
            // No retry or navigation happens here, so the splash screen stays up after a failure.
            Toast.makeText(getApplicationContext(), "Slow/No internet connection", Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                // An empty map makes the POST carry no form fields.
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(SplashScreen.this);
        // DEFAULT_MAX_RETRIES, 1, means the request is sent at most twice.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The queue is created just for this request, so stopping it once the request finishes,
        // after any retry, shuts down its worker threads.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        requestQueue.add(stringRequest);

    }
}
