/*
 * Defines the view and presenter contract for a screen that lists voice rooms per tab tag. Through
 * it the presenter loads, refreshes, creates and joins rooms, and the view renders the lists, the
 * password dialogs and the entry to the user's own room.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.component;

import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.items.VoiceChatRoomItem;

import java.util.List;

public interface IPartyFragmentComponent {
	interface IView {
		void clearVoiceRoomList(int tag);

		void addVoiceRoomList(int tag,List<VoiceChatRoomItem> items);

		void keepVoiceRoomData();

		void showVoiceRoomPasswordFailedDialog(String roomName, String roomCover);

		void showVoiceRoomPasswordDialog(String roomName, String roomCover);

		void refreshComplete();

		void showEnterMyVoiceRoomView(boolean show);

		void refreshMySongRoomState();
	}

	interface IPresenter {

		void requestVoiceRoomByTab(int tag);

		void checkUserCreatedVoiceRoom(long userId);

		/**
		 * roomName and roomCover travel with the id and password, matching the two arguments taken
		 * by the view's password dialogs.
		 */
		void joinVoiceRoom(long roomId, String password, String roomName, boolean isNeedCheckPassword, String roomCover);

		void joinMyVoiceRoom();

		void refreshVoiceRoom(int tag);

		void createVoiceRoom();

		void addNetListener();

		void removeNetListener();
	}
}
