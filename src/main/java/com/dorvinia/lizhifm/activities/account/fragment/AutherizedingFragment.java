package com.dorvinia.lizhifm.activities.account.fragment;

import com.dorvinia.lizhifm.R;

/**
 * Shown once every photo is uploaded, while the server reviews them.
 */
public class AutherizedingFragment extends AutherizedStatusFragment {
    @Override
    int statusText() {
        return R.string.start_identity_autherizing;
    }
}
