package com.dorvinia.lizhifm.werewolf.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.werewolf.R;
import com.dorvinia.lizhifm.werewolf.scene.WereWolfGameScene;

public class SeerRole extends GameRole {
    public SeerRole(GamePlayer player, int role) {
        super(player, role);
    }

    @Override
    public boolean canAct(GameStory story) {
        boolean enable = false;
        switch (story.getStoryLine()) {
            case 2:
                // Unlike the base class, this case does not need a current game from
                // WereWolfManager.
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
                // The give-up image is set, but the button stays invisible.
                actionButton.setVisibility(View.INVISIBLE);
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
                NetworkState.getNetCore().send(new WereWolfGameScene(roomId, new GameAction(7)));
                break;
            default:
                break;
        }
    }

    @Override
    public void showActionText(GameStory story, GamePlayer player, TextView actionText) {
        super.showActionText(story, player, actionText);
        switch (story.getStoryLine()) {
            case 2:
                // The check label appears only on other players whose group is 0; on any other
                // row, the base call has already hidden it.
                if (!player.isSelf() && player.getGroup() == 0) {
                    actionText.setVisibility(View.VISIBLE);
                    actionText.setText(R.string.check);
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
            case 2:
                NetworkState.getNetCore().send(new WereWolfGameScene(roomId, new GameAction(6, player.getUserId())));
                break;
            default:
                break;
        }
    }
}
