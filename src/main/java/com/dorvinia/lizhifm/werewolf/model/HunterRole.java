package com.dorvinia.lizhifm.werewolf.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.werewolf.R;
import com.dorvinia.lizhifm.werewolf.WereWolfManager;
import com.dorvinia.lizhifm.werewolf.scene.WereWolfGameScene;

public class HunterRole extends GameRole {
    private boolean shotUsed; // 是否已经开过枪
    private boolean passed; // 是否已经使用过PASS

    public HunterRole(GamePlayer player, int role) {
        super(player, role);
    }

    @Override
    public void setActed(boolean acted) {
        super.setActed(acted);
        // Setting acted to true, as both perform methods do through super, leaves these flags
        // alone; only false starts a fresh round for them.
        if (!acted) {
            shotUsed = false;
            passed = false;
        }
    }

    @Override
    public boolean canAct(GameStory story) {
        boolean enable = false;
        WereWolfGame game = WereWolfManager.getInstance().getGame();
        if (game != null) {
            switch (story.getStoryLine()) {
                case 4:
                case 7:
                    // Because && binds tighter than ||, each side is a separate option: an unused
                    // shot the status allows, or an unused pass while the player can talk.
                    if (!shotUsed && getPlayer().getStatus().canShoot() || !passed && getPlayer().getStatus().canTalk()) { // 没有开过枪时可以开枪，若可发言，pass 可用
                        enable = true;
                    }
                    break;
                case 5:
                    // Same test as above, except that pass also needs the game's talking seat to
                    // match this player's seat.
                    if (!shotUsed && getPlayer().getStatus().canShoot() || !passed && game.getCanTalkSeat() == getPlayer().getSeat() && getPlayer().getStatus().canTalk()) { // 没有开过枪时可以开枪，轮到自己发言时 pass 可用
                        enable = true;
                    }
                    break;
                default:
                    enable = super.canAct(story); // 交给父类去处理pass
                    break;
            }
        }
        return enable;
    }

    @Override
    public void showActionButton(boolean canOperation, GameStory story, ImageView actionButton) {
        // The base call runs first, and this switch then overrides its visibility on the hunter's
        // own story lines.
        super.showActionButton(canOperation, story, actionButton);
        switch (story.getStoryLine()) {
            case 4:
            case 7:
                // Pass stays visible until it has been used in this round.
                if (!passed) {
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setImageResource(R.drawable.btn_werewolf_pass);
                } else {
                    actionButton.setVisibility(View.INVISIBLE);
                }
                break;
            case 5:
                if (!passed && getPlayer().getStatus().canTalk()) {
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setImageResource(R.drawable.btn_werewolf_pass);
                } else {
                    actionButton.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void performAction(long roomId, GameStory story) {
        // super.performAction runs first and sets acted, which the hunter's canAct does not read
        // on these story lines.
        super.performAction(roomId, story);
        switch (story.getStoryLine()) {
            case 4:
            case 5:
            case 7:
                if (canAct(story) && getPlayer().getStatus().canTalk()) {
                    NetworkState.getNetCore().send(new WereWolfGameScene(roomId, new GameAction(15)));
                }
                break;
            default:
                break;
        }
        // After any button press, both the shot and the pass stay spent until setActed(false)
        // resets them.
        shotUsed = true;
        passed = true; // 使用过一次之后两个都标记为处理过
    }

    @Override
    public void showActionText(GameStory story, GamePlayer player, TextView actionText) {
        super.showActionText(story, player, actionText);
        switch (story.getStoryLine()) {
            case 4:
            case 5:
            case 7:
                if (!shotUsed && getPlayer().getStatus().canShoot()) {
                    actionText.setVisibility(View.VISIBLE);
                    actionText.setText(R.string.shoot);
                } else {
                    actionText.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void performActionWithText(long roomId, GameStory story, GamePlayer player, TextView actionText) {
        super.performActionWithText(roomId, story, player, actionText);
        switch (story.getStoryLine()) {
            case 4:
            case 5:
            case 7:
                if (!shotUsed && getPlayer().getStatus().canShoot()) { // 可以开枪并且没有开过枪
                    // 猎人开枪
                    NetworkState.getNetCore().send(new WereWolfGameScene(roomId, new GameAction(11, player.getUserId())));
                }
                break;
            default:
                break;
        }
        shotUsed = true;
    }
}
