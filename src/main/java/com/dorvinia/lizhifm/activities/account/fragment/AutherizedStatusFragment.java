/*
 * Inflates one shared status layout and leaves its text and button to subclasses. statusText gives
 * the string resource. buttonClick both decides whether the button is shown and becomes its
 * listener.
 */
package com.dorvinia.lizhifm.activities.account.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;

/**
 * The result panel of identity upload: a status text, and a button for the states that offer one.
 */
abstract class AutherizedStatusFragment extends Fragment {

    abstract int statusText();

    /**
     * Subclasses override this only to get a visible button; the default null keeps the button
     * gone.
     */
    View.OnClickListener buttonClick() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.start_fragment_autherized_status, container, false);
        ((TextView) root.findViewById(R.id.identity_status)).setText(statusText());
        View button = root.findViewById(R.id.identity_status_button);
        View.OnClickListener click = buttonClick();
        button.setVisibility(click == null ? View.GONE : View.VISIBLE);
        button.setOnClickListener(click);
        return root;
    }
}
