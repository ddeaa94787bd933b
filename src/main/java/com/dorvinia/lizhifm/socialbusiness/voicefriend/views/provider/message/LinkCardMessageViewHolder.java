/*
 * Renders a room chat row for a link-card message as one of two cards. bind parses the card JSON
 * carried by the message. For card type 3 it inflates the red-packet stub and hides the invite
 * card; for any other type it inflates the invite-room stub and hides the red packet. Each stub is
 * inflated at most once per holder, and its views are looked up right after inflating, so a card's
 * fields stay null until that card is first needed.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.provider.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.ChatLinkCard;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LZMessage;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LinkCardMessage;
import com.dorvinia.lizhifm.common.base.views.widget.RoundImageView;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.socialbusiness.R;

import io.rong.imlib.model.Message;

public class LinkCardMessageViewHolder extends BaseVoiceMessageViewHolder {

    /**
     * Invite-card views; null until inflateInviteRoom first runs.
     */
    private RoundImageView inviteAvatar;
    private TextView inviteContent;
    private TextView inviteTips;
    private RelativeLayout inviteRoomLayout;

    /**
     * Red-packet views; null until inflateRedPacket first runs.
     */
    private ImageView redPacketImage;
    private TextView redPacketTitle;
    private TextView redPacketTips;
    private TextView redPacketFrom;
    private RelativeLayout redPacketLayout;


    public LinkCardMessageViewHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }

    /**
     * Nothing is looked up here because both cards live in ViewStubs that are inflated on demand.
     */
    @Override
    protected void bindViews() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_voice_message_link_card;
    }

    @Override
    public void bind(LZMessage voiceMessage) {
        if (voiceMessage != null) {
            Message ryMessage = voiceMessage.getRyMessage();
            // The cast requires a LinkCardMessage; null content skips the row.
            LinkCardMessage linkCardMessage = (LinkCardMessage) ryMessage.getContent();
            if (linkCardMessage != null) {
                // Nothing is changed when parsing yields null or a card without a card object.
                ChatLinkCard chatLinkCard = ChatLinkCard.parseJson(linkCardMessage.getLinkCard());
                if (chatLinkCard != null && chatLinkCard.card != null) {
                    // Type 3 is shown as a red packet card.
                    if (chatLinkCard.card.type == 3) {
                        inflateRedPacket();
                        // The other card is hidden only if it was inflated earlier; a holder
                        // reused for both types keeps both stubs inflated and toggles their
                        // visibility.
                        redPacketLayout.setVisibility(View.VISIBLE);
                        if (inviteRoomLayout != null) {
                            inviteRoomLayout.setVisibility(View.GONE);
                        }
                        // Text fields are set only when non-empty, so an empty value keeps the
                        // text from a previous bind or from the layout.
                        if (!TextUtils.isEmpty(chatLinkCard.card.title)) {
                            redPacketTitle.setText(chatLinkCard.card.title);
                        }
                        if (!TextUtils.isEmpty(chatLinkCard.card.subtitle)) {
                            redPacketTips.setText(chatLinkCard.card.subtitle);
                        }
                        if (!TextUtils.isEmpty(chatLinkCard.text)) {
                            redPacketFrom.setText(chatLinkCard.text);
                        }
                        // Loads the image decoded as RGB_565, at 2 bytes per pixel, and without a
                        // cross-fade.
                        LZImageLoader.getInstance().displayImage(chatLinkCard.card.imageUrl, redPacketImage, new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                                .setDecodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
                                .dontCrossFade()
                                .build());
                    } else {
                        inflateInviteRoom();
                        inviteRoomLayout.setVisibility(View.VISIBLE);
                        if (redPacketLayout != null) {
                            redPacketLayout.setVisibility(View.GONE);
                        }
                        LZImageLoader.getInstance().displayImage(chatLinkCard.card.imageUrl, inviteAvatar, new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                                .setDecodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
                                .dontCrossFade()
                                .build());
                        if (!TextUtils.isEmpty(chatLinkCard.card.title)) {
                            inviteContent.setText(chatLinkCard.card.title);
                        }
                        if (!TextUtils.isEmpty(chatLinkCard.card.subtitle)) {
                            inviteTips.setText(chatLinkCard.card.subtitle);
                        }
                    }
                }

            }

        }
    }

    /**
     * Inflates the invite stub on first use and caches its views; later calls do nothing. A
     * ViewStub leaves the tree once inflated, so the null check on inviteRoomLayout is what keeps
     * inflate from running on it twice.
     */
    public void inflateInviteRoom() {
        if (inviteRoomLayout == null) {
            ViewStub viewStub = itemView.findViewById(R.id.view_invite_room_layout);
            viewStub.inflate();
            inviteRoomLayout = itemView.findViewById(R.id.invite_room_layout);
            inviteTips = itemView.findViewById(R.id.invite_tips);
            inviteContent = itemView.findViewById(R.id.invite_content);
            inviteAvatar = itemView.findViewById(R.id.invite_user_avatar);
        }
    }

    /**
     * Same one-time inflation for the red-packet stub, guarded by redPacketLayout.
     */
    public void inflateRedPacket() {
        if (redPacketLayout == null) {
            ViewStub viewStub = itemView.findViewById(R.id.view_red_envelope_layout);
            viewStub.inflate();
            redPacketLayout = itemView.findViewById(R.id.red_packet_msg_layout);
            redPacketTitle = itemView.findViewById(R.id.red_packet_msg_title);
            redPacketFrom = itemView.findViewById(R.id.red_packet_msg_from);
            redPacketImage = itemView.findViewById(R.id.red_packet_img);
            redPacketTips = itemView.findViewById(R.id.red_packet_msg_tips);
        }
    }
}
