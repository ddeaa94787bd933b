/*
 * Screen shown when creating or modifying a station fails. intentFor packs a title and a modify
 * flag as extras, and onCreate reads them back. It shows the title in the header and loads one of
 * two failure fragments chosen by the flag. Its close button ends every activity in the shared
 * list, and the screen registers itself there as the last step of onCreate.
 */
package com.dorvinia.lizhifm.station.stationcreate.views.activities.stationcreate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.stationcreate.views.activities.BaseStationActivity;
import com.dorvinia.lizhifm.station.stationcreate.views.fragments.StationCreateFailedFragment;
import com.dorvinia.lizhifm.station.stationcreate.views.fragments.StationModifyFailedFragment;

public class StationCreateFailedActivity extends BaseStationActivity{

    //Key
    public static String KEY_TEXT = "key_text";
    public static String KEY_ACTION = "key_action";

    @BindView(R.id.header)
    Header header;

    //标题文案
    private String text = "";
    //是否需要修改信息
    private boolean isModify = false;

    //创建Intent
    public static Intent intentFor(Context cxt, String text, boolean isModify) {
        // Extras go under KEY_TEXT and KEY_ACTION, and onCreate reads them back under the same
        // keys.
        IntentBuilder intent = new IntentBuilder(cxt, StationCreateFailedActivity.class);
        intent.putExtra(KEY_TEXT, text);
        intent.putExtra(KEY_ACTION, isModify);
        return intent.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up header inside it.
        setContentView(R.layout.activity_station, false);
        ButterKnife.bind(this);

        // Without extras the defaults stay: an empty title and the create-failure fragment.
        if(getIntent() != null && getIntent().getExtras() != null) {
            text = getIntent().getExtras().getString(KEY_TEXT);
            isModify = getIntent().getExtras().getBoolean(KEY_ACTION);
        }

        header.setTitle(text);
        header.setLeftBtnText(R.string.ic_close);
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Closes the whole station flow rather than just this screen, since every
                // registered activity is finished.
                finishAll();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The two conditions are exclusive, so exactly one fragment lands in
        // station_fragment_layout; for example, isModify true gives StationModifyFailedFragment.
        if(!isModify) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.station_fragment_layout, new StationCreateFailedFragment())
                    .commit();
        }

        if(isModify) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.station_fragment_layout, new StationModifyFailedFragment())
                    .commit();
        }

        addActivity(this);
    }
}
