/*
 * Dialog for creating a game room with an optional password. A tappable row shows or hides the
 * password input boxes, and a switch mirrors that state. The OK button passes the switch state and
 * the typed text to the listener. ButterKnife binds the views in the constructor before
 * syncPasswordSwitch reads them. Clicks on the row, cancel and OK all route through onViewClicked.
 */
package com.dorvinia.lizhifm.werewolf.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvinia.lizhifm.common.base.views.widget.SwitchButton;
import com.dorvinia.lizhifm.werewolf.R;
import com.dorvinia.lizhifm.views.InputBoxesView;

public class CreateGameRoomDialog extends Dialog {
    /**
     * May be null, in which case OK does nothing. The dialog never dismisses itself on OK; the
     * listener receives it as the first argument.
     */
    private OnCreateButtonClickedListener listener;
    @BindView(R.id.dialog_title)
    TextView dialogTitle;
    @BindView(R.id.set_password_switch)
    SwitchButton setPasswordSwitch;
    @BindView(R.id.password_input_boxes_view)
    InputBoxesView passwordInputBoxesView;
    @BindView(R.id.dialog_cancel)
    TextView dialogCancel;
    @BindView(R.id.dialog_ok)
    TextView dialogOk;

    public CreateGameRoomDialog(@NonNull Context context, OnCreateButtonClickedListener listener) {
        super(context, R.style.CommonDialogNoBackground);
        setContentView(R.layout.dialog_werewolf_create_room);
        // Must run after setContentView, because binding looks up ids in the inflated layout. It
        // must also run before syncPasswordSwitch, which reads the bound fields.
        ButterKnife.bind(this);
        this.listener = listener;
        syncPasswordSwitch();
    }

    private void syncPasswordSwitch() {
        // The switch is checked whenever the input boxes are not visible: VISIBLE gives unchecked,
        // and GONE or INVISIBLE gives checked.
        setPasswordSwitch.setChecked(passwordInputBoxesView.getVisibility() != View.VISIBLE);
    }

    @OnClick({R.id.set_password_switch_layout, R.id.dialog_cancel, R.id.dialog_ok})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.set_password_switch_layout) {
            togglePasswordInput();
        } else if (R.id.dialog_cancel == id) {
            cancel();
        } else if (R.id.dialog_ok == id && listener != null) {
            // The second argument is the negation of the switch, which after syncPasswordSwitch
            // equals whether the input boxes are visible. The password text is read in either
            // state.
            listener.onCreateButtonClicked(this, !setPasswordSwitch.isChecked(), passwordInputBoxesView.getInputText());
        }
    }

    private void togglePasswordInput() {
        // Only GONE becomes VISIBLE, while VISIBLE or INVISIBLE becomes GONE, and the switch is
        // re-synced afterwards.
        if(passwordInputBoxesView.getVisibility() == View.GONE){
            passwordInputBoxesView.setVisibility(View.VISIBLE);
        }else{
            passwordInputBoxesView.setVisibility(View.GONE);
        }
        syncPasswordSwitch();
    }

    public interface OnCreateButtonClickedListener {
        void onCreateButtonClicked(Dialog dialog, boolean public_, String password);
    }
}
