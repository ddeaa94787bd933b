package com.dorvinia.lizhifm.share.base.activities;

/**
 * Base of the web authorize pages: going back without a result cancels the authorization.
 */
public abstract class BaseAuthorizeActivity extends BaseShareActivity {

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
