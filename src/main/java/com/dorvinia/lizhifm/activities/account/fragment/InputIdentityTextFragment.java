/*
 * Inflates the input form. On the next button it trims both text fields and passes them, with the
 * checkbox state, to the listener set by the host. Nothing happens when no listener is set or when
 * either field is blank after trimming, so the host receives only a non-empty name and number.
 */
package com.dorvinia.lizhifm.activities.account.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dorvinia.lizhifm.R;

/**
 * The first step of identity upload: the real name, the document number and whether it is an identity card.
 */
public class InputIdentityTextFragment extends Fragment {
    private OnInputIdentityTextFragment listener;

    public interface OnInputIdentityTextFragment {
        /**
         * isIdentityCard is the checkbox state at the moment of the tap.
         */
        void onInputIdentityNextClick(String name, String id, boolean isIdentityCard);
    }

    public void setListener(OnInputIdentityTextFragment listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.start_fragment_input_identity_text, container, false);
        final EditText name = (EditText) root.findViewById(R.id.identity_name);
        final EditText id = (EditText) root.findViewById(R.id.identity_id);
        final CheckBox identityCard = (CheckBox) root.findViewById(R.id.identity_is_card);
        root.findViewById(R.id.identity_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nameText = name.getText().toString().trim();
                String idText = id.getText().toString().trim();
                // Example: a name of "  " trims to empty, so the tap is ignored and no message is
                // shown.
                if (listener != null && nameText.length() > 0 && idText.length() > 0) {
                    listener.onInputIdentityNextClick(nameText, idText, identityCard.isChecked());
                }
            }
        });
        return root;
    }
}
