package com.dorvinia.lizhifm.werewolf.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.werewolf.R;
import com.dorvinia.lizhifm.werewolf.scene.WereWolfGameScene;

public class WitchRole extends GameRole {
    public WitchRole(GamePlayer player, int role) {
        super(player, role);
    }

    @Override
    public boolean canAct(GameStory story) {
        boolean enable = false;
        switch (story.getStoryLine()) {
            case 3:
                if (!acted && !getPlayer().getStatus().isDead() && (getPlayer().getStatus().hasAntidote() || getPlayer().getStatus().hasPoison())) {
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
            case 3:
                // When she holds no potion, this case keeps the base result, which has already
                // hidden the button.
                if (getPlayer().getStatus().hasAntidote() || getPlayer().getStatus().hasPoison()) {
                    actionButton.setVisibility(View.INVISIBLE);
                    actionButton.setImageResource(R.drawable.btn_werewolf_give_up);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void performAction(long roomId, GameStory story) {
        super.performAction(roomId, story);
        switch (story.getStoryLine()) {
            case 3:
                if (getPlayer().getStatus().hasAntidote() || getPlayer().getStatus().hasPoison()) { // 已拥有技能时才可放弃
                    // Give-up is action 10 with no target; super has already set acted even when
                    // it is not sent.
                    NetworkState.getNetCore().send(new WereWolfGameScene(roomId, new GameAction(10)));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showActionText(GameStory story, GamePlayer player, TextView actionText) {
        super.showActionText(story, player, actionText);
        switch (story.getStoryLine()) {
            case 3:
                // A killed player never gets the poison label: without an antidote, that row's
                // label is hidden.
                if (player.getStatus().isKilled()) { // 先处理被狼杀的用户，若没有被狼杀则判断是否有毒人的能力
                    if (getPlayer().getStatus().hasAntidote()) {
                        actionText.setVisibility(View.VISIBLE);
                        actionText.setText(R.string.rescue);
                        actionText.setTextColor(actionText.getResources().getColor(R.color.color_0da94b));
                    } else {
                        actionText.setVisibility(View.INVISIBLE);
                    }
                } else if (getPlayer().getStatus().hasPoison() && !player.getStatus().isDead()) { // 有毒药且对方未死亡时可以毒人
                    actionText.setVisibility(View.VISIBLE);
                    actionText.setText(R.string.poison);
                    actionText.setTextColor(actionText.getResources().getColor(R.color.color_ad1212));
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
            case 3: // 女巫在故事线中
                // 被狼杀的玩家为救人，否则为毒人
                NetworkState.getNetCore().send(new WereWolfGameScene(roomId, new GameAction(player.getStatus().isKilled() ? 8 : 9, player.getUserId())));
                break;
            default:
                break;
        }
    }
}
