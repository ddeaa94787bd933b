/*
 * Every button ends in enterPreGameRoom with an enter type and a mode. The two quick-join buttons
 * pick a random room of ten or six players, while create and join-by-number always pass the
 * ten-player mode. Create, join and help report the click before acting; the quick joins report
 * nothing.
 */
package com.dorvinia.lizhifm.socialbusiness.common.views.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.werewolf.IWoreManagerService;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.R2;
import com.zentezo.lizhipai.analytics.WerewolfEventReporter;

/**
 * Werewolf header of the party list: quick join of a ten- or six-player room, create a room,
 * join one by number, and the game help. The game itself is the werewolf module's, reached
 * through IWoreManagerService with PreGameRoomActivity's enter types and modes.
 */
public class PartyWereWolfEntrance extends FrameLayout {

    /**
     * These values are only passed on to the service; this view never reads them back.
     */
    private static final int ENTER_TYPE_CREATE_GAME_ROOM = 1;
    private static final int ENTER_TYPE_JOIN_GAME_ROOM_RANDOM = 2;
    private static final int ENTER_TYPE_JOIN_GAME_ROOM_SPECIFY = 3;
    private static final int MODE_10_PLAYERS = 0;
    private static final int MODE_6_PLAYERS = 1;

    public PartyWereWolfEntrance(@NonNull Context context) {
        super(context);
        inflate(context, R.layout.social_view_party_werewolf_entrance, this);
        // Binding must follow the inflate, since the click handlers attach to views of that
        // layout.
        ButterKnife.bind(this);
        // The server config switches the game off with werewolf.enable = 0.
        setVisibility(AppConfig.getInstance().werewolfEnable == 0 ? GONE : VISIBLE);
    }

    @OnClick(R2.id.werewolf_ten)
    void onWereWolfTenClick() {
        enterPreGameRoom(ENTER_TYPE_JOIN_GAME_ROOM_RANDOM, MODE_10_PLAYERS);
    }

    @OnClick(R2.id.werewolf_six)
    void onWereWolfSixClick() {
        enterPreGameRoom(ENTER_TYPE_JOIN_GAME_ROOM_RANDOM, MODE_6_PLAYERS);
    }

    @OnClick({R2.id.create_werewolf_game, R2.id.ic_create_were_wolf_game})
    void onCreateWereWolfClick() {
        WerewolfEventReporter.reportCreateClick();
        enterPreGameRoom(ENTER_TYPE_CREATE_GAME_ROOM, MODE_10_PLAYERS);
    }

    @OnClick({R2.id.join_werewolf_game, R2.id.ic_join_werewolf_game})
    void onJoinWereWolfClick() {
        WerewolfEventReporter.reportJoinClick();
        enterPreGameRoom(ENTER_TYPE_JOIN_GAME_ROOM_SPECIFY, MODE_10_PLAYERS);
    }

    @OnClick(R2.id.game_help)
    void onWereWolfHelpClick() {
        WerewolfEventReporter.reportHelpClick();
        // The help text shows only when the view sits in a BaseActivity. In any other context the
        // click only reports.
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).showAlertDialog(getContext().getString(R.string.social_werewolf_help_title),
                    getContext().getString(R.string.social_werewolf_help_content));
        }
    }

    private void enterPreGameRoom(int enterType, int mode) {
        IWoreManagerService woreManager = ServiceLocator.WereWolfServices.woreManager;
        // With no werewolf service registered, the click does nothing and gives no feedback.
        if (woreManager != null) {
            woreManager.enterPreGameRoomActivity(getContext(), enterType, mode, -1);
        }
    }
}
