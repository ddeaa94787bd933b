/*
 * Declares the view and presenter contract for the party screen's voice room lists, with only
 * method signatures. The view side clears, appends and refreshes room lists and shows room entry
 * and password dialogs. The presenter side registers network listeners and joins, checks, creates,
 * loads or refreshes voice rooms.
 */
package com.dorvinia.lizhifm.activities.fm.component;

import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.items.VoiceChatRoomItem;

import java.util.List;

public interface IPartyFragmentComponent {

    interface  IView {
        void clearVoiceRoomList(int tag);

        void addVoiceRoomList(int tag, List<VoiceChatRoomItem> voiceChatRoomItemList);

        void showEnterMyVoiceRoomView(boolean ableEnter);

        void showVoiceRoomPasswordDialog(String roomName, String roomId);

        void showVoiceRoomPasswordFailedDialog(String roomName, String roomName1);

        void refreshComplete();

        void keepVoiceRoomData();

        void refreshMySongRoomState();

    }

    interface IPresenter {

        void addNetListener();

        void removeNetListener();

        // 进入我的语音房间
        void joinMyVoiceRoom();

        // 检查用户是否已创建语音房间
        void checkUserCreatedVoiceRoom(long userId);

        // 创建并进入语音房间
        void createVoiceRoom();

        // 进入语音房间
        void joinVoiceRoom(long voiceId, String voiceName, String remoteId, boolean correctPass, String source);

        void requestVoiceRoomByTab(int tag);

        /**
         * Takes the same kind of int tag as requestVoiceRoomByTab and the view's
         * clearVoiceRoomList and addVoiceRoomList.
         */
        void refreshVoiceRoom(int tag);
    }

}
