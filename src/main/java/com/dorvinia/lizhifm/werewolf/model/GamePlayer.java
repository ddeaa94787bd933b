/*
 * Holds one player of a werewolf game room and draws that player's parts of a seat view. fromProto
 * fills a new or reused GamePlayer from a protobuf gamePlayer. setStatus compares the old and new
 * status bits and tells the status listener about any change. The draw and send methods branch on
 * whether the game is live: before the start they choose ready, cancel and start themselves, while
 * during play the ready button and actions are handed to this player's GameRole. Equality and
 * hashing use only the user id, so lists treat two objects for the same user as one.
 */
package com.dorvinia.lizhifm.werewolf.model;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.werewolf.R;
import com.dorvinia.lizhifm.werewolf.scene.WereWolfGameScene;

import java.util.ArrayList;
import java.util.List;

public class GamePlayer extends UserEntity {
    /* user info */
    protected String name;
    protected String portrait;
    protected int gender;
    /**
     * Replaced only by setRole when the role type differs, so repeating the same type keeps the
     * same GameRole object and any state it holds.
     */
    protected GameRole role;

    /* player info */
    protected int seat;
    /**
     * Null until the first setStatus, so read it through getStatus, which never returns null.
     */
    protected PlayerStatus status;
    protected boolean publicRole;

    protected boolean isHost;

    protected int group;

    //狼人同伴座位，用于显示狼刀
    protected List<Integer> killerSeats = new ArrayList<>();

    /**
     * WereWolfGame.getPlayerByAgoraUid matches players on this value.
     */
    protected int agoraUid;

    /**
     * Set by fromProto only when it creates the player; setStatus calls it on every change of
     * value.
     */
    private OnPlayerStatusChangedListener statusListener;
    //all getter and setter

    public int getSeat() {
        return seat;
    }

    public void setSeat(int seat) {
        this.seat = seat;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * Recreates the role only when none exists or the type differs. Setting the same type twice in
     * a row builds one GameRole, not two.
     */
    public void setRole(int roleType) {
        if (role == null || roleType != role.getRoleType())
            role = GameRole.createRole(this, roleType);
    }

    public GameRole getRole() {
        return role;
    }

    /**
     * With no status yet, this returns a fresh PlayerStatus with value 0, so every flag reads
     * false; changes made to that object are not kept.
     */
    public PlayerStatus getStatus() {
        return status == null ? new PlayerStatus() : status;
    }

    /**
     * Updates the stored status in place. On the first call the status is created. On later calls
     * with a new value, the old value is first copied into a separate PlayerStatus, so value 1
     * followed by 3 reports previous 1 and current 3. Setting the same value again reports
     * nothing.
     */
    public void setStatus(int value) {
        boolean changed = true;
        PlayerStatus lastStatus;
        if (status != null) {
            int lastValue = status.getValue();
            if (lastValue != value) {
                status.setValue(value);
                lastStatus = new PlayerStatus();
                lastStatus.setValue(lastValue);
            } else {
                changed = false;
                lastStatus = null;
            }
        } else {
            status = new PlayerStatus();
            status.setValue(value);
            lastStatus = null;
        }
        if (changed && statusListener != null) {
            statusListener.onPlayerStatusChanged(this, lastStatus, status);
        }
    }

    public boolean isPublicRole() {
        return publicRole;
    }

    public void setPublicRole(boolean publicRole) {
        this.publicRole = publicRole;
    }

    public List<Integer> getKillerSeats() {
        return killerSeats;
    }

    /**
     * Skips a seat that is already listed, so each seat appears once.
     */
    public void addKillerSeat(int seat) {
        if (!killerSeats.contains(seat)) {
            killerSeats.add(seat);
        }
    }

    public boolean isHost() {
        return isHost;
    }

    public void setHost(boolean host) {
        isHost = host;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public int getAgoraUid() {
        return agoraUid;
    }

    public void setAgoraUid(int agoraUid) {
        this.agoraUid = agoraUid;
    }

    public void setStatusListener(OnPlayerStatusChangedListener statusListener) {
        this.statusListener = statusListener;
    }

    //关键方法

    /**
     * 是否是自己
     *
     * @return 是否是自己
     */
    public boolean isSelf() {
        // Compares against the uid of the current session, so the answer depends on which user is
        // logged in.
        return getUserId() == SessionDbHolder.getSessionDb().getUid();
    }

    @Override
    public boolean equals(Object o) {
        // Only the exact class and the user id count; name, seat and status are ignored. This is
        // what lets WereWolfGame.addOther drop a user it already holds.
        return o != null && o.getClass() == getClass() && ((GamePlayer) o).getUserId() == getUserId();
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing the user id alone.
        return Long.valueOf(getUserId()).hashCode();
    }

    /**
     * 显示角色标志
     *
     * @param story    剧情
     * @param player   显示对象
     * @param textView 显示标志的视图
     */
    public void drawRoleTag(GameStory story, GamePlayer player, TextView textView) {
        // A dead target hides the tag and skips role drawing entirely.
        if (player.getStatus().isDead()) {
            //已死亡，公开角色
            textView.setVisibility(View.INVISIBLE);
            return;
        }
        // The role of this object, not the role of player, decides what text is shown for player.
        if (this.role != null) {
            //自己的角色
            role.updateActionText(story, player, textView);
        }
    }

    /**
     * 显示狼刀标志
     *
     * @param story       剧情
     * @param killerSeats 狼人同伴座位
     * @param killerView  显示狼刀的容器
     */
    public void drawKillerSeats(GameStory story, List<Integer> killerSeats, LinearLayout killerView) {
        if (killerView.getChildCount() > 0) {
            killerView.removeAllViews();
        }
        if (story.getStoryLine() == 2 && killerSeats.size() > 0) {
            // Each badge is a 19dp square with a 1dp gap on its right, and one LayoutParams
            // instance is shared by all badges.
            int w = ScreenUtils.dpToPx(killerView.getContext(), 19f), h = ScreenUtils.dpToPx(killerView.getContext(), 1f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w);
            params.rightMargin = h;
            for (Integer seat : killerSeats) {
                TextView textView = new TextView(killerView.getContext());
                textView.setText(String.valueOf(seat));
                textView.setTextSize(10f);
                textView.setTextColor(textView.getResources().getColor(R.color.color_fff7f1));
                textView.setBackgroundResource(R.drawable.bg_werewolf_killers);
                textView.setGravity(Gravity.CENTER);
                killerView.addView(textView, params);
            }
        }
    }

    /**
     * 显示角色标志及可操作事件
     *
     * @param myId     自己的id
     * @param story    剧情
     * @param player   显示对象
     * @param textView 显示标志的视图
     */
    public void drawRoleTagForSeat(long myId, GameStory story, GamePlayer player, TextView textView) {
        // Unlike drawRoleTag, a dead target leaves the view exactly as it was instead of hiding
        // it.
        if (player.getStatus().isDead()) {
            //已死亡，公开角色
            return;
        }
        if (this.role != null) {
            //自己的角色
            role.performActionWithText(myId, story, player, textView);
        }
    }

    public boolean isSeatEmpty() {
        return getSeat() == 0;
    }

    /**
     * 显示准备按钮
     *
     * @param isLive 是否已开局
     * @param story  剧情
     * @param button 准备按钮
     */
    public void drawReadyButton(boolean isLive, GameStory story, ImageView button) {
        // During play the button is left to the role, and it is not touched at all while no role
        // is assigned.
        if (isLive) {
            //当前游戏开局
            if (role != null) {
                role.updateActionButton(isLive, story, button);
            }
        } else {
            //当前未开局
            button.setVisibility(isSeatEmpty() ? View.INVISIBLE : View.VISIBLE);
            // Before play, the host gets the start image whatever its ready bit. Other players get
            // cancel while the ready bit is set and ready otherwise.
            if (isHost()) {
                button.setImageResource(R.drawable.btn_werewolf_start);
            } else {
                button.setImageResource(getStatus().isReady() ? R.drawable.btn_werewolf_cancel : R.drawable.btn_werewolf_ready);
            }
        }
    }

    /**
     * 显示发言图标
     *
     * @param isLive   是否已开局
     * @param story    剧情
     * @param talkView 发言图标
     */
    public void drawTalkIcon(boolean isLive, GameStory story, ImageView talkView) {
        // An empty seat always hides the icon. During play the icon follows the speaking bit, and
        // before play it is always shown.
        if (isSeatEmpty()) {
            //空座位
            talkView.setVisibility(View.INVISIBLE);
            return;
        } else if (isLive) {
            talkView.setVisibility(getStatus().isSpeaking() ? View.VISIBLE : View.INVISIBLE);
        } else {
            talkView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 游戏行为包括（准备、角色等等）
     *
     * @param myId   自己的id
     * @param isLive 是否已开局
     * @param story  剧情
     */
    public void sendReadyAction(long myId, boolean isLive, GameStory story) {
        // Uses the same host and ready checks as drawReadyButton, so the action sent matches the
        // image that was shown.
        if (isLive) {
            if (role != null) {
                role.performAction(myId, story);
            }
        } else {
            //如果开局则发送开局消息
            //否则，发送准备、取消准备消息
            if (isHost()) {
                // The host sends action 3, which matches the start image.
                NetworkState.getNetCore().send(new WereWolfGameScene(myId, new GameAction(3)));
            } else {
                // A ready player sends 2 and one not ready sends 1. For example, status value 1
                // makes isReady true, so action 2 is sent, matching the cancel image.
                NetworkState.getNetCore().send(new WereWolfGameScene(myId, new GameAction(getStatus().isReady() ? 2 : 1)));
            }
        }
    }

    //工厂方法

    /**
     * 由Protobuf数据解析游戏中的玩家信息
     *
     * @param protoPlayer Protobuf数据
     * @return 玩家信息
     */
    public static GamePlayer fromProto(LZGamePtlbuf.gamePlayer protoPlayer, GamePlayer player, OnPlayerStatusChangedListener l) {
        // A listener is attached only to a newly made player; a reused player keeps its own
        // listener and l is ignored.
        if (player == null) {
            player = new GamePlayer();
            player.setStatusListener(l);
        }
        player.setUserId(protoPlayer.getId());//id
        player.setName(protoPlayer.getName());//name
        player.setPortrait(protoPlayer.getPortrait());//portrait
        player.setGender(protoPlayer.getGender());//gender
        // Role and seat are set before status, so a listener called from setStatus already sees
        // the new role and seat.
        player.setRole(protoPlayer.getRole());//role
        player.setSeat(protoPlayer.getSeat());//seat
        player.setStatus(protoPlayer.getPlayerStatus());//status
        player.setPublicRole(protoPlayer.getPublicRole());//publicRole
        // Cleared and refilled so seats dropped from the proto do not linger; addKillerSeat also
        // drops repeats within the proto list.
        player.getKillerSeats().clear();
        for (int i = 0; i < protoPlayer.getKillerSeatsCount(); i++) {
            player.addKillerSeat(protoPlayer.getKillerSeats(i));
        }//killerSeats
        player.setHost(protoPlayer.getIsHost());//isHost
        player.setGroup(protoPlayer.getGroup());//group
        player.setAgoraUid(protoPlayer.getAgoraUid());//agoraUid
        return player;
    }

    @Override
    public String toString() {
        // Shows the status bits in binary, so value 10 prints as 1010.
        return "GamePlayer{" +
                "\n\t\tid=" + userId +
                "\n\t\tname='" + name + '\'' +
                "\n\t\tportrait='" + portrait + '\'' +
                "\n\t\tgender=" + gender +
                "\n\t\trole=" + (role != null ? role.getRoleName() : "未分配") +
                "\n\t\tseat=" + seat +
                "\n\t\tplayerStatus=" + Integer.toBinaryString(status.value) +
                "\n\t\tpublicRole=" + publicRole +
                "\n\t\tkillerSeats=" + killerSeats +
                "\n\t\tisHost=" + isHost +
                "\n\t\tgroup=" + group +
                "\n" +
                '}';
    }

    /**
     * Bit flags: 1 ready, 2 dead, 4 captain, 8 speaking, 16 killed tonight, 32 muted, 64 skipped,
     * 128 banned, 256 may talk, 512 may shoot, 1024 holds poison, 2048 holds the antidote. For
     * example, value 10 (0b1010) is dead and speaking but not ready.
     */
    public static class PlayerStatus {
        /**
         * The whole bit set is replaced at once by setValue, and each query tests a single bit, so
         * flags combine. For example, 1025 reads as both ready and holding poison.
         */
        private int value;

        public void setValue(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public boolean isReady() {
            return (value & 1) == 0b1;
        }

        public boolean isDead() {
            return (value & 0b10) == 0b10;
        }

        public boolean isCaptain() {
            return (value & 0b100) == 0b100;
        }

        public boolean isSpeaking() {
            return (value & 0b1000) == 0b1000;
        }

        public boolean isMuted() {
            return (value & 0b100000) == 0b100000;
        }

        public boolean isSkipped() {
            return (value & 0b1000000) == 0b1000000;
        }

        public boolean isBanned() {
            return (value & 0b10000000) == 0b10000000;
        }

        public boolean isKilled() {
            return (value & 0b10000) == 0b10000;
        }

        /**
         * The masks from here on are written in hex; 0x100 is 256, 0x200 is 512, 0x400 is 1024 and
         * 0x800 is 2048.
         */
        public boolean canTalk() {
            return (value & 0x100) == 0x100;
        }

        public boolean canShoot() {
            return (value & 0x200) == 0x200;
        }

        public boolean hasPoison() {
            return (value & 0x400) == 0x400;
        }

        public boolean hasAntidote() {
            return (value & 0x800) == 0x800;
        }
    }

    public interface OnPlayerStatusChangedListener {
        /**
         * setStatus passes the previous status as the second argument, or null on first
         * assignment, and the current stored status as the third.
         */
        void onPlayerStatusChanged(GamePlayer player, PlayerStatus status, PlayerStatus storedStatus);
    }
}
