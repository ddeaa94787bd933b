/*
 * Encodes one in-game action for a room as protobuf bytes. An optional GameAction becomes a nested
 * command carrying its type and targets, and message and targetId are added only when present.
 * Each optional part is guarded, so a request with only roomId set still builds, and the standard
 * request head is attached before encoding.
 */
package com.dorvinia.lizhifm.werewolf.network.packets;

import android.text.TextUtils;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.werewolf.model.GameAction;

public class WereWolfGameRequest extends BaseClientPacket {

    public GameAction command;
    public String message;
    public long targetId;
    public long roomId;

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestWereWolfGame.Builder requestWereWolfGame = LZGamePtlbuf.RequestWereWolfGame.newBuilder();
        requestWereWolfGame.setRoomId(roomId);
        if (command != null) {
            LZGamePtlbuf.gameCommand.Builder gameCommand = LZGamePtlbuf.gameCommand.newBuilder()
                    .setType(command.getType());
            // Targets are added only for a non-null, non-empty list, since addAllTargets throws on
            // a null collection.
            if (command.getTargets() != null && command.getTargets().size() > 0) {
                gameCommand.addAllTargets(command.getTargets());
            }
            requestWereWolfGame.setCommand(gameCommand.build());
        }
        if (!TextUtils.isEmpty(message)) {
            requestWereWolfGame.setMessage(message);
        }
        // A targetId of zero or below is left out of the message.
        if (targetId > 0) {
            requestWereWolfGame.setTargetId(targetId);
        }
        requestWereWolfGame.setHead(RequestHeaders.buildHead());
        byte[] datas = requestWereWolfGame.build().toByteArray();
        return datas;
    }
}
