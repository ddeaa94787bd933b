package com.dorvinia.lizhifm.werewolf.model;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ViewResourceUtils;
import com.dorvinia.lizhifm.werewolf.R;

import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class WereWolfGame {

    /**
     * Built once, when the class is first loaded, with user id "1" and a name and picture taken
     * from app resources.
     */
    public static final UserInfo judgeUser = new UserInfo("1", AppContext.getContext().getString(R.string.judge), ViewResourceUtils.parseResourceUri(R.drawable.werewolf_judge));

    //房间id
    protected long roomId;
    /**
     * isPlaying decides from the story line, not from this flag.
     */
    protected boolean gaming;
    protected int day;
    protected GameStory gameStory;
    //画面玩家
    protected GamePlayer self;
    //其他玩家
    protected List<GamePlayer> others = new ArrayList<>();
    /**
     * Taken from whichever player, self or other, arrives flagged as host; it stays 0 until one
     * does.
     */
    private long hostId = 0;

    protected String text;
    protected String[] contents; //消息数组
    protected String[] tips; //提示消息
    protected int[] deadSeats; //死亡座位
    protected int winGroup; // 可能的胜利阵营
    protected int lastCanTalkSeat;
    protected int canTalkSeat; //可能的发言座位

    protected JSONObject experience;

    /**
     * Listeners are notified in the order added, and addStoryListener skips one already present.
     */
    protected List<OnGameStoryChangedListener> storyListeners = new ArrayList<>();

    //all getter and setter

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public boolean isPlaying() {
        // True for any story line other than 1, and false while no story is set.
        return getGameStory() != null && getGameStory().getStoryLine() != 1;
    }

    public void setGaming(boolean gaming) {
        this.gaming = gaming;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public GameStory getGameStory() {
        return gameStory;
    }

    public void setGameStory(GameStory gameStory) {
        if (this.gameStory == null || this.gameStory.getStoryLine() != gameStory.getStoryLine() ||
                (!this.gameStory.isActive() && gameStory.isActive()) ||
                this.gameStory.getStoryLine() == 5 &&
                        gameStory.getStoryLine() == 5 &&
                        lastCanTalkSeat != canTalkSeat) {
            GameStory lastStory = this.gameStory;
            this.gameStory = gameStory;
            // Listeners run before the acted flag and talk seats below are reset, so they still
            // see the current canTalkSeat.
            for (OnGameStoryChangedListener l : storyListeners) {
                l.onGameStoryChanged(this, lastStory, gameStory);
            }
            if (getSelf().getRole() != null) {
                if (lastStory == null ||
                        lastStory.getStoryLine() != 5 ||
                        gameStory.getStoryLine() != 5)
                    getSelf().getRole().setActed(false);
            }
            if (gameStory.getStoryLine() != 5) {
                lastCanTalkSeat = 0;
                canTalkSeat = 0;
            }
        }
    }

    public GamePlayer getSelf() {
        return self;
    }

    public void setSelf(GamePlayer self) {
        this.self = self;
        // hostId is overwritten here only when self is host; otherwise it keeps its earlier value.
        if (self.isHost()) {
            this.hostId = self.userId;
        }
    }

    public List<GamePlayer> getOthers() {
        return others;
    }

    public void addOther(GamePlayer other) {
        // Duplicates are judged by user id through GamePlayer.equals, so a second object for the
        // same user is dropped and cannot change hostId.
        if (!others.contains(other)) {
            if (other.isHost) {
                this.hostId = other.userId;
            }
            others.add(other);
        }
    }

    public long getHostId() {
        return hostId;
    }

    public String[] getContents() {
        return contents;
    }

    public void clearContents() {
        this.contents = null;
    }

    public String[] getTips() {
        return tips;
    }

    public int[] getDeadSeats() {
        // Returns an empty array instead of null when nothing has been parsed yet.
        return deadSeats == null ? new int[0] : deadSeats;
    }

    public int getWinGroup() {
        return winGroup;
    }

    public int getCanTalkSeat() {
        return canTalkSeat;
    }

    public JSONObject getExperienceObject() {
        return experience;
    }

    /**
     * Reads optional keys from the JSON text. Each missing key resets its field, with two
     * exceptions: tips is replaced only by a non-empty array, and canTalkSeat keeps its value. For
     * example, {"content":["a"],"deadSeats":[3,5]} gives one content line, dead seats 3 and 5,
     * winGroup 0, no experience, and an unchanged canTalkSeat.
     */
    public void parseText(String text, boolean isAssist) {
        this.text = text;
        try {
            if (!TextUtils.isEmpty(text)) {
                JSONObject object = NBSJSONObjectInstrumentation.init(text);
                if (object.has("content")) {
                    JSONArray content = object.getJSONArray("content");
                    contents = new String[content.length()];
                    for (int i = 0; i < contents.length; i++) {
                        contents[i] = content.getString(i);
                    }
                } else {
                    contents = null;
                }
                if (object.has("tips")) {
                    JSONArray jsonArray = object.getJSONArray("tips");
                    if (jsonArray.length() > 0) {
                        tips = new String[jsonArray.length()];
                        for (int i = 0; i < tips.length; i++) {
                            tips[i] = jsonArray.getString(i);
                        }
                    }
                }
                if (object.has("deadSeats")) {
                    JSONArray deadSeats = object.getJSONArray("deadSeats");
                    this.deadSeats = new int[deadSeats.length()];
                    for (int i = 0; i < this.deadSeats.length; i++) {
                        this.deadSeats[i] = deadSeats.getInt(i);
                    }
                } else {
                    this.deadSeats = new int[0];
                }
                if (object.has("winGroup")) {
                    this.winGroup = object.getInt("winGroup");
                } else {
                    this.winGroup = 0;
                }
                // Saved before the new value is read so setGameStory can compare the two; the
                // empty-text branch saves it the same way.
                this.lastCanTalkSeat = this.canTalkSeat;
                if (object.has("canTalkSeat")) {
                    this.canTalkSeat = object.getInt("canTalkSeat");
                }
                if (object.has("experience")) {
                    this.experience = object.getJSONObject("experience");
                } else {
                    this.experience = null;
                }
            } else {
                contents = null;
                deadSeats = new int[0];
                winGroup = 0;
                this.lastCanTalkSeat = this.canTalkSeat;
                experience = null;
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    public void addStoryListener(OnGameStoryChangedListener l) {
        if (!storyListeners.contains(l)) {
            storyListeners.add(l);
        }
    }

    public void removeStoryListener(OnGameStoryChangedListener l) {
        storyListeners.remove(l);
    }

    /**
     * Self is checked first, and the first match wins; seat 0 can match a player without a seat.
     * Returns null when no player matches.
     */
    public GamePlayer getPlayerBySeat(int seat) {
        if (self != null && self.getSeat() == seat) {
            return self;
        }
        if (others != null && others.size() > 0) {
            for (GamePlayer player : others) {
                if (player.getSeat() == seat) {
                    return player;
                }
            }
        }
        return null;
    }

    /**
     * Uses the same search order, matching user id, and returns null when no player matches.
     */
    public GamePlayer getPlayerById(long playerId) {
        if (self != null && self.getUserId() == playerId) {
            return self;
        }
        if (others != null && others.size() > 0) {
            for (GamePlayer player : others) {
                if (player.getUserId() == playerId) {
                    return player;
                }
            }
        }
        return null;
    }

    /**
     * Uses the same search order, matching agoraUid, and returns the first match or null.
     */
    public GamePlayer getPlayerByAgoraUid(int agoraUid) {
        if (self != null && self.getAgoraUid() == agoraUid) {
            return self;
        }
        if (others != null && others.size() > 0) {
            for (GamePlayer player : others) {
                if (player.getAgoraUid() == agoraUid) {
                    return player;
                }
            }
        }
        return null;
    }

    //关键方法

    //工厂方法

    /**
     * 由Protobuf数据解析WereWolfGame对象
     *
     * @param protoGame Protobuf数据
     * @return WereWolfGame对象
     */
    public static WereWolfGame fromProto(LZGamePtlbuf.wereWolfGame protoGame, WereWolfGame game, boolean isAssist, OnGameStoryChangedListener storyListener, GamePlayer.OnPlayerStatusChangedListener playerListener) {

        //进行胜利判断
        if (protoGame.hasGameStory()) {
            // A story-line-8 update is applied only if its text has a non-zero winGroup. Otherwise
            // the passed game is returned untouched, which is null if none was passed, and
            // unreadable JSON is treated the same way.
            if (protoGame.getGameStory().getStoryLine() == 8
                    && protoGame.hasText()
                    && !TextUtils.isEmpty(protoGame.getText())) {
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(protoGame.getText());
                    if (!jsonObject.has("winGroup")) {
                        //已经胜利，但未胜出势力为空，则不更新。
                        return game;
                    } else {
                        if (jsonObject.getInt("winGroup") == 0) {
                            return game;
                        }
                    }
                } catch (JSONException e) {
                    LogUtils.error(e);
                    return game;
                }
            }
        }
        // Only a newly built game gets storyListener; a reused game keeps the listeners it already
        // has.
        if (game == null) {
            game = new WereWolfGame();
            game.addStoryListener(storyListener);
        }
        //room id
        game.setRoomId(protoGame.getRoomId());
        //gaming
        game.setGaming(protoGame.getGaming());
        //day
        game.setDay(protoGame.getDay());
        //text
        game.parseText(protoGame.getText(), isAssist);
        //myself
        game.setSelf(GamePlayer.fromProto(protoGame.getMyself(), game.getSelf(), playerListener));
        //others
        List<GamePlayer> others = game.getOthers();
        // Existing player objects are reused by list position, not by user id. The i-th stored
        // player is refilled from the i-th proto player and keeps its listener, while each extra
        // position gets a new player with no listener.
        List<GamePlayer> stored = new ArrayList<>(others);
        // Cleared before refilling, so addOther's duplicate check sees only this update's players.
        game.getOthers().clear();
        for (int i = 0, length = protoGame.getOthersCount(); i < length; i++) {
            GamePlayer o = i < stored.size() ? stored.get(i) : null;
            game.addOther(GamePlayer.fromProto(protoGame.getOthers(i), o, null));
        }
        //game story
        if (protoGame.hasGameStory()) {
            // Set last, after text, self and others, because setGameStory reads self's role and
            // the talk seats that parseText just updated.
            game.setGameStory(GameStory.fromProto(protoGame.getGameStory(), isAssist));
        }
        return game;
    }

    @Override
    public String toString() {
        return "WereWolfGame{" +
                "\n\troomId=" + roomId +
                "\n\tgaming=" + gaming +
                "\n\tday=" + day +
                "\n\tgameStory=" + gameStory +
                "\n\tself=" + self +
                "\n\tothers=" + others +
                "\n\ttext='" + text + '\'' +
                '\n' +
                '}';
    }

    /**
     * Builds a readable dump straight from the protobuf message, without creating any model
     * objects.
     */
    public static String describeGame(LZGamePtlbuf.wereWolfGame game) {
        StringBuilder others = new StringBuilder();
        others.append("[\n");
        for (LZGamePtlbuf.gamePlayer player : game.getOthersList()) {
            others.append(describePlayer(player)).append(",\n");
        }
        others.append(']');
        return "wereWolfGame{\n" +
                "\troomId=" + game.getRoomId() +
                ",day=" + game.getDay() + "," + describeStory(game.getGameStory()) +
                "\n\tself=" + describePlayer(game.getMyself()) +
                "\n\tothers=" + others +
                "\n\ttext='" + game.getText() + '\'' +
                '\n' +
                '}';
    }

    public static String describeStory(LZGamePtlbuf.gameStory story) {
        return "storyLine=" + story.getStoryLine() +
                ",timeout=" + story.getTimeout();
    }

    /**
     * killerSeats appears only when the list is non-empty, and the status is printed in binary, as
     * in GamePlayer.toString.
     */
    public static String describePlayer(LZGamePtlbuf.gamePlayer player) {
        return "\t\t{ id=" + player.getId() +
                ",name='" + player.getName() + '\'' +
                ",role=" + player.getRole() +
                ",seat=" + player.getSeat() +
                ",playerStatus=" + Integer.toBinaryString(player.getPlayerStatus()) +
                ",publicRole=" + player.getPublicRole() + ","
                + (player.getKillerSeatsCount() > 0 ? "killerSeats=" + player.getKillerSeatsList() + "," : "") +
                "isHost=" + player.getIsHost() +
                ",group=" + player.getGroup() +
                ", }";
    }

    public interface OnGameStoryChangedListener {
        /**
         * lastStory is null the first time a story is set.
         */
        void onGameStoryChanged(WereWolfGame game, GameStory lastStory, GameStory story);
    }
}
