/*
 * Lets the user ask for a withdrawal by sending a prefilled chat message. onViewCreated reads a
 * contact number and the registered mobile from default shared preferences, fetches a notice text
 * from the server into tv_admin, and wires the send button. A click is accepted only when the
 * device uses automatic network time and its default time zone ID is one of three listed IDs. Then
 * a positive whole amount builds a send link carrying the contact number, the amount and the
 * registered mobile. The link is opened in the com.whatsapp package when that app can handle it.
 */
package com.android.app.rsponline.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.app.rsponline.R;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class withdrawal extends Fragment {
    EditText amt;
    TextView adminText;


    Button sendreq;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_withdrawal, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Withdraw request");

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Empty if no value was saved under wnum. The link is still built with it in that case.
        String whatsappNumber = settings.getString("wnum","");
        String regmob = settings.getString("mobile","");

        // The amount field is looked up through the activity, while the notice view comes from
        // this fragment's own view.
        amt = getActivity().findViewById(R.id.editText_amount);
        adminText = getView().findViewById(R.id.tv_admin);

        // Posts an empty parameter map. The reply must be a JSON object whose wtxt field is shown
        // unchanged as the notice.
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app-server.example/user/rawdat.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObject = new JSONObject(response);
                            String wtxt = jObject.getString("wtxt");
                            adminText.setText(wtxt);
                        } catch (JSONException e) {
                            // A bad reply leaves the notice text as it was in the layout.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // This screen has no dialog, so the notice view's context is used for the
                        // toast.
                        Toast.makeText(adminText.getContext(), "Slow/No internet connection", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        // A new queue for this one request, stopped by the finished listener once it completes.
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        requestQueue.add(stringRequest);

        sendreq=getActivity().findViewById(R.id.button_waShare);
        sendreq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    String timezn = TimeZone.getDefault().getID();

                    // AUTO_TIME reads 1 when the system clock follows network time. getInt throws
                    // SettingNotFoundException if the setting is absent; below, that exception is
                    // only logged and the user sees no message.
                    if(Settings.Global.getInt(getActivity().getContentResolver(),Settings.Global.AUTO_TIME) == 1 && (timezn.equals("Asia/Kolkata") || timezn.equals("Asia/Calcutta") || timezn.equals("Asia/Mumbai"))) {

                        String amtt = amt.getText().toString();

                        if (amtt.isEmpty()) {
                            Toast.makeText(getContext(), "Enter amount to be withdraw", Toast.LENGTH_SHORT).show();
                        } else {
                            // parseInt throws NumberFormatException on input such as 10.5, abc or
                            // values beyond int range, and the catch below shows the same prompt.
                            // Zero and negative amounts are turned away here.
                            if (Integer.parseInt(amtt) <= 0) {
                                Toast.makeText(getContext(), "Enter amount to be withdraw", Toast.LENGTH_SHORT).show();
                            } else {
                                // %0A puts line breaks into the message. E.g. an amount of 500
                                // gives Amount - 500, then the registered number on the next line,
                                // then a details heading.
                                String url = "https://api.whatsapp.com/send?phone=91" + whatsappNumber + "&text=Amount - " + amtt + "%0ARegistered no - " + regmob + "%0A%0A DETAILS %0A%0A";
                                sendToWhatsApp(url);
                            }
                        }
                    }else{
                        Toast.makeText(getActivity().getApplicationContext(),"Please set updated Date & Time", Toast.LENGTH_SHORT).show();
                    }
                }catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }catch (NumberFormatException e) {
                    Toast.makeText(getContext(), "Enter amount to be withdraw", Toast.LENGTH_SHORT).show();
                }
            }

            private void sendToWhatsApp(String url) {
                // The MAIN action passed here is replaced by ACTION_VIEW on the next line. Pinning
                // the package makes the link go only to that app.
                Intent sendIntent = new Intent("android.intent.action.MAIN");
                sendIntent.setAction(Intent.ACTION_VIEW);
                sendIntent.setPackage("com.whatsapp");
                sendIntent.setData(Uri.parse(url));

                // If no activity in that package can handle the link, the click does nothing and
                // shows no message.
                if (sendIntent.resolveActivity(getContext().getPackageManager()) != null) {
                    startActivity(sendIntent);
                }
            }
        });


    }
}
