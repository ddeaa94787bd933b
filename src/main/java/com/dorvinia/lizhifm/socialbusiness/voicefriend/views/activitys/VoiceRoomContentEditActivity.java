/*
 * Sits on top of the shared EditContentActivity screen. intentFor builds the base intent and
 * retargets it here, and onCreate reads the type and room id and registers for op 4162 results.
 * submitContent either sends an update or returns the text at once, and end handles that op's
 * replies while passing every other scene to the base class. The registration made in onCreate is
 * removed in onDestroy.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvinia.lizhifm.activities.fm.EditContentActivity;
import com.dorvinia.lizhifm.common.base.views.widget.FixBytesEditText;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.UpdateVoiceChatRoomScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestUpdateVoiceChatRoom;

/**
 * Edits a voice room's name or bulletin. For a room that exists (the setting screen's types and
 * its room id) the text is sent as the room update (op 4162: name, or the bulletin as the
 * announcement) and handed back once the server takes it; the create screen (type 0, no room)
 * gets it back at once. The result carries the text and the words left.
 */
public class VoiceRoomContentEditActivity extends EditContentActivity {

    private int editType;
    private long roomId;
    private RequestUpdateVoiceChatRoom updateRoomScene;

    /**
     * maxBytes fills two of the base intent's limits. setClass points the intent at this screen
     * while keeping the extras the base added.
     */
    public static Intent intentFor(Context context, String title, String content, int maxBytes, boolean allowEmpty,
                                   boolean singleLine, int editType, long roomId) {
        Intent intent = EditContentActivity.intentFor(context, title, content, maxBytes, maxBytes, allowEmpty, singleLine, true);
        intent.setClass(context, VoiceRoomContentEditActivity.class);
        intent.putExtra("edit_type", editType);
        intent.putExtra("room_id", roomId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editType = getIntent().getIntExtra("edit_type", 0);
        // Both extras default to 0 when missing, and roomId 0 fails the roomId > 0 test in
        // submitContent, so such a launch returns the text locally.
        roomId = getIntent().getLongExtra("room_id", 0);
        NetworkState.getNetCore().addNetSceneEndListener(4162, this);
    }

    @Override
    protected void onDestroy() {
        NetworkState.getNetCore().removeNetSceneEndListener(4162, this);
        super.onDestroy();
    }

    @Override
    protected boolean submitContent(String content) {
        // Example: EDIT_ROOM_NAME with roomId 0 skips the network and finishes right away.
        // EDIT_ROOM_BULLETIN with roomId 12 sends an update whose description holds the text.
        if ((editType == VoiceRoomSettingActivity.EDIT_ROOM_NAME || editType == VoiceRoomSettingActivity.EDIT_ROOM_BULLETIN) && roomId > 0) {
            // A fresh object for each submit lets end tell this reply apart, by identity, from
            // other op 4162 scenes.
            updateRoomScene = new RequestUpdateVoiceChatRoom();
            updateRoomScene.id = roomId;
            if (editType == VoiceRoomSettingActivity.EDIT_ROOM_NAME) {
                updateRoomScene.name = content;
            } else {
                updateRoomScene.description = content;
            }
            NetworkState.getNetCore().send(updateRoomScene);
            showProgressDialog("", false, null);
        } else {
            returnContent();
        }
        return true;
    }

    private void returnContent() {
        // The result is read back from the edit view, not from the submitted string, together with
        // its remaining-words count.
        FixBytesEditText contentEdit = findViewById(R.id.content_edit);
        Intent intent = new Intent();
        intent.putExtra(EXTRA_KEY_CONTENT, contentEdit.getText().toString());
        intent.putExtra("key_left_words_count", contentEdit.getLeftWordsCount());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        if (scene != updateRoomScene) {
            super.end(errType, errCode, errMsg, scene);
            return;
        }
        dismissProgressDialog();
        updateRoomScene = null;
        // Only errType 0 or 4 with errCode below 246 counts as a reply to read. For example,
        // errType 4 with errCode 3 passes, while errType 1 only closes the dialog and leaves the
        // screen open.
        if ((errType == 0 || errType == 4) && errCode < 246) {
            LZGamePtlbuf.ResponseUpdateVoiceChatRoom res = ((UpdateVoiceChatRoomScene) ((RequestUpdateVoiceChatRoom) scene).reqResp.getResponse()).protoResponse;
            if (res.hasRcode()) {
                if (res.getRcode() == 0) {
                    returnContent();
                } else {
                    // A non-zero rcode shows the server's reason and keeps the editor open, so the
                    // text can be changed and submitted again.
                    PayMessageUtils.showLongToast(this, res.getReason());
                }
            }
        }
    }
}
