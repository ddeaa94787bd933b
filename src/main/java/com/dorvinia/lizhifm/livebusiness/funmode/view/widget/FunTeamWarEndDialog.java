/*
 * A dialog in the CommonDialog style whose content is inflated in the constructor. setData then
 * sets the title and refills the member list, and the OK button only dismisses the dialog. The
 * adapter starts empty and holds the only copy of the names, so each setData replaces the previous
 * list.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.TeamWarUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Shown when a team war ends: the winning team and its members.
 */
public class FunTeamWarEndDialog extends Dialog {

    private final TextView title;
    private final ArrayAdapter<String> adapter;

    public FunTeamWarEndDialog(Activity activity) {
        super(activity, R.style.CommonDialog);
        setContentView(R.layout.dialog_fun_team_war_end);
        title = findViewById(R.id.fun_team_war_end_title);
        ListView list = findViewById(R.id.fun_team_war_end_members);
        // Each member appears as one text line in the platform's simple list item layout.
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        findViewById(R.id.fun_team_war_end_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * @param teamId the winning team (1 is team A, 2 team B); any other value is a draw
     */
    public void setData(List<TeamWarUser> members, int teamId) {
        // Example: 2 shows the team B title, while 0 or 3 shows the draw title.
        title.setText(teamId == 1 ? R.string.fun_team_war_end_a : teamId == 2 ? R.string.fun_team_war_end_b
                : R.string.fun_team_war_end_draw);
        // Cleared first so a reused dialog does not append to the last war's names; a null list
        // leaves it empty.
        adapter.clear();
        if (members != null) {
            for (TeamWarUser member : members) {
                adapter.add(member.name);
            }
        }
    }
}
