/*
 * Base behaviour for a player's role, built by createRole from a numeric role type. For the
 * current story line, canAct decides whether the player may still act. updateActionButton and
 * updateActionText hide the button or the per-player label when it is false, and otherwise
 * delegate to showActionButton and showActionText, which subclasses extend after calling super.
 * performAction (button) and performActionWithText (label on a chosen player) first mark the role
 * as acted and then send a GameAction wrapped in a WereWolfGameScene through the network core. The
 * acted flag is shared by all of these and is cleared only through setActed(false).
 */
package com.dorvinia.lizhifm.werewolf.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.werewolf.R;
import com.dorvinia.lizhifm.werewolf.WereWolfManager;
import com.dorvinia.lizhifm.werewolf.scene.WereWolfGameScene;

public abstract class GameRole extends UserEntity {
    private GamePlayer player; // 玩家
    private int roleType; // 角色类型
    /**
     * Set by both perform methods; while it is true, the base canAct returns false on every story
     * line.
     */
    protected boolean acted; // 当前轮次是否已完成当前操作

    /**
     * HunterRole overrides this to reset its own flags on false, and the perform methods call it
     * rather than writing the field, so that override runs.
     */
    public void setActed(boolean acted) {
        this.acted = acted;
    }

    protected GameRole(GamePlayer player, int roleType) {
        this.player = player;
        this.roleType = roleType;
    }

    /**
     * Maps types 1 to 5 to the villager, wolf, witch, hunter and seer subclasses, and any other
     * type returns null. The cast to T is unchecked, so a caller asking for the wrong subclass
     * gets a ClassCastException where it assigns the result.
     */
    public static <T extends GameRole> T createRole(GamePlayer player, int type) {
        GameRole role = null;
        switch (type) {
            case 1:
                role = new VillagerRole(player, type);
                break;
            case 2:
                role = new WolfRole(player, type);
                break;
            case 3:
                role = new WitchRole(player, type);
                break;
            case 4:
                role = new HunterRole(player, type);
                break;
            case 5:
                role = new SeerRole(player, type);
                break;
        }
        return (T) role;
    }

    /**
     * Looks up the localized name through the app context for types 1 to 5; any other type gives
     * an empty string.
     */
    public String getRoleName() {
        String name = "";
        switch (roleType) {
            case 1:
                name = AppContext.getContext().getString(R.string.villager);
                break;
            case 2:
                name = AppContext.getContext().getString(R.string.wolf);
                break;
            case 3:
                name = AppContext.getContext().getString(R.string.witch);
                break;
            case 4:
                name = AppContext.getContext().getString(R.string.hunter);
                break;
            case 5:
                name = AppContext.getContext().getString(R.string.predictor);
                break;
        }
        return name;
    }

    public int getRoleType() {
        return roleType;
    }

    public GamePlayer getPlayer() {
        return player;
    }

    public boolean isWolf() {
        return roleType == 2;
    }

    /**
     * Action bar的按钮是否可以用
     *
     * @param story
     * @return 是否可以
     */
    public boolean canAct(GameStory story) {
        boolean enable = false;
        // Every case needs a current game from WereWolfManager; without one, or on a story line
        // not listed below, nothing is enabled.
        WereWolfGame game = WereWolfManager.getInstance().getGame();
        if (game != null) {
            switch (story.getStoryLine()) {
                case 4:
                case 7:
                    if (!acted && getPlayer().getStatus().canTalk()) { // 尚未操作并且仍可发言时可以 pass
                        enable = true;
                    }
                    break;
                case 5:
                    if (!acted && game.getCanTalkSeat() == getPlayer().getSeat() && getPlayer().getStatus().canTalk()) { // 轮到自己发言，并且自己还可以发言时才可以
                        enable = true;
                    }
                    break;
                case 6:
                    if (!acted && !getPlayer().getStatus().isDead()) {
                        enable = true;
                    }
                    break;
            }
        }
        return enable;
    }

    public void updateActionButton(boolean canOperation, GameStory story, ImageView actionButton) {
        if (!canAct(story)) { // 当前不可操作时按钮隐藏
            actionButton.setVisibility(View.INVISIBLE);
        } else {
            showActionButton(canOperation, story, actionButton);
        }
    }

    /**
     * 按钮显示状态
     *
     * @param canOperation 当前操作该角色时可以做什么操作
     * @param story
     */
    protected void showActionButton(boolean canOperation, GameStory story, ImageView actionButton) {
        switch (story.getStoryLine()) {
            case 4:
            case 5:
            case 7:
                if (getPlayer().getStatus().canTalk()) {
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setImageResource(R.drawable.btn_werewolf_pass);
                }
                break;
            case 6:
                actionButton.setVisibility(View.INVISIBLE);
                actionButton.setImageResource(R.drawable.btn_werewolf_give_up);
                break;
            default:
                actionButton.setVisibility(View.INVISIBLE);
                break;
        }
    }

    public void updateActionText(GameStory story, GamePlayer player, TextView actionText) {
        if (!canAct(story)) { // 当前不可操作时隐藏行动text
            actionText.setVisibility(View.INVISIBLE);
        } else {
            // The colour is reset to the default resource on each show because WitchRole recolours
            // the label green or red for rescue and poison.
            actionText.setTextColor(actionText.getResources().getColor(R.color.color_23171f));
            showActionText(story, player, actionText);
        }
    }

    public void showActionText(GameStory story, GamePlayer player, TextView actionText) {
        switch (story.getStoryLine()) {
            case 6:
                actionText.setVisibility(View.VISIBLE);
                actionText.setText(R.string.vote);
                break;
            default:
                actionText.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * 对选中的玩家执行行动文本对应的操作
     *
     * @param player 选中的玩家
     * @param story
     */
    public void performActionWithText(long roomId, GameStory story, GamePlayer player, TextView actionText) {
        // Acted is set before anything is sent, so canAct turns false for this round even on story
        // lines that send nothing.
        setActed(true);
        switch (story.getStoryLine()) {
            case 6:
                // Sends action 13 targeting the chosen player's user id.
                NetworkState.getNetCore().send(new WereWolfGameScene(roomId, new GameAction(13, player.getUserId())));
                break;
            default:
                break;
        }
    }

    public void performAction(long roomId, GameStory story) {
        setActed(true);
        switch (story.getStoryLine()) {
            case 4:
            case 5:
            case 7:
                if (getPlayer().getStatus().canTalk()) {
                    // Pass, action 15, is sent only while the player can still talk; acted has
                    // already been set even when nothing is sent.
                    NetworkState.getNetCore().send(new WereWolfGameScene(roomId, new GameAction(15)));
                }
                break;
            case 6:
                NetworkState.getNetCore().send(new WereWolfGameScene(roomId, new GameAction(14)));
                break;
            default:
                break;
        }
    }

    public String toString() {
        return "GameRole{role=" + roleType + "[" + getRoleName() + "]}";
    }
}
