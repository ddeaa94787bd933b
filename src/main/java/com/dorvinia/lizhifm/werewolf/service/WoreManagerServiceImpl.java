/*
 * Gives other modules access to the werewolf manager. Both enterPreGameRoomActivity overloads pass
 * their arguments straight to WereWolfManager, and getUserBadges picks the badge to show beside a
 * user.
 */
package com.dorvinia.lizhifm.werewolf.service;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.models.bean.social.UserBadge;
import com.dorvinia.lizhifm.common.base.router.provider.werewolf.IWoreManagerService;
import com.dorvinia.lizhifm.werewolf.WereWolfManager;
import com.dorvinia.lizhifm.werewolf.model.GamePlayer;
import com.dorvinia.lizhifm.werewolf.model.GameRoom;
import com.dorvinia.lizhifm.werewolf.model.WereWolfGame;
import com.dorvinia.lizhifm.werewolf.model.WerewolfBadge;

import java.util.ArrayList;
import java.util.List;

public class WoreManagerServiceImpl implements IWoreManagerService {
    @Override
    public void enterPreGameRoomActivity(Context context, int userTemporaryType, int secondParam, int thirdParam) {
        WereWolfManager.getInstance().startPreGameRoom(context, userTemporaryType, secondParam, thirdParam);
    }

    @Override
    public void enterPreGameRoomActivity(Context context, String first, String second) {
        WereWolfManager.getInstance().startSpecialPreGameRoom(context, first, second);
    }

    /**
     * Returns a new list with at most one badge. It holds the heraldry badge when userId matches
     * the judge user's id, otherwise the number badge for the user's seat. It is empty when there
     * is no game, room or player, or when the seat is outside 1 to maxPlayers.
     */
    @Override
    public List<? extends UserBadge> getUserBadges(long userId) {
        List<UserBadge> badges = new ArrayList<UserBadge>();
        // The judge id is stored as a string, so Long.parseLong throws NumberFormatException if it
        // is not a plain number.
        if (userId == Long.parseLong(WereWolfGame.judgeUser.getUserId())) {
            badges.add(WerewolfBadge.heraldryBadge);
        } else {
            WereWolfGame game = WereWolfManager.getInstance().getGame();
            GameRoom room = WereWolfManager.getInstance().getGameRoom();
            if (game != null && room != null) {
                GamePlayer player = game.getPlayerById(userId);
                // Seats count from 1, so seat 3 maps to numberBadges[2]; this check relies on
                // numberBadges having at least maxPlayers entries.
                if (player != null && (player.getSeat() >= 1 && player.getSeat() <= room.getMaxPlayers())) {
                    badges.add(WerewolfBadge.numberBadges[player.getSeat() - 1]);
                }
            }
        }
        return badges;
    }
}
