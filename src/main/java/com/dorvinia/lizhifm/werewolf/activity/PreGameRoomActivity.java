/*
 * Entry screen that reads from its launch intent how the player wants to enter a werewolf game,
 * then hands that request to WereWolfManager. The static factories fill the extras, and onCreate
 * reads them back and picks one of four paths: join a given room or ask for its number, show the
 * create-room mode dialog, join a room for a transition, or quick-join by mode. finish() closes
 * without an animation, and each lifecycle override reports to the NBS instrumentation around the
 * base class call.
 */
package com.dorvinia.lizhifm.werewolf.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.werewolf.WereWolfManager;

@RouteNode(path = "/PreGameRoomActivity")
@NBSInstrumented
public class PreGameRoomActivity extends BaseActivity{

    /**
     * Extra keys written by the factories below and read only in onCreate.
     */
    public static final String ENTER_TYPE = "enter_type";
    public static final String MODE = "mode";
    public static final String ROOM_NUMBER = "room_number";
    public static final String ROOM_PASSWORD = "room_password";

    /**
     * Only 1, 3 and 4 get their own branch in onCreate; 2, a missing extra and any other number
     * all end in quickJoin.
     */
    public static final int ENTER_TYPE_CREATE_GAME_ROOM = 1;
    public static final int ENTER_TYPE_JOIN_GAME_ROOM_RANDOM = 2;
    public static final int ENTER_TYPE_JOIN_GAME_ROOM_SPECIFY = 3;
    public static final int ENTER_TYPE_CALL_FOR_TRANSITION = 4;

    /**
     * Read only on the quickJoin path; for the other enter types the mode extra has no effect.
     */
    public static final int MODE_10_PLAYERS = 0;
    public static final int MODE_6_PLAYERS = 1;

    public NBSTraceUnit _nbs_trace;

    private int enterType;

    private int gameMode;

    public static final String ESPECIALFLAG = "especialFlag";

    /**
     * Puts no room number, so passing ENTER_TYPE_JOIN_GAME_ROOM_SPECIFY here asks for the number
     * (showJoinRoomDialog).
     */
    public static Intent intentFor(Context context, int enterType, int mode, int especialFlag) {
        IntentBuilder builder = new IntentBuilder(context, PreGameRoomActivity.class);
        builder.putExtra(PreGameRoomActivity.ENTER_TYPE, enterType);
        builder.putExtra(PreGameRoomActivity.MODE, mode);
        builder.putExtra(PreGameRoomActivity.ESPECIALFLAG, especialFlag);
        return builder.getIntent();
    }

    /**
     * Always sets enter type 3; a null or empty roomNumber still falls back to the join dialog in
     * onCreate. No mode extra is added, and that path does not read one.
     */
    public static Intent intentForSpecialGameRoom(Context context, String roomNumber, String roomPwd, int especialFlag) {
        IntentBuilder builder = new IntentBuilder(context, PreGameRoomActivity.class);
        builder.putExtra(PreGameRoomActivity.ENTER_TYPE, ENTER_TYPE_JOIN_GAME_ROOM_SPECIFY);
        builder.putExtra(PreGameRoomActivity.ROOM_NUMBER, roomNumber);
        builder.putExtra(PreGameRoomActivity.ROOM_PASSWORD, roomPwd);
        builder.putExtra(PreGameRoomActivity.ESPECIALFLAG, especialFlag);
        return builder.getIntent();
    }

    /**
     * No especialFlag extra is added; the transition branch in onCreate passes -1 to joinRoom
     * regardless.
     */
    public static Intent intentForTransition(Context context, String roomNumber, String roomPwd) {
        IntentBuilder builder = new IntentBuilder(context, PreGameRoomActivity.class);
        builder.putExtra(PreGameRoomActivity.ENTER_TYPE, ENTER_TYPE_CALL_FOR_TRANSITION);
        builder.putExtra(PreGameRoomActivity.ROOM_NUMBER, roomNumber);
        builder.putExtra(PreGameRoomActivity.ROOM_PASSWORD, roomPwd);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle saveInstance) {
        // Paired with NBSTraceEngine.exitMethod at the end of this method, so the trace covers
        // super.onCreate and the dispatch below.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(saveInstance);
        // Defaults: no ENTER_TYPE extra means a random join, and no MODE extra means
        // MODE_10_PLAYERS.
        enterType = getIntent().getIntExtra(ENTER_TYPE, ENTER_TYPE_JOIN_GAME_ROOM_RANDOM);
        gameMode = getIntent().getIntExtra(MODE, MODE_10_PLAYERS);
        switch (enterType) {
            case ENTER_TYPE_JOIN_GAME_ROOM_SPECIFY:
                String channelId = getIntent().getStringExtra(ROOM_NUMBER);
                String pwd = getIntent().getStringExtra(ROOM_PASSWORD);
                // -1 when the extra is absent; intentFor and intentForSpecialGameRoom both always
                // set it.
                int especialFlag = getIntent().getIntExtra(ESPECIALFLAG, -1);
                // A null or empty room number asks for the number (joining with the flag), and the
                // password is then ignored.
                if (TextUtils.isEmpty(channelId)) {
                    WereWolfManager.getInstance().showJoinRoomDialog(this, especialFlag);
                } else {
                    WereWolfManager.getInstance().joinRoom(this, channelId, pwd, especialFlag);
                }
                break;
            case ENTER_TYPE_CREATE_GAME_ROOM:
                WereWolfManager.getInstance().showCreateRoomModeDialog(this);
                break;
            case ENTER_TYPE_CALL_FOR_TRANSITION:
                String number = getIntent().getStringExtra(ROOM_NUMBER);
                String psw = getIntent().getStringExtra(ROOM_PASSWORD);
                // Unlike the specify branch there is no empty check here, so a null or empty room
                // number is passed to joinRoom as is, with flag -1.
                WereWolfManager.getInstance().joinRoom(this, number, psw, -1);
                break;
            default:
                // Reached for ENTER_TYPE_JOIN_GAME_ROOM_RANDOM and any unlisted value; for
                // example, enterType 7 with mode 1 calls quickJoin with gameMode 1
                // (MODE_6_PLAYERS).
                WereWolfManager.getInstance().quickJoin((Context) this, gameMode);
                break;
        }
        NBSTraceEngine.exitMethod();
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish() with 0 for both animations, which tells Android to
        // play no exit transition.
        overridePendingTransition(0,0);
    }

    /**
     * Each lifecycle override below notifies the NBS agent before calling super; onRestart also
     * reports the end after super returns.
     */
    @Override
    protected void onPostCreate(Bundle saveInstance) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(saveInstance);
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
