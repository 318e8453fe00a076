/*
 * Second step of sign-up. The extras from the registration screen carry the account fields and,
 * under "code", the Firebase phone verification id. Verify signs in to Firebase with a credential
 * built from that id and the typed code, and only on success does register() post mobile, name,
 * email, password and "did" to the register endpoint. An answer of "1" means the account was
 * created, and the login screen is brought back. Any other answer is reported as an
 * already-registered number.
 */
package com.android.app.rsponline.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Checks the code sent by phone against the verification id from registration, then creates the
 * account with the fields registration passed on, and returns to login.
 */
public class OTP extends AppCompatActivity {

    EditText ecode;
    /**
     * Filled once from the launching intent in onCreate and read later by register() when the
     * request is sent.
     */
    String monum, name, email, pass, did, code;

    ProgressDialog loading;
    static final String urls = "https://app-backend.example/user/register.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_otp);
        ecode = findViewById(R.id.otp_code);
        Intent intent = getIntent();
        monum = intent.getStringExtra("monum");
        name = intent.getStringExtra("name");
        email = intent.getStringExtra("email");
        pass = intent.getStringExtra("pass");
        did = intent.getStringExtra("did");
        code = intent.getStringExtra("code");

        findViewById(R.id.btn_verify).setOnClickListener(v -> {
            String otp = ecode.getText().toString().trim();
            // Only emptiness is checked here, and Firebase decides whether the code is right.
            if (otp.isEmpty()) {
                Toast.makeText(getApplicationContext(), "Enter verification code.", Toast.LENGTH_SHORT).show();
                return;
            }
            // The dialog stays up through both the Firebase check and the register request.
            // Whichever step ends the flow dismisses it.
            loading = ProgressDialog.show(OTP.this, null, "Verifying", true, true);
            // getCredential takes the verification id first and the user's typed code second.
            FirebaseAuth.getInstance().signInWithCredential(PhoneAuthProvider.getCredential(code, otp))
                    .addOnCompleteListener(this, task -> {
                        // The listener is bound to this activity, so it is removed when the
                        // activity stops before Firebase answers.
                        if (task.isSuccessful()) {
                            register();
                        } else {
                            loading.dismiss();
                            Toast.makeText(getApplicationContext(), "Invalid verification code", Toast.LENGTH_SHORT).show();
                        }
                    });
        });
    }

    private void register() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urls, response -> {
            loading.dismiss();
            // Success is the body "1" with surrounding whitespace ignored. Every other body,
            // including any error text from the server, gets the same already-registered message.
            if (response.trim().equals("1")) {
                Toast.makeText(getApplicationContext(), "Registered successfully", Toast.LENGTH_SHORT).show();
                // Back to the login screen that started registration, closing the screens above it.
                Intent intent = new Intent(getApplicationContext(), login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "Pre-registered mobile no", Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            loading.dismiss();
            // Any Volley error lands here with the same message, including an HTTP error status
            // from the server.
            Toast.makeText(getApplicationContext(), "Slow/No internet connection", Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("mobile", monum);
                params.put("name", name);
                params.put("email", email);
                params.put("password", pass);
                params.put("did", did);
                // Sent as a form body. getParams runs when the request goes out, after onCreate
                // has set these fields.
                return params;
            }
        };
        // One queue for this request, stopped once it finishes, with the same 0 ms (no limit)
        // timeout as the other screens.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        requestQueue.add(stringRequest);
    }
}
