/*
 * Shows one member of a qun and lets the creator switch that member between manager and member.
 * The name comes from UserStorage and both roles from QunUserRoleStorage. A click sends a role
 * change and end receives its reply. render then rereads the roles from storage, so the label and
 * button follow whatever storage holds afterwards.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.messagebusiness.message.db.QunUserRoleStorage;
import com.dorvinia.lizhifm.messagebusiness.message.qun.request.ChangeQunMemberRoleScene;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

/**
 * One qun member as a qun manager sees it: name and role; the creator can make a member a manager
 * or a manager a member again.
 */
public class QunMemberInfoActivity extends BaseActivity implements ITNetSceneEnd {

    private static final String KEY_QUN_ID = "qun_id";
    private static final String KEY_USER_ID = "user_id";
    /**
     * Role values as QunUserRoleStorage returns them; any value other than 2 or 3 is shown as a
     * member.
     */
    private static final int ROLE_MEMBER = 1;
    private static final int ROLE_CREATOR = 2;
    private static final int ROLE_MANAGER = 3;

    private long qunId;
    private long userId;
    private TextView roleView;
    private TextView managerButton;
    private ChangeQunMemberRoleScene roleScene;

    public static Intent intentFor(Context context, long qunId, long userId) {
        return new IntentBuilder(context, QunMemberInfoActivity.class)
                .putExtra(KEY_QUN_ID, qunId)
                .putExtra(KEY_USER_ID, userId)
                .getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qun_member_info, false);
        qunId = getIntent().getLongExtra(KEY_QUN_ID, 0);
        userId = getIntent().getLongExtra(KEY_USER_ID, 0);
        ((Header) findViewById(R.id.header)).setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // When the user is not stored the screen falls back to the numeric id, for example "42".
        User user = UserStorage.getInstance().getUser(userId);
        ((TextView) findViewById(R.id.qun_member_name)).setText(user != null ? user.name : String.valueOf(userId));
        roleView = (TextView) findViewById(R.id.qun_member_role);
        managerButton = (TextView) findViewById(R.id.qun_member_manager_btn);
        managerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one role change runs at a time: clicks made while a request is pending do
                // nothing.
                if (roleScene == null) {
                    int role = QunUserRoleStorage.getInstance().getRole(qunId, userId);
                    // Toggles from the stored role: a manager becomes a member, and any other role
                    // becomes a manager. render hides the button when the target is the creator.
                    roleScene = new ChangeQunMemberRoleScene(qunId, userId, role == ROLE_MANAGER ? ROLE_MEMBER : ROLE_MANAGER);
                    NetworkState.getNetCore().send(roleScene);
                }
            }
        });
        // Removed again in onDestroy.
        NetworkState.getNetCore().addNetSceneEndListener(1538, this);
        render();
    }

    private void render() {
        int role = QunUserRoleStorage.getInstance().getRole(qunId, userId);
        // Example: role 3 shows the manager label and role 2 the creator label, while 1 or an
        // unknown role shows the member label.
        roleView.setText(role == ROLE_CREATOR ? R.string.qun_role_creator : role == ROLE_MANAGER ? R.string.qun_role_manager : R.string.qun_role_member);
        // Roles can be changed only when the signed-in user is this qun's creator.
        boolean iAmCreator = QunUserRoleStorage.getInstance().getRole(qunId, SessionDbHolder.getSessionDb().getUid()) == ROLE_CREATOR;
        managerButton.setVisibility(iAmCreator && role != ROLE_CREATOR ? View.VISIBLE : View.GONE);
        // The text is set even while the button is hidden, so it is right whenever the button
        // appears.
        managerButton.setText(role == ROLE_MANAGER ? R.string.qun_member_unset_manager : R.string.qun_member_set_manager);
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        if (scene == roleScene) {
            // Cleared first so the button works again whatever the outcome.
            roleScene = null;
            if (errType != 0) {
                defaultEnd(errType, errCode, errMsg, scene);
            }
            // Redrawn from storage on success and on failure alike.
            render();
        }
    }

    @Override
    protected void onDestroy() {
        NetworkState.getNetCore().removeNetSceneEndListener(1538, this);
        super.onDestroy();
    }
}
