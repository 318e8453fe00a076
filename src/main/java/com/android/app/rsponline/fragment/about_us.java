/*
 * Shows the About Us page, filling its contact field from the "appnum" preference that the splash
 * screen stores from the server reply.
 */
package com.android.app.rsponline.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.app.rsponline.R;

public class about_us extends Fragment {

    View view;
    TextView contactNumberText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_about, container, false);

        contactNumberText = view.findViewById(R.id.contact_no);

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext());
        String appnum = settings.getString("appnum","");

        // With no stored number, the empty-string default leaves just the "+91 " prefix on screen.
        contactNumberText.setText("+91 "+appnum);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the host activity's title each time this fragment's view is created.
        getActivity().setTitle("About Us");
    }
}
