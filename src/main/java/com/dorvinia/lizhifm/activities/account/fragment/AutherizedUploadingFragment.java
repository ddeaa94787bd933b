package com.dorvinia.lizhifm.activities.account.fragment;

import com.dorvinia.lizhifm.R;

/**
 * Shown while identity photos are being uploaded.
 */
public class AutherizedUploadingFragment extends AutherizedStatusFragment {
    @Override
    int statusText() {
        return R.string.start_identity_uploading;
    }
}
