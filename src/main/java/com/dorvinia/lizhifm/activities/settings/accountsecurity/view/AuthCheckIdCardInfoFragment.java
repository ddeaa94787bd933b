/*
 * Collects a real name and an ID card number and reports success to the host through
 * CheckIdResultCallback. A shared text watcher dims and disables edit_next_step while either
 * trimmed field is empty. Clicking edit_next_step shows the edit layout and hides the button row,
 * while edit_next_edit_next fires the callback only when both fields are filled. Views are bound
 * in onCreateView and unbound in onDestroyView.
 */
package com.dorvinia.lizhifm.activities.settings.accountsecurity.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.widget.InterpretEditLineItem;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public class AuthCheckIdCardInfoFragment extends BaseFragment {

    @BindView(R.id.edit_identity_name)
    InterpretEditLineItem mEditIdentityName;
    @BindView(R.id.edit_identity_id_card_num)
    InterpretEditLineItem mEditIdentityIdCardNum;
    @BindView(R.id.edit_next_step2)
    TextView mEditNextStep2;
    @BindView(R.id.edit_layout)
    LinearLayout mEditLayout;
    @BindView(R.id.edit_next_edit_next)
    TextView mEditNextEditNext;
    @BindView(R.id.edit_next_step)
    TextView mEditNextStep;
    @BindView(R.id.buttons_layout)
    LinearLayout mButtonsLayout;

    Unbinder unbinder;

    /**
     * Set by the host; while it is null, the next-step click does nothing.
     */
    private CheckIdResultCallback resultCallback;

    public void setResultCallback(CheckIdResultCallback callback) {
        this.resultCallback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_auth_id_info, container, false);
        // Binding must come before setupEditWatchers, because the watchers are attached to the
        // bound fields.
        unbinder = ButterKnife.bind(this, root);
        setupEditWatchers();
        return root;
    }

    private void setupEditWatchers() {
        // One watcher serves both fields; whichever field changes, it checks both values again.
        IdInfoTextWatcher textWatcher = new IdInfoTextWatcher();

        mEditIdentityName.setTitle(R.string.upload_identity_real_name);
        mEditIdentityName.setDescriptionHint(R.string.upload_identity_real_name_tip);
        mEditIdentityName.setTextWatcher(textWatcher);

        mEditIdentityIdCardNum.setTitle(R.string.upload_identity_real_id_card_num);
        mEditIdentityIdCardNum.setDescriptionHint(R.string.upload_identity_real_id_card_num_tip);
        mEditIdentityIdCardNum.setTextWatcher(textWatcher);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound view fields are cleared, so click and watcher code must not
        // run once the view is gone.
        unbinder.unbind();
    }

    @OnClick({R.id.edit_next_step, R.id.edit_next_edit_next, R.id.edit_next_step2})
    public void onViewClicked(View view) {
        // edit_next_step2 is wired here but lands in the default branch and has no effect.
        switch (view.getId()) {
            case R.id.edit_next_step:
                mEditLayout.setVisibility(View.VISIBLE);
                mButtonsLayout.setVisibility(View.GONE);
                break;
            case R.id.edit_next_edit_next: //下一步
                // Values are trimmed first, so whitespace counts as empty: name "Li" with ID "  "
                // does not call the callback.
                if (resultCallback != null
                        && !StringUtils2.isEmpty(mEditIdentityName.getEditString().trim())
                        && !StringUtils2.isEmpty(mEditIdentityIdCardNum.getEditString().trim())) {
                    resultCallback.checkIdSuc();
                }
                break;
            default:
                break;
        }
    }

    private class IdInfoTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both fields are read directly rather than from s, because s only holds the field
            // that changed.
            String name = mEditIdentityName.getEditString().trim();
            String idCardNum = mEditIdentityIdCardNum.getEditString().trim();

            if (StringUtils2.isEmpty(name) || StringUtils2.isEmpty(idCardNum)) {
                // Half transparency plus non-clickable marks the button as unavailable; both are
                // restored to 1 and clickable once both fields have text.
                mEditNextStep.setAlpha(0.5F);
                mEditNextStep.setClickable(false);
            } else {
                mEditNextStep.setAlpha(1F);
                mEditNextStep.setClickable(true);
            }
        }
    }

    public interface CheckIdResultCallback {

        void checkIdSuc();

    }
}
