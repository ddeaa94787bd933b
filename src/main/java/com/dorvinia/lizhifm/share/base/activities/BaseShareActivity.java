package com.dorvinia.lizhifm.share.base.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

/**
 * Base of the share module's own screens (edit page, authorize pages, the WeChat entry): plain
 * screens without a title bar, since each draws its own header.
 */
public abstract class BaseShareActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }
}
