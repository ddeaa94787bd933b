/*
 * Builds one row from the voice_collect_list_item layout; bindData then fills it from a
 * ProgramIncrement each time the row is reused. The check box listener is set once in the
 * constructor and reports the id of whichever programme was bound last, read from programId.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.models.bean.ProgramIncrement;
import com.dorvinia.lizhifm.voicebusiness.voice.views.adapters.DownloadAndCollectListAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A row of the collected programmes: its number, name, jockey and length, the date above it when
 * it starts a new day, and in edit mode a check box reported to the list's listener.
 */
public class CollectListItem extends LinearLayout {
    private TextView dateText;
    private CheckBox selectBox;
    private TextView numberText;
    private TextView nameText;
    private TextView infoText;
    /**
     * Updated in bindData so the one listener reports the current row's programme.
     */
    private long programId;

    public CollectListItem(Context context, final DownloadAndCollectListAdapter.FragmentProgramListener listener) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.voice_collect_list_item, this);
        dateText = (TextView) findViewById(R.id.collect_item_date);
        selectBox = (CheckBox) findViewById(R.id.collect_item_select);
        numberText = (TextView) findViewById(R.id.collect_item_number);
        nameText = (TextView) findViewById(R.id.collect_item_name);
        infoText = (TextView) findViewById(R.id.collect_item_info);
        selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With a null listener, checking the box only changes it visually.
                if (listener != null) {
                    listener.onItemChecked(isChecked, programId);
                }
            }
        });
    }

    public void bindData(ProgramIncrement increment, boolean editMode, boolean checked, boolean showDate, int number) {
        programId = increment.programId;
        selectBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // setChecked also fires the listener when the state changes, so binding can report the
        // row's checked state, with programId already updated.
        selectBox.setChecked(checked);
        numberText.setText(String.valueOf(number));
        nameText.setText(increment.programName);
        // Duration is split as duration/60 and duration%60, the latter padded to two digits, so
        // 125 shows 2:05. A null jockey name leaves only the spaces and the time.
        infoText.setText(String.format(Locale.getDefault(), "%s  %d:%02d",
                increment.jockeyName != null ? increment.jockeyName : "",
                increment.duration / 60, increment.duration % 60));
        dateText.setVisibility(showDate ? View.VISIBLE : View.GONE);
        if (showDate) {
            // createTime is multiplied by 1000 and so is taken as seconds since the epoch; the
            // date uses the device's default zone and locale.
            dateText.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    .format(new Date(increment.createTime * 1000L)));
        }
    }
}
