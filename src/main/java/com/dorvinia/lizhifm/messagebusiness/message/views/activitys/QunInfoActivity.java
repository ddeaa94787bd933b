/*
 * Shows and manages one qun. onCreate wires the views, draws whatever QunStorage already holds,
 * registers for three network op codes and requests fresh info. Replies arrive in end, which tells
 * the three kinds of request apart by comparing the finished scene with the stored field, clears
 * that field, then redraws or reports the error. The vest change runs through a second activity
 * whose result is sent as an info update, and leaving goes through a confirm dialog and a
 * join-or-exit request. The listeners are removed in onDestroy.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.social.msg.Qun;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.messagebusiness.message.db.QunStorage;
import com.dorvinia.lizhifm.messagebusiness.message.db.QunUserRoleStorage;
import com.dorvinia.lizhifm.messagebusiness.message.qun.parser.JoinOrExitQunParser;
import com.dorvinia.lizhifm.messagebusiness.message.qun.parser.UpdateQunInfoParser;
import com.dorvinia.lizhifm.messagebusiness.message.qun.request.GetQunInfoScene;
import com.dorvinia.lizhifm.messagebusiness.message.qun.request.JoinOrExitQunScene;
import com.dorvinia.lizhifm.messagebusiness.message.qun.request.UpdateQunInfoScene;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

/**
 * A qun's title, announcement and member count, refreshed from the server. A member who is not its
 * creator may leave it; the caller then gets is_exit_qun. A qun just created opens without the
 * leave button. Its creator sets the qun's vest (QunVestUpdateActivity), sent as the qun info update.
 */
public class QunInfoActivity extends BaseActivity implements ITNetSceneEnd {

    private static final String KEY_QUN_ID = "qun_id";
    private static final String KEY_JUST_CREATED = "just_created";
    /**
     * Compared with the role that QunUserRoleStorage returns for the signed-in user.
     */
    private static final int ROLE_CREATOR = 2;
    /**
     * Request code for the vest editor, matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_VEST = 1;

    private long qunId;
    private TextView titleView;
    private TextView announcementView;
    private TextView membersView;
    private View exitButton;
    private TextView vestView;
    /**
     * Each pending request is kept so that end can recognise its reply by reference. A null field
     * means no request of that kind is outstanding.
     */
    private UpdateQunInfoScene vestScene;
    private GetQunInfoScene infoScene;
    private JoinOrExitQunScene exitScene;

    public static Intent intentFor(Context context, long qunId, boolean justCreated) {
        IntentBuilder builder = new IntentBuilder(context, QunInfoActivity.class);
        builder.putExtra(KEY_QUN_ID, qunId);
        builder.putExtra(KEY_JUST_CREATED, justCreated);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qun_info, false);
        // Zero when the extra is missing; the storage lookups then use qun id 0.
        qunId = getIntent().getLongExtra(KEY_QUN_ID, 0);
        Header header = (Header) findViewById(R.id.header);
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = (TextView) findViewById(R.id.qun_info_title);
        announcementView = (TextView) findViewById(R.id.qun_info_announcement);
        membersView = (TextView) findViewById(R.id.qun_info_members);
        exitButton = findViewById(R.id.qun_info_exit_btn);
        vestView = (TextView) findViewById(R.id.qun_info_vest);
        vestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(QunVestUpdateActivity.intentFor(QunInfoActivity.this, qunId), REQUEST_CODE_VEST);
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPosiNaviDialog(getString(R.string.qun_info_exit), getString(R.string.qun_info_exit_msg), new Runnable() {
                    @Override
                    public void run() {
                        // A second confirm before the reply arrives replaces this field, so end
                        // then ignores the earlier reply.
                        exitScene = new JoinOrExitQunScene(qunId, 0);
                        NetworkState.getNetCore().send(exitScene);
                    }
                });
            }
        });
        // Draws from local storage first, so the screen is filled before the server answers.
        render();
        // The listeners are added before the info request is sent, so they are in place when its
        // reply comes back.
        NetworkState.getNetCore().addNetSceneEndListener(1537, this);
        NetworkState.getNetCore().addNetSceneEndListener(1539, this);
        NetworkState.getNetCore().addNetSceneEndListener(1540, this);
        infoScene = new GetQunInfoScene(qunId);
        NetworkState.getNetCore().send(infoScene);
    }

    private void render() {
        Qun qun = QunStorage.getInstance().getQun(qunId);
        if (qun != null) {
            titleView.setText(qun.title);
            announcementView.setText(qun.announcement);
            // The format string takes the member count and then the capacity, for example 12 and
            // 500.
            membersView.setText(getString(R.string.qun_info_members, qun.members, qun.memberCapacity));
            // A null vest goes into the format as an empty string.
            vestView.setText(getString(R.string.qun_info_vest, qun.vest == null ? "" : qun.vest));
        }
        // Uses the role of the signed-in user, not of any member shown on the screen.
        boolean creator = QunUserRoleStorage.getInstance().getRole(qunId, SessionDbHolder.getSessionDb().getUid()) == ROLE_CREATOR;
        // The vest entry needs both the creator role and a qun that is present in storage.
        vestView.setVisibility(creator && qun != null ? View.VISIBLE : View.GONE);
        // Example: the creator never sees the leave button; any other member sees it unless the
        // screen was opened with just_created true.
        exitButton.setVisibility(creator || getIntent().getBooleanExtra(KEY_JUST_CREATED, false) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the vest editor, or a result without data, sends nothing.
        if (requestCode == REQUEST_CODE_VEST && resultCode == Activity.RESULT_OK && data != null) {
            vestScene = new UpdateQunInfoScene(qunId, null, data.getStringExtra(QunVestUpdateActivity.KEY_QUN_VEST));
            NetworkState.getNetCore().send(vestScene);
        }
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        if (scene == infoScene) {
            // Redrawn whatever errType is, since render only reads storage.
            infoScene = null;
            render();
        } else if (scene == vestScene) {
            vestScene = null;
            // Success needs errType 0, a parsed response and rcode 0; the screen is then redrawn
            // from storage, and otherwise defaultEnd reports the error.
            UpdateQunInfoParser parser = (UpdateQunInfoParser) ((UpdateQunInfoScene) scene).request.buildResponse();
            if (errType == 0 && parser.updateQunInfoResponse != null && parser.updateQunInfoResponse.getRcode() == 0) {
                render();
            } else {
                defaultEnd(errType, errCode, errMsg, scene);
            }
        } else if (scene == exitScene) {
            exitScene = null;
            JoinOrExitQunParser parser = (JoinOrExitQunParser) scene.reqResp.buildResponse();
            if (errType == 0 && parser.response != null && parser.response.getRcode() == 0) {
                // The result carries is_exit_qun true. A failure leaves the screen open and hands
                // the error to defaultEnd.
                setResult(Activity.RESULT_OK, new Intent().putExtra("is_exit_qun", true));
                finish();
            } else {
                defaultEnd(errType, errCode, errMsg, scene);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the same three codes that onCreate registered.
        NetworkState.getNetCore().removeNetSceneEndListener(1537, this);
        NetworkState.getNetCore().removeNetSceneEndListener(1539, this);
        NetworkState.getNetCore().removeNetSceneEndListener(1540, this);
        super.onDestroy();
    }
}
