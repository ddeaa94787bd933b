package com.dorvinia.lizhifm.werewolf.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.werewolf.R;
import com.dorvinia.lizhifm.werewolf.scene.WereWolfGameScene;

public class WolfRole extends GameRole {
    public WolfRole(GamePlayer player, int role) {
        super(player, role);
    }

    @Override
    public boolean canAct(GameStory story) {
        boolean enable = false;
        switch (story.getStoryLine()) {
            case 2:
                if (!acted && !getPlayer().getStatus().isDead()) {
                    enable = true;
                }
                break;
            default:
                enable = super.canAct(story);
                break;
        }
        return enable;
    }

    @Override
    public void showActionButton(boolean canOperation, GameStory story, ImageView actionButton) {
        super.showActionButton(canOperation, story, actionButton);
        switch (story.getStoryLine()) {
            case 2:
                actionButton.setVisibility(View.INVISIBLE);
                // The give-up image is set, but the button stays invisible.
                actionButton.setImageResource(R.drawable.btn_werewolf_give_up);
                break;
            default:
                break;
        }
    }

    @Override
    public void performAction(long roomId, GameStory story) {
        super.performAction(roomId, story);
        switch (story.getStoryLine()) {
            case 2:
                NetworkState.getNetCore().send(new WereWolfGameScene(roomId, new GameAction(5)));
                break;
            default:
                break;
        }
    }

    @Override
    public void showActionText(GameStory story, GamePlayer player, TextView actionText) {
        super.showActionText(story, player, actionText);
        switch (story.getStoryLine()) {
            case 2: // 狼在故事线中
                // Shown on every row, including the wolf's own, because no test is made on the
                // player here.
                actionText.setVisibility(View.VISIBLE);
                actionText.setText(R.string.kill);
                break;
            default:
                break;
        }
    }

    @Override
    public void performActionWithText(long roomId, GameStory story, GamePlayer player, TextView actionText) {
        super.performActionWithText(roomId, story, player, actionText);
        switch (story.getStoryLine()) {
            case 2: // 狼在故事线中
                NetworkState.getNetCore().send(new WereWolfGameScene(roomId, new GameAction(4, player.getUserId())));
                // Acted is cleared right after the kill is sent, so canAct stays true and the wolf
                // can send another target in the same round; only give-up leaves acted set.
                setActed(false);
                break;
            default:
                break;
        }
    }
}
