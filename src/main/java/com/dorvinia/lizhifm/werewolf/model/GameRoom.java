/*
 * Plain room model filled from the protocol's gameRoom message by fromProto; its mode decides the
 * seat count that getMaxPlayers returns.
 */
package com.dorvinia.lizhifm.werewolf.model;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;

public class GameRoom extends UserEntity {
    protected String id;
    protected String appId;
    protected String channel;
    protected String name;
    protected String password;
    /**
     * Read only by getMaxPlayers.
     */
    protected int mode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The room's number, which the server sends as the id's digits; the game's ops carry it as a
     * number.
     */
    public long getRoomId() {
        // Long.parseLong throws NumberFormatException when id is null or not a decimal number.
        return Long.parseLong(id);
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Mode 2 or 3 gives 6 seats; every other mode, including the default 0, gives 10.
     */
    public int getMaxPlayers() {
        switch (mode) {
            case 2:
            case 3:
                return 6;
            default:
                return 10;
        }
    }

    /**
     * Copies the message fields into a new room; userId keeps its default of 0.
     */
    public static GameRoom fromProto(LZGamePtlbuf.gameRoom gameRoom) {
        GameRoom game = new GameRoom();
        game.setId(gameRoom.getId());
        game.setName(gameRoom.getName());
        game.setAppId(gameRoom.getAppId());
        game.setMode(gameRoom.getNumber());
        game.setChannel(gameRoom.getChannel());
        game.setPassword(gameRoom.getPassword());
        // Mode keeps the message's flag, because this assignment comes after the one from
        // getNumber.
        game.setMode(gameRoom.getFlag());
        return game;
    }
}
