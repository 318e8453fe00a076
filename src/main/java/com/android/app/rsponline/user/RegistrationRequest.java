/*
 * Volley string request whose POST form parameters, the mobile number and device ID, are read from
 * the registration activity's fields only when Volley builds the body, so those fields must be
 * assigned before queuing.
 */
package com.android.app.rsponline.user;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class RegistrationRequest extends StringRequest {

    final registration activity;

    RegistrationRequest(registration activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener error) {
        super(method, url, listener, error);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() {

        Map<String, String> params = new HashMap<>();
        params.put("mob", activity.mobile);
        params.put("did", activity.div_id);
        return params;
    }
}
