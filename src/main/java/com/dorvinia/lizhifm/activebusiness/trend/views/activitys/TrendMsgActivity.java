/*
 * Shows the trend messages page on its own screen: onCreate inflates the layout, titles the
 * header, makes the header's left button finish the activity, and on first creation adds a
 * TrendMsgFragment to the container, while intentFor builds the launch intent.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.trend.views.fragments.TrendMsgFragment;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;

/**
 * The trend messages screen (route "TrendMsgActivity", and the trend list's new-message bar): a
 * header over the TrendMsgFragment page.
 */
public class TrendMsgActivity extends BaseActivity {

    public static Intent intentFor(Context context) {
        return new IntentBuilder(context, TrendMsgActivity.class).getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trend_msg);
        Header header = (Header) findViewById(R.id.trend_msg_header);
        header.setTitle(R.string.trend_msg_list_title);
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The fragment is added only when there is no saved state; after a recreate the fragment
        // manager restores the existing fragment, and adding again would put a second copy in the
        // container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.trend_msg_fragment_container, new TrendMsgFragment())
                    .commit();
        }
    }
}
