/*
 * Lists the quns the current user belongs to. Depending on how the screen was opened, a tap either
 * opens that qun's chat or offers to share a link card into it. Rows come from a local cursor
 * loader over a join of the qun and role tables, and onCreate also sends a joined-quns request to
 * the server. The header's plus button confirms and then sends a create request; when it
 * completes, the new qun's info screen opens. In share mode, a confirmed share returns the qun id
 * to the caller as the result and finishes. onDestroy closes the adapter's cursor and destroys the
 * loader.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.utils.DbCursorLoader;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.dialogs.ShareDialog;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.messagebusiness.message.db.QunUserRoleStorage;
import com.dorvinia.lizhifm.messagebusiness.message.qun.parser.CreateQunParser;
import com.dorvinia.lizhifm.messagebusiness.message.qun.request.CreateQunScene;
import com.dorvinia.lizhifm.messagebusiness.message.qun.request.GetJoinedQunsScene;
import com.dorvinia.lizhifm.messagebusiness.message.views.adapters.QunsListAdapter;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

@RouteNode(path = "/QunsActivity")
@NBSInstrumented
public class QunsActivity extends BaseActivity {

    /**
     * Link card passed to the share dialog; in share mode a tap does nothing when it is null or
     * empty.
     */
    public static final String KEY_LINK_CARD = "link_card";
    public static final int OPEN_QUN_LIST_TYPE_NORMAL = 0;
    public static final int OPEN_QUN_LIST_TYPE_SHARE = 1;
    /**
     * onItemClick treats any value other than OPEN_QUN_LIST_TYPE_NORMAL as share mode, not just
     * OPEN_QUN_LIST_TYPE_SHARE.
     */
    public static final String KEY_OPEN_QUNS_LIST_TYPE = "open_quns_list_type";

    public NBSTraceUnit _nbs_trace;

    private QunsListAdapter adapter;
    private LoaderManager loaderManager;
    private String linkCard;

    @BindView(R.id.header)
    Header header;
    @BindView(R.id.qun_list_view)
    ListView qunListView;
    @BindView(R.id.empty_quns_view)
    FrameLayout emptyQunsView;

    private int listType = OPEN_QUN_LIST_TYPE_NORMAL;

    public static Intent intentFor(Context context, int openType, String linkCard) {
        IntentBuilder builder = new IntentBuilder(context, QunsActivity.class);
        builder.putExtra(KEY_OPEN_QUNS_LIST_TYPE, openType);
        builder.putExtra(KEY_LINK_CARD, linkCard);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quns, false);
        ButterKnife.bind(this);
        // Defaults to normal mode when the extra is absent.
        listType = getIntent().getIntExtra(KEY_OPEN_QUNS_LIST_TYPE, OPEN_QUN_LIST_TYPE_NORMAL);
        linkCard = getIntent().getStringExtra(KEY_LINK_CARD);
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        header.setRightBtnText(R.string.ic_plus);
        header.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showCreateQunDialog();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The list shows emptyQunsView whenever the adapter has no rows, including before the
        // first load, since the adapter starts with a null cursor.
        qunListView.setEmptyView(emptyQunsView);
        adapter = new QunsListAdapter(this, null);
        qunListView.setAdapter(adapter);
        QunsActivity.this.loaderManager = getSupportLoaderManager();
        // Loader id 1 must match case 1 in handleLoadFinished and the destroyLoader(1) call in
        // onDestroy.
        loaderManager.initLoader(1, null, new LoaderManager.LoaderCallbacks() {
            @Override
            public void onLoadFinished(Loader loader, Object data) {
                handleLoadFinished(loader, (Cursor) data);
            }

            // Joins qun rows to role rows on _id = qun_id for the session uid, read when the
            // loader is created, and sorts by title.
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                // Quns the current user belongs to, excluding roles 0 and 4
                return new DbCursorLoader(QunsActivity.this,
                        QunUserRoleStorage.getInstance(),
                        "qun, qun_user_role",
                        null,
                        "role != 4 AND role != 0 AND user_id=" + SessionDbHolder.getSessionDb().getUid()
                                + " AND _id = qun_id",
                        null,
                        "title ASC");
            }

            @Override
            public void onLoaderReset(Loader loader) {
            }

            // Only loader 1 is handled; results from any other id are dropped.
            public void handleLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                switch (loader.getId()) {
                    case 1:
                        updateCursor(cursor);
                        break;
                }
            }
        });

        // Sent once per creation; this class registers no listener for it, so the list changes
        // only through the loader's cursor.
        NetworkManager.getInstance().getNetworkClient().send(new GetJoinedQunsScene());
        UmsAgent.onEvent(this, "EVENT_GROUP_LIST_EXPOSURE");
        NBSTraceEngine.exitMethod();
    }

    private void updateCursor(Cursor cursor) {
        // changeCursor closes the previous cursor, so only the latest one stays open.
        adapter.changeCursor(cursor);
    }

    /**
     * Confirming the dialog runs requestCreateQun; cancelling sends nothing.
     */
    private void showCreateQunDialog() {
        UmsAgent.onEvent(this, "EVENT_CREATE_GROUP");
        Dialog dialog = CommonDialog.showCancelableConfirmDialog(QunsActivity.this, getString(R.string.create_qun_title), getString(R.string.create_qun_msg), getString(R.string.create_qun_right_now), new Runnable() {
            @Override
            public void run() {
                UmsAgent.onEvent(QunsActivity.this, "EVENT_CREATE_GROUP_NOW");
                requestCreateQun();
            }
        });
        new CommonDialogBuilder(QunsActivity.this, dialog).show();
    }

    private void requestCreateQun() {
        // Registered before the send, so it is in place when the scene completes. It removes
        // itself on its first call under key 1536, whichever scene that is, and casts that scene
        // to CreateQunScene.
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(1536, new ITNetSceneEnd() {
            @Override
            public void end(int errType, int errCode, String errMsg, NetScene scene) {
                NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(1536, this);
                dismissProgressDialog();
                // Counts only when errType is 0 or 4 and errCode is below 246. Rcode 0 opens the
                // new qun's info screen; other rcodes show the server's reason when it is
                // non-empty.
                if (errType == 0 || errType == 4) {
                    if (errCode < 246) {
                        LZSNSBusinessPtlbuf.ResponseCreateQun response = ((CreateQunParser) ((CreateQunScene) scene).scene
                                .buildResponse()).createQunResponse;
                        switch (response.getRcode()) {
                            case 0: {
                                startActivity(QunInfoActivity.intentFor(QunsActivity.this, response.getQun().getId(), true));
                                break;
                            }
                            default: {
                                if (!StringUtils2.isEmpty(response.getReason())) {
                                    PayMessageUtils.showLongToast(QunsActivity.this, response.getReason());
                                }
                                break;
                            }
                        }
                        return;
                    }
                }
                // Any other result goes to the base class's default handling.
                QunsActivity.this.defaultEnd(errType, errCode, errMsg, scene);
            }
        });
        CreateQunScene scene = new CreateQunScene();
        NetworkManager.getInstance().getNetworkClient().send(scene);
        // The dialog is dismissed as the first step of the listener above.
        QunsActivity.this.showProgressDialog("", false, null);
    }

    @Override
    protected void onDestroy() {
        // Closes the cursor the adapter still holds, guarding against both null and an
        // already-closed cursor.
        if (adapter.getCursor() != null && !adapter.getCursor().isClosed()) {
            adapter.getCursor().close();
        }
        loaderManager.destroyLoader(1);
        super.onDestroy();
    }

    @OnItemClick(R.id.qun_list_view)
    public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // A CursorAdapter's getItem returns its cursor moved to the tapped row, so the column
        // reads below refer to that row.
        Cursor cursor = (Cursor) adapter.getItem(position);
        if (cursor != null) {
            final long qunId = cursor.getLong(cursor.getColumnIndex("_id"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            // Rows with an id of 0 or less are ignored in both modes.
            if (qunId > 0) {
                // Normal mode opens the chat. For example, opened with type 1 and a link card,
                // tapping a qun shows a ShareDialog titled from send_to and the qun title.
                // Confirming returns is_send_to_qun=true and target_id=qunId, then finishes.
                if (listType == OPEN_QUN_LIST_TYPE_NORMAL) {
                    startActivity(QunChatActivity.intentFor(this, qunId));
                } else if (!TextUtils.isEmpty(linkCard)) {
                    ShareDialog dialog = new ShareDialog(this, getString(R.string.send_to, cursor.getString(cursor.getColumnIndex("title"))), linkCard, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.putExtra("is_send_to_qun", true);
                            intent.putExtra("target_id", qunId);
                            QunsActivity.this.setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                    new CommonDialogBuilder(this, dialog).show();
                }
            }
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    /**
     * This and the following lifecycle overrides only notify the NBS instrumentation around the
     * super call.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
