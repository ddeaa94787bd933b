/*
 * Shows the screen for a failed auth commit and forwards taps on its retry view to a listener that
 * the host registers. If no listener is set, taps do nothing.
 */
package com.dorvinia.lizhifm.mine.minorauth.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;

/**
 * ClassName AutherizedCommitFailedFragment
 * 审核提交失败界面
 */
public class AutherizedCommitFailedFragment extends BaseFragment {

    private View commitAgain;

    private OnAutherizedFragmentClick listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_minorautherized_commit_failed, container, false);
        // The commit_again view must exist in this layout, or setting its click listener below
        // throws.
        commitAgain = view.findViewById(R.id.commit_again);

        commitAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls bracket the handler so the tap is recorded by the
                // monitoring library.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onRecommitClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return view;
    }

    /**
     * Can be called before or after the view is created, since the click handler reads the field
     * only when tapped.
     */
    public void setOnAutherizedFragmentClick(OnAutherizedFragmentClick listener){
        this.listener = listener;
    }


    /**
     * Implemented by the host to resubmit the auth material when the user taps retry.
     */
    public interface OnAutherizedFragmentClick{
        public void onRecommitClick();
    }
}
