/*
 * Loads the stored bulletin into an edit box when the screen starts, and on save passes the live
 * id and the raw text to the presenter. The presenter answers through the IView callbacks: success
 * closes the screen and failure shows a toast. The presenter also follows the activity's resume,
 * stop and destroy.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseWrapperActivity;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.mylive.component.EditBulletinComponent;
import com.dorvinia.lizhifm.livebusiness.mylive.presenter.EditBulletinPresenter;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;

/**
 * Edits the live's bulletin (the text shown with it): the stored text is loaded, and saving sends
 * it for the live through EditBulletinPresenter, which also keeps it locally.
 */
public class EditBulletinActivity extends BaseWrapperActivity implements EditBulletinComponent.IView {

    private static final String KEY_LIVE_ID = "LIVE_ID";

    private EditBulletinComponent.IPresenter presenter;
    private EditText editText;
    private long liveId;

    public static Intent intentFor(Context context, long liveId) {
        return new IntentBuilder(context, EditBulletinActivity.class).putExtra(KEY_LIVE_ID, liveId).getIntent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_bulletin;
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        editText = findView(R.id.edit_bulletin_text);
        findView(R.id.edit_bulletin_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent untrimmed, so empty or blank input still reaches the presenter.
                presenter.requestEditBulletin(liveId, editText.getText().toString());
            }
        });
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        // Without the extra, liveId is 0, and 0 is still sent on save.
        liveId = getIntent().getLongExtra(KEY_LIVE_ID, 0);
        presenter = new EditBulletinPresenter(this);
        // The presenter is initialised before getLocalBulletin; that call's answer arrives in
        // onBulletinStringResponse and fills the edit box.
        presenter.init(this);
        presenter.getLocalBulletin();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onStop() {
        // The presenter stops before the superclass does, the reverse of onResume's order.
        presenter.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBulletinStringResponse(String bulletin) {
        editText.setText(bulletin);
    }

    @Override
    public void onEditFail() {
        // On failure the screen stays open with the typed text, so the user can save again.
        ToastUtils.showShortToast(this, getString(R.string.edit_bulletin_failed));
    }

    @Override
    public void onEditSuccess() {
        // Finishes without setResult, so the caller gets the default canceled result.
        finish();
    }
}
