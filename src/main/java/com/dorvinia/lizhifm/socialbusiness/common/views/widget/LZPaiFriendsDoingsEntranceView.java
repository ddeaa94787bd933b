/*
 * The view sends nothing on its own. Each refresh call sends one FollowAllUserDoingModel scene
 * unless one is pending, and end fills the single text line from the answer. The listener is
 * registered before sending and removed when this view's scene ends, and a non-null scene field
 * marks a request in flight.
 */
package com.dorvinia.lizhifm.socialbusiness.common.views.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZSNSModelsPtlbuf;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.common.models.model.FollowAllUserDoingModel;
import com.dorvinia.lizhifm.socialbusiness.common.models.response.FollowUserDoingResponse;
import com.dorvinia.lizhifm.socialbusiness.common.views.activitys.FollowUserDoingActivity;

/**
 * Party list header "what friends are doing": the first page of the followed users' doings (the
 * request FollowUserDoingFragment sends), the first one and the count; a click opens the list.
 */
public class LZPaiFriendsDoingsEntranceView extends FrameLayout implements ITNetSceneEnd {

    /**
     * Command id under which this view registers and removes its end listener.
     */
    private static final int OP_FOLLOW_USERS_DOING = 1554;
    private static final int DOING_TYPE_FOLLOW = 21;

    private final TextView contentView;
    private FollowAllUserDoingModel scene;

    public LZPaiFriendsDoingsEntranceView(@NonNull final Context context) {
        super(context);
        inflate(context, R.layout.social_view_friends_doings_entrance, this);
        contentView = (TextView) findViewById(R.id.friends_doings_content);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(FollowUserDoingActivity.intentFor(context));
            }
        });
    }

    /**
     * Asks again for the first page; a request still in flight is not repeated.
     */
    public void refresh() {
        if (scene == null) {
            NetworkState.getNetCore().addNetSceneEndListener(OP_FOLLOW_USERS_DOING, this);
            scene = new FollowAllUserDoingModel(DOING_TYPE_FOLLOW, "");
            NetworkState.getNetCore().send(scene);
        }
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene netScene) {
        // Scenes sent elsewhere under the same command id are ignored.
        if (netScene != scene) {
            return;
        }
        NetworkState.getNetCore().removeNetSceneEndListener(OP_FOLLOW_USERS_DOING, this);
        // Only errType 0 or 4 with errCode below 246 is read as an answer. Otherwise, and when
        // rcode is not 0, the text keeps what it showed before.
        if ((errType == 0 || errType == 4) && errCode < 246) {
            LZSNSBusinessPtlbuf.ResponseGetFollowUsersDoingThing response = ((FollowUserDoingResponse) scene.scene.buildResponse()).response186;
            if (response != null && response.getRcode() == 0) {
                showDoings(response);
            }
        }
        // Cleared whatever the outcome, so the next refresh can send again.
        scene = null;
    }

    private void showDoings(LZSNSBusinessPtlbuf.ResponseGetFollowUsersDoingThing response) {
        // The first entry whose user is present supplies the name and status, while the count
        // covers all entries, including those without a user. For example, three entries where the
        // first lacks a user show the second entry's name with count 3.
        for (LZSNSModelsPtlbuf.userDoingThing doing : response.getUserDoingThingsList()) {
            if (doing.hasUserPlus() && doing.getUserPlus().hasUser()) {
                contentView.setText(getContext().getString(R.string.social_friends_doings_content,
                        doing.getUserPlus().getUser().getName(), doing.getStatus(), response.getUserDoingThingsCount()));
                return;
            }
        }
        // Reached when the list is empty or no entry carries a user.
        contentView.setText(R.string.social_friends_doings_empty);
    }
}
