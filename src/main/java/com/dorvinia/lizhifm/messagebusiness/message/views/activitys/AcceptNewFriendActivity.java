/*
 * onCreate builds the list from FriendMessageStorage and rebuilds it after each accept that
 * succeeds. An accept tap sends a new FriendOperationScene and records it in a set. The op-85
 * listener registered in onCreate then handles only the scenes in that set and ignores op-85
 * results sent from elsewhere. onDestroy removes the listener.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.activitys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.models.bean.FriendMessage;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.messagebusiness.message.db.FriendMessageStorage;
import com.dorvinia.lizhifm.messagebusiness.message.db.FriendStorage;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.scene.FriendOperationScene;
import com.luojilab.router.facade.annotation.RouteNode;

import java.util.HashSet;
import java.util.Set;

/**
 * The new-friend conversation (type 1): the friend messages of the session, newest first; a
 * request from someone who is not yet a friend has an accept button, which adds the friend on the
 * server (op 85) and then writes the accepted notice into the new friend's chat. Opening the
 * screen marks the messages read.
 */
@RouteNode(path = "/AcceptNewFriendActivity")
public class AcceptNewFriendActivity extends BaseActivity implements ITNetSceneEnd {

    /**
     * The adapter is created with resource id 0 because getView inflates its own row layout, so
     * the default ArrayAdapter row is never used.
     */
    private ArrayAdapter<FriendMessage> adapter;
    /**
     * Holds scenes that this screen has sent and whose end has not arrived yet; end removes each
     * one, so a result is handled at most once.
     */
    private final Set<FriendOperationScene> acceptScenes = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_new_friend, false);
        Header header = (Header) findViewById(R.id.header);
        header.setTitle(R.string.accept_new_friend_title);
        header.setLeftButtonOnClickListener(v -> finish());
        adapter = new ArrayAdapter<FriendMessage>(this, 0) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // A recycled row may still carry the previous message's state, so every property
                // below (text, visibility, enabled, listener) is set again on each bind.
                if (view == null) {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.view_accept_new_friend_item, parent, false);
                }
                final FriendMessage message = getItem(position);
                ((TextView) view.findViewById(R.id.accept_new_friend_name)).setText(message.senderName);
                ((TextView) view.findViewById(R.id.accept_new_friend_content)).setText(message.content);
                TextView accept = (TextView) view.findViewById(R.id.accept_new_friend_accept);
                // This is checked on every bind, so after loadMessages runs following an accept,
                // the row shows as accepted.
                boolean isFriend = FriendStorage.getInstance().isFriendRelationWithSessionUser(message.senderId);
                // Only rows of type TYPE_REQUEST show the button; every other type hides it.
                accept.setVisibility(message.type == FriendMessage.TYPE_REQUEST ? View.VISIBLE : View.GONE);
                accept.setEnabled(!isFriend);
                accept.setText(isFriend ? R.string.accept_new_friend_accepted : R.string.accept_new_friend_accept);
                // The listener is replaced on each bind, so a recycled row sends this row's
                // senderId and not an older one.
                accept.setOnClickListener(v -> acceptFriend(message.senderId));
                return view;
            }
        };
        ((ListView) findViewById(R.id.accept_new_friend_list)).setAdapter(adapter);
        // The listener is registered before any accept can be sent, so no op-85 result is missed.
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(85, this);
        loadMessages();
        FriendMessageStorage.getInstance().markedAllMsgAsReadedStatus();
    }

    private void loadMessages() {
        // Replaces the whole list with the storage contents, newest first as storage returns them,
        // rather than merging.
        adapter.clear();
        adapter.addAll(FriendMessageStorage.getInstance().getAllFriendMsgs());
    }

    private void acceptFriend(long friendId) {
        // Each tap creates a separate scene, so two taps send two requests and both are tracked in
        // acceptScenes.
        FriendOperationScene acceptScene = new FriendOperationScene(1, friendId, 0);
        acceptScenes.add(acceptScene);
        NetworkManager.getInstance().getNetworkClient().send(acceptScene);
    }

    /**
     * FriendOperationScene has stored the friend when the server accepted; only then is the notice
     * written.
     */
    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // remove returns false for scenes this screen did not send, and for scenes it has already
        // handled.
        if (!acceptScenes.remove(scene)) {
            return;
        }
        long friendId = ((FriendOperationScene) scene).friendId;
        // Success is judged by the local friend relation, not by errType or errCode; when the
        // friend was not stored, defaultEnd reports the result.
        if (FriendStorage.getInstance().isFriendRelationWithSessionUser(friendId)) {
            ServiceLocator.MessageServices.messageModule.createNewMsgWhenAcceptNewFriend(friendId);
            // The reload rebinds the rows, so the accepted sender's button is now disabled and
            // shows the accepted text.
            loadMessages();
        } else {
            defaultEnd(errType, errCode, errMsg, scene);
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before super.onDestroy, so later op-85 results do not reach a
        // destroyed activity.
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(85, this);
        super.onDestroy();
    }
}
