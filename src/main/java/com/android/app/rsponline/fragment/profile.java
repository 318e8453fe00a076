/*
 * Fills the profile screen from the server. onViewCreated binds four text views, shows a
 * cancelable spinner, and posts the mobile number saved in default shared preferences to the
 * profile endpoint. The response listener expects a JSON object and writes its name, mobile, email
 * and id fields into the views behind fixed labels. Both listeners close the spinner, and the
 * queue is stopped once the single request finishes.
 */
package com.android.app.rsponline.fragment;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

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

import org.json.JSONException;
import org.json.JSONObject;

public class profile extends Fragment {
    TextView nameText;
    TextView mobileText;
    TextView emailText;
    TextView userIdText;

    ProgressDialog loading;
    public static final String PROFILE_URL = "https://app-server.example/user/profile.php";

    public static final String MOBILE = "mobile";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Profile");
        // These views are looked up through the activity, not through the view passed in. They are
        // kept in fields so the response listener can write to them later.
        nameText = getActivity().findViewById(R.id.name);
        mobileText = getActivity().findViewById(R.id.mobile);
        emailText = getActivity().findViewById(R.id.email);
        userIdText = getActivity().findViewById(R.id.user_id);
        loading = new ProgressDialog(getContext());
        loading.setCancelable(true);
        loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loading.setMessage("Loading...");
        loading.show();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Final so the anonymous getParams can capture it. It is empty when nothing has been saved
        // under this key.
        final String mobile = settings.getString(MOBILE, "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, PROFILE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A missing key throws on its own line. Views set on the lines before
                            // keep their new text, and the views after it stay unchanged.
                            JSONObject jObject = new JSONObject(response);
                            nameText.setText("Name -> " +jObject.getString("name"));
                            mobileText.setText("Mobile -> " +jObject.getString("mobile"));
                            emailText.setText("Email -> " +jObject.getString("email"));
                            // The id is shown between a fixed prefix and a fixed suffix, not on
                            // its own.
                            userIdText.setText("Unique ID -> hY" +jObject.getString("id") + "v7J");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached after both success and a caught parse failure, so the spinner
                        // never stays open after a reply.
                        loading.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        // The dialog's context is used for the toast even though the dialog has
                        // just been dismissed.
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
        // A new queue is made for this one request. The finished listener stops it afterwards, so
        // repeated visits to this screen do not pile up running queues.
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        requestQueue.add(stringRequest);
    }
}
