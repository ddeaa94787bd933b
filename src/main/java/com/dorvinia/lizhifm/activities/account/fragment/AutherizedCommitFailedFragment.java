/*
 * Supplies the failed-upload text and a non-null click listener to the base panel, so the base
 * shows the button. A tap forwards to the callback set through setListener and does nothing if
 * none was set.
 */
package com.dorvinia.lizhifm.activities.account.fragment;

import android.view.View;

import com.dorvinia.lizhifm.R;

/**
 * Shown when an upload failed; its button sends the photos again.
 */
public class AutherizedCommitFailedFragment extends AutherizedStatusFragment {
    private OnAutherizedFragmentClick listener;

    public interface OnAutherizedFragmentClick {
        void onRecommitClick();
    }

    public void setListener(OnAutherizedFragmentClick listener) {
        this.listener = listener;
    }

    @Override
    int statusText() {
        return R.string.start_identity_commit_failed;
    }

    @Override
    View.OnClickListener buttonClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRecommitClick();
                }
            }
        };
    }
}
