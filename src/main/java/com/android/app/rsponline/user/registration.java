/*
 * Runs the sign-up screen: a button click reads and checks the form, then POSTs the mobile number
 * and device ID through RegistrationRequest to ask the backend whether either is already
 * registered. A reply containing "0" starts Firebase phone verification for the number with a +91
 * prefix. Once the code is sent, the form values and verification ID are passed to OTP. The form
 * values live in fields shared by the click handler, RegistrationRequest and the verification
 * callbacks, and whichever of these ends the flow dismisses the progress dialog opened on click.
 */
package com.android.app.rsponline.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.app.rsponline.R;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.concurrent.TimeUnit;

public class registration extends AppCompatActivity {

    EditText ename, eemail, emobile, epassword;
    CheckBox chkbox;
    /**
     * Filled on each register click; RegistrationRequest reads mobile and div_id, and onCodeSent
     * forwards all five to OTP.
     */
    String name, semail, mobile, password, div_id;
    ImageView imageView;
    Button register;
    private String android_id;

    ProgressDialog loading;
    static final String urls = "https://app-backend.example/user/cnumandid.php";

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_registration);
        ename = findViewById(R.id.editText_digit);
        eemail = findViewById(R.id.user_email);
        emobile = findViewById(R.id.mobile_user);
        epassword = findViewById(R.id.user_password);
        chkbox = findViewById(R.id.terms_checkbox);
        imageView = findViewById(R.id.register_Back);
        imageView.setOnClickListener(v -> {
            finish();
        });
        // Device identifier from Settings.Secure, read once here and copied into div_id on each
        // click so it is sent as the device ID.
        android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        register = findViewById(R.id.btn_register);
        register.setOnClickListener(v -> {
            // Every field is trimmed and all but the password lowercased, so a name "Abc " is sent
            // as "abc".
            name = ename.getText().toString().trim().toLowerCase();
            semail = eemail.getText().toString().trim().toLowerCase();
            mobile = emobile.getText().toString().trim().toLowerCase();
            password = epassword.getText().toString().trim();
            div_id = android_id;
            if (name.isEmpty()) {
                Toast.makeText(registration.this.getApplicationContext(), "Enter valid name.", Toast.LENGTH_SHORT).show();
                return;
            } else if (!(mobile.isEmpty() || mobile.length() < 10)) {
                // Only a non-empty password is required, so a single character passes.
                if (password.isEmpty() || password.length() < 1) {
                    Toast.makeText(registration.this.getApplicationContext(), "Enter valid password.", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!chkbox.isChecked()) {
                    Toast.makeText(registration.this.getApplicationContext(), "Please accept terms and conditions.", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Cancelable dialog kept in a field so the response, error and Firebase
                    // callbacks can dismiss it.
                    loading = ProgressDialog.show(registration.this, null, "Getting user", true, true);
                    // Inside the lambda, this is the activity, which RegistrationRequest uses to
                    // read mobile and div_id.
                    StringRequest stringRequest = new RegistrationRequest(this, Request.Method.POST, urls, response -> {
                        // These are substring tests checked in order, so a reply such as "10"
                        // takes the pre-registered mobile branch before "0" is ever tested.
                        if (response.contains("1")) {
                            Toast.makeText(registration.this.getApplicationContext(), "Pre-registered mobile no", Toast.LENGTH_SHORT).show();
                            loading.dismiss();
                        } else if (response.contains("2")) {
                            Toast.makeText(registration.this.getApplicationContext(), "Pre-registered device to another account", Toast.LENGTH_SHORT).show();
                            loading.dismiss();
                        } else if (response.contains("0")) {
                            // The dialog stays up here; onCodeSent or onVerificationFailed
                            // dismisses it later.
                            sendcode("+91" + mobile);
                        }

                    }, error -> {
                        loading.dismiss();
                        // Concatenating with an empty string turns a null error message into the
                        // text "null" rather than passing null to makeText.
                        Toast.makeText(getApplicationContext(), "" + error.getMessage(), Toast.LENGTH_SHORT).show();
                    });
                    // A new queue is made per click and stopped once its single request finishes,
                    // so its dispatcher threads do not keep running.
                    RequestQueue requestQueue = Volley.newRequestQueue(this);
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
                    requestQueue.add(stringRequest);
                }
            } else {
                Toast.makeText(registration.this.getApplicationContext(), "Enter valid mobile no.", Toast.LENGTH_SHORT).show();
                return;
            }
        });
    }

    private void sendcode(String num) {
        // Asks Firebase to send an SMS code to a number such as "+919876543210", with a 60-second
        // timeout and this activity as the callback host.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(num, 60, TimeUnit.SECONDS, this, mCallbacks);
    }

    /**
     * Callbacks for the verification started in sendcode; a failure dismisses the dialog and shows
     * Firebase's message.
     */
    PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {

        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            loading.dismiss();
            Toast.makeText(registration.this.getApplicationContext(), e.getMessage() + "\nerror", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            super.onCodeSent(verificationId, forceResendingToken);
            // Hands the form values and verification ID to OTP, tagged with type "register", then
            // dismisses the dialog.
            Intent intent = new Intent(registration.this.getApplicationContext(), OTP.class);
            intent.putExtra("monum", mobile);
            intent.putExtra("name", name);
            intent.putExtra("email", semail);
            intent.putExtra("pass", password);
            intent.putExtra("did", div_id);
            intent.putExtra("code", verificationId);
            intent.putExtra("type", "register");
            startActivity(intent);
            loading.dismiss();
            Toast.makeText(getApplicationContext(), "Varification code sent", Toast.LENGTH_SHORT).show();
        }
    };

}
