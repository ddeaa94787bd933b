/*
 * Provides a list row showing what a user is doing. bindItem fills the portrait, name, gender
 * icon, identity badge and status from a UserDoingThingItem, then stores the UserDoingThing in the
 * holder for clicks. On a tap the holder passes event params to UmsAgent.a. It then runs the
 * record's JSON action, or opens the user's home page when the record has no action.
 * handleGameInvite intercepts one action shape and sends its room fields to the provider's
 * OnJoinVoiceRoomListener instead of the host action service. Holders read that listener from the
 * outer provider at click time, so it can be set or replaced at any point.
 */
package com.dorvinia.lizhifm.socialbusiness.common.views.provider;

import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.models.bean.social.msg.UserDoingThing;
import com.dorvinia.lizhifm.common.base.router.builder.app.UserHomePageActivityBuilder;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.host.IActionService;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.R2;
import com.dorvinia.lizhifm.socialbusiness.common.views.items.UserDoingThingItem;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDoingThingItemViewProvider extends LayoutProvider<UserDoingThingItem, UserDoingThingItemViewProvider.ViewHolder> {

    /**
     * Shared by every holder of this provider. When it is null, room-join actions are still taken
     * by handleGameInvite, so neither a callback nor the host service runs.
     */
    private OnJoinVoiceRoomListener joinVoiceRoomListener;

    public UserDoingThingItemViewProvider() {
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater
                                                    inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.view_user_doing_thing_item, parent, false));
    }

    @Override
    protected void bindItem(@NonNull ViewHolder
                                            holder, @NonNull UserDoingThingItem item, int position) {
        // The position is set before the early return, so rows without data still get it.
        holder.setPosition(position);

        // With no doingThing or userPlus, none of the views or the stored record are touched, so
        // they keep values from any earlier bind.
        if (item.doingThing == null || item.doingThing.userPlus == null) {
            return;
        }

        // With a null user, the portrait, name and gender views keep their previous contents.
        if (item.doingThing.userPlus.user != null) {
            if (item.doingThing.userPlus.user.portrait != null
                    && item.doingThing.userPlus.user.portrait.original != null) {

                LZImageLoader.getInstance().displayImage(
                        item.doingThing.userPlus.user.portrait.original.file,
                        holder.portraitView,
                        ImageOptions.userCover
                );
            }

            holder.nameView.setText(item.doingThing.userPlus.user.name);
            // Gender 1 selects color_ff6d89 and ic_female. Any other value, such as 0 or 2,
            // selects color_37c4dd and ic_male.
            holder.genderView.setTextColor(holder.genderView.getResources().getColor(
                    item.doingThing.userPlus.user.gender == 1 ? R.color.color_ff6d89 : R.color.color_37c4dd));
            holder.genderView.setText(item.doingThing.userPlus.user.gender == 1 ? R.string.ic_female : R.string.ic_male);
        }

        // Only the first identity's icon is shown. With no identities the image is cleared, so a
        // recycled row does not keep another user's badge.
        if (item.doingThing.userPlus.userPlusDetailProperty != null
                && item.doingThing.userPlus.userPlusDetailProperty.identities != null
                && item.doingThing.userPlus.userPlusDetailProperty.identities.size() > 0) {

            LZImageLoader.getInstance().displayImage(
                    item.doingThing.userPlus.userPlusDetailProperty.identities.get(0).icon,
                    holder.identityView,
                    ImageOptions.plainCover
            );
        } else {
            holder.identityView.setImageBitmap(null);
        }

        holder.statusView.setText(item.doingThing.status);
        // The status text and its container use the same emptiness test. INVISIBLE keeps their
        // space, so the row height does not change when the status is empty.
        holder.statusView.setVisibility(!TextUtils.isEmpty(item.doingThing.status) ? View.VISIBLE : View.INVISIBLE);
        holder.mLlStatus.setVisibility(!TextUtils.isEmpty(item.doingThing.status) ? View.VISIBLE : View.INVISIBLE);
        // Stored last, so the click handler uses the record that was just displayed.
        holder.setDoingThing(item.doingThing);
    }

    public void setJoinVoiceRoomListener(OnJoinVoiceRoomListener joinVoiceRoomListener) {
        this.joinVoiceRoomListener = joinVoiceRoomListener;
    }

    @NBSInstrumented
    class ViewHolder extends BaseViewHolder {

        @BindView(R2.id.portrait_view)
        RoundedImageView portraitView;

        @BindView(R2.id.identity_view)
        ImageView identityView;

        @BindView(R2.id.name_view)
        TextView nameView;

        @BindView(R2.id.gender_view)
        IconFontTextView genderView;

        @BindView(R2.id.status_view)
        TextView statusView;

        @BindView(R2.id.ll_statu)
        View mLlStatus;

        /**
         * Record from the last bind, read by the click and event methods.
         */
        private UserDoingThing doingThing;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setDoingThing(UserDoingThing doingThing) {
            this.doingThing = doingThing;
        }

        @OnClick(R2.id.user_doing_thing_item_layout)
        public void onViewClicked() {
            // UmsAgent.a is called before any branch, so every tap reaches it, including taps that
            // end up doing nothing.
            UmsAgent.a(itemView.getContext(), "EVENT_PLAY_GAME_WITH_FRIEND_USER_CLICK", buildEventParams());
            if (!TextUtils.isEmpty(doingThing.action)) {

                Action action = null;
                try {
                    // A malformed action string is logged and leaves action null. The tap then
                    // does nothing, and the home-page fallback below is not tried, since the
                    // string was non-empty.
                    action = Action.parseJson(NBSJSONObjectInstrumentation.init(doingThing.action), "");
                } catch (JSONException e) {
                    LogUtils.error(e);
                }

                IActionService service = ServiceLocator.HostServices.actionService;
                if (action != null && service != null) {
                    // When handleGameInvite returns true, the host action service is skipped.
                    if (!handleGameInvite(action)) {
                        service.action(action, itemView.getContext(), "");
                    }
                }
            } else if (doingThing.userPlus != null && doingThing.userPlus.user != null) {
                new UserHomePageActivityBuilder(itemView.getContext(), doingThing.userPlus.user.userId).start();
            }
        }

        /**
         * Returns true only when action.type is 24 and extraData has integer game 2 and integer
         * type 1; for example, extras {"game":2,"type":1} give true and {"game":2,"type":3} give
         * false. A missing key makes getInt throw, which is caught here and yields false. The same
         * happens when joinSpecifiedRoom throws, because result is set only after it returns.
         */
        private boolean handleGameInvite(Action action) {
            boolean result = false;

            if (action.type == 24) {
                try {
                    if (action.extraData.getInt("game") == 2 && action.extraData.getInt("type") == 1) {
                        joinSpecifiedRoom(action);
                        result = true;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return result;
        }

        /**
         * Every key is optional. The defaults are a null roomNumber, a null password,
         * mandatoryEntry false and an empty source. mandatoryEntry becomes true only for the
         * integer 1. A key that is present but not convertible throws JSONException to the caller.
         */
        private void joinSpecifiedRoom(Action action) throws JSONException {
            String roomNumber = null;
            String roomPassword = null;
            boolean mandatoryEntry = false;
            String source = "";
            if (action.extraData.has("roomNumber")) {
                roomNumber = action.extraData.getString("roomNumber");
            }
            if (action.extraData.has("roomPassword")) {
                roomPassword = action.extraData.getString("roomPassword");
            }
            if (action.extraData.has("mandatoryEntry")) {
                mandatoryEntry = action.extraData.getInt("mandatoryEntry") == 1;
            }
            if (action.extraData.has("notOpenRoomListPage")) {
                action.extraData.getInt("notOpenRoomListPage");
            }
            if (action.extraData.has("source")) {
                source = action.extraData.getString("source");
            }
            // With no roomNumber the listener is not called, yet handleGameInvite still reports
            // the action as handled.
            if (!StringUtils2.isEmpty(roomNumber)) {
                if (joinVoiceRoomListener != null) {
                    joinVoiceRoomListener.onJoinSpecifiedRoom(roomNumber, roomPassword, mandatoryEntry, source);
                }
            }
        }

        /**
         * Holds text (status, or "" when status is null), the bound position, and userId when a
         * user exists. For example, status null at position 3 with user 42 gives
         * {"text":"","position":3,"userId":42}. With no record the result is {}.
         */
        private String buildEventParams() {
            JSONObject jsonObject = new JSONObject();
            String result;
            if (doingThing != null) {
                try {
                    jsonObject.put("text", doingThing.status != null ? doingThing.status : "");
                    jsonObject.put("position", getBindPosition());
                    if (doingThing.userPlus != null && doingThing.userPlus.user != null) {
                        jsonObject.put("userId", doingThing.userPlus.user.userId);
                    }
                } catch (JSONException e) {
                    LogUtils.error(e);
                }
            }
            if (jsonObject instanceof JSONObject) {
                result = NBSJSONObjectInstrumentation.toString(jsonObject);
            } else {
                result = jsonObject.toString();
            }
            return result;
        }
    }

    /**
     * Receives the room fields that joinSpecifiedRoom read from the action's extraData; roomNumber
     * is never empty, while roomPassword may be null.
     */
    public interface OnJoinVoiceRoomListener {
        void onJoinSpecifiedRoom(String roomNumber, String roomPassword, boolean mandatoryEntry, String source);
    }
}
