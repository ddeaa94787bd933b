/*
 * Holds one phase of the game as received from the server: its story-line number, its timeout and
 * an active flag, plus the local time the object was created. The role classes branch on
 * getStoryLine to choose what a player may do.
 */
package com.dorvinia.lizhifm.werewolf.model;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;

public class GameStory {
    protected int storyLine; // 故事线
    protected int timeout; // 超时时间
    protected long createdAt; // 本地记录开始时间
    protected boolean active;

    public GameStory() {
        // Stamped with the device clock at construction, so fromProto records when the message
        // became a story, not any server time.
        createdAt = System.currentTimeMillis();
    }

    public int getStoryLine() {
        return storyLine;
    }

    public void setStoryLine(int storyLine) {
        this.storyLine = storyLine;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public boolean isNightStory() {
        switch (storyLine) {
            case 2:
            case 3:
                return true;
            default:
                return false;
        }
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public static GameStory fromProto(LZGamePtlbuf.gameStory gameStory, boolean active) {
        GameStory game = new GameStory();
        game.setStoryLine(gameStory.getStoryLine());
        game.setTimeout(gameStory.getTimeout());
        game.setActive(active);
        return game;
    }

    /**
     * createdAt and active are left out of the text.
     */
    public String toString() {
        return "GameStory{" +
                "\n\t\tstoryLine=" + storyLine +
                ("\n\t\ttimeout=" + timeout) +
                "\n}";
    }
}
