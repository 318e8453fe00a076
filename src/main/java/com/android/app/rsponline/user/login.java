/*
 * Login form. After local checks it posts the mobile number and password to the login endpoint.
 * When the body is "1", it saves the number under "mobile" in default shared preferences, opens
 * Home and finishes. Other bodies show a wrong-credentials message, and network or server errors
 * show a connection message; in both cases the form stays open. A separate button opens
 * registration on top of this screen.
 */
package com.android.app.rsponline.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.app.rsponline.R;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

/**
 * Sign-in screen: the backend answers "1" for a known mobile number and password. The number is
 * then stored under "mobile" for the other screens and Home opens.
 */
public class login extends AppCompatActivity {

    EditText emobile, epassword;
    /**
     * Set by each login tap and read by getParams when the request is sent.
     */
    String mobile, password;

    ProgressDialog loading;
    static final String urls = "https://app-backend.example/user/login.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        emobile = findViewById(R.id.login_mobile);
        epassword = findViewById(R.id.login_password);

        // Login is not finished here, so it stays under registration, and OTP's CLEAR_TOP intent
        // can come back to it.
        findViewById(R.id.btn_to_register).setOnClickListener(v ->
                startActivity(new Intent(getApplicationContext(), registration.class)));

        findViewById(R.id.btn_login).setOnClickListener(v -> {
            // Trimmed as registration sends them; the mobile also lowercased.
            mobile = emobile.getText().toString().trim().toLowerCase();
            password = epassword.getText().toString().trim();
            // Only the length is checked. "123456789" (9 characters) is refused, while any 10 or
            // more characters pass, digits or not.
            if (mobile.length() < 10) {
                Toast.makeText(getApplicationContext(), "Enter valid mobile no.", Toast.LENGTH_SHORT).show();
                return;
            } else if (password.isEmpty()) {
                Toast.makeText(getApplicationContext(), "Enter valid password.", Toast.LENGTH_SHORT).show();
                return;
            }
            // The dialog can be cancelled by back or an outside tap, but that does not cancel the
            // request, and its answer is still handled.
            loading = ProgressDialog.show(login.this, null, "Signing in", true, true);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, urls, response -> {
                loading.dismiss();
                if (response.trim().equals("1")) {
                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = settings.edit();
                    // Home and the game screens read the signed-in number from this key.
                    editor.putString("mobile", mobile);
                    editor.apply();
                    startActivity(new Intent(getApplicationContext(), Home.class));
                    // Finished so that back from Home does not return to this form.
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Wrong mobile no or password", Toast.LENGTH_SHORT).show();
                }
            }, error -> {
                loading.dismiss();
                Toast.makeText(getApplicationContext(), "Slow/No internet connection", Toast.LENGTH_SHORT).show();
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("mobile", mobile);
                    params.put("password", password);
                    return params;
                }
            };
            // The same one-shot queue as elsewhere: it is stopped after its request and has a 0 ms
            // (no limit) timeout.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
            requestQueue.add(stringRequest);
        });
    }
}
