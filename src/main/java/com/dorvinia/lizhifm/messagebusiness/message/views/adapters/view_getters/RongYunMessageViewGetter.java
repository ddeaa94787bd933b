/*
 * Builds and fills chat list rows for RongCloud IM messages. getView reuses a recycled
 * MessageListItem or creates one, and for a new row inside a private chat it reports an exposure
 * event. It then sets the parts every row shares (direction, time, send state, sender name and
 * portrait, badges, click listener) and dispatches on the item type to one render method. Each
 * render method gets its content view from an obtain helper, which reuses the container's first
 * child when its class matches, then fills that view from the message content. Content clicks are
 * forwarded to the MessageOptionsCallback.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.adapters.view_getters;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.ColorRes;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melink.bqmmsdk.widget.BQMMMessageText;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.listeners.message.IMessageListItem;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.EmojiMessage;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.GifMessage;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LZBQMMGif;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LZMessage;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LinkCardMessage;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LinkVoiceCardMsg;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.messagebusiness.common.base.report.MessageEventReporter;
import com.dorvinia.lizhifm.messagebusiness.message.base.notify.RongMessageUtil;
import com.dorvinia.lizhifm.messagebusiness.message.views.activitys.PrivateChatActivity;
import com.dorvinia.lizhifm.messagebusiness.message.views.adapters.RongYunMessageListAdapter;
import com.dorvinia.lizhifm.messagebusiness.message.views.widget.LinkCardMessageView;
import com.dorvinia.lizhifm.messagebusiness.message.views.widget.LinkVoiceCardMessageView;
import com.dorvinia.lizhifm.messagebusiness.message.views.widget.MessageListItem;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Serves as the MessageViewGetter for RongCloud messages, turning an LZMessage plus an item type
 * into a populated MessageListItem; one instance is shared by every row it renders, so its fields
 * apply to all of them.
 */
@NBSInstrumented
public class RongYunMessageViewGetter implements MessageViewGetter {

    /**
     * Colour resource id, not a colour value, for text in received messages; it is resolved
     * through getColor each time a text, emoji or unknown message is rendered.
     */
    @ColorRes
    private int receiveTextColor = R.color.color_cc000000;
    /**
     * Colour resource id for text in sent messages, resolved at render time like the receive
     * colour, so a change affects rows rendered afterwards.
     */
    @ColorRes
    private int sendTextColor = R.color.color_ffffff;

    /**
     * Optional row styling; when set, new rows get it and its direction, if non-null, overrides
     * the message's own direction.
     */
    private MessageListItem.ItemProperties properties;
    /**
     * Receives user lookups for unknown senders and content clicks; requestUser is called on it
     * without a null check.
     */
    private MessageOptionsCallback optionsCallback;
    /**
     * Supplies badges per sender id; when it is a PrivateChatActivity, it also switches on
     * exposure reporting for newly created rows.
     */
    private UserBadgesGetter userBadgesGetter;

    public RongYunMessageViewGetter(MessageListItem.ItemProperties properties, MessageOptionsCallback optionsCallback, UserBadgesGetter userBadgesGetter) {
        this.properties = properties;
        this.optionsCallback = optionsCallback;
        this.userBadgesGetter = userBadgesGetter;
    }

    /**
     * Delegates to the three-argument constructor first, then replaces the default text colours
     * with the given resource ids.
     */
    public RongYunMessageViewGetter(MessageListItem.ItemProperties properties, MessageOptionsCallback optionsCallback, UserBadgesGetter userBadgesGetter, @ColorRes int receiveTextColor, @ColorRes int sendTextColor) {
        this(properties, optionsCallback, userBadgesGetter);
        setReceiveTextColor(receiveTextColor);
        setSendTextColor(sendTextColor);
    }

    public void setReceiveTextColor(@ColorRes int receiveTextColor) {
        this.receiveTextColor = receiveTextColor;
    }

    public void setSendTextColor(@ColorRes int sendTextColor) {
        this.sendTextColor = sendTextColor;
    }

    @Override
    public MessageOptionsCallback getMessageOptionsCallback() {
        return optionsCallback;
    }

    @Override
    public IMessageListItem getView(int position, View convertView, ViewGroup parent, LZMessage lzMessage, int type, boolean showTime) {
        final io.rong.imlib.model.Message ryMessage = lzMessage.getRyMessage();
        MessageListItem itemView;
        if (convertView != null && convertView instanceof MessageListItem) {
            itemView = (MessageListItem) convertView;
        } else {
            // Properties are applied only to newly created rows; a recycled row keeps whatever
            // properties it was created with.
            itemView = new MessageListItem(parent.getContext());
            if (properties != null) {
                itemView.setProperties(properties);
            }
            // Exposure is reported only when a row is first created, not when a recycled row is
            // rebound, so a message scrolled back into view in a reused row is not reported again.
            if (userBadgesGetter instanceof PrivateChatActivity) {
                // Stays 0 when no content id can be parsed from the message extra, for example for
                // any non-text type that falls into the default branch.
                long contentId = 0;
                switch (RongMessageUtil.getMessageType(ryMessage)) {
                    // Default shares the text branch, so every type except 5 and 8 is reported
                    // with the push payload's first element as content; the inner check limits the
                    // TextMessage cast to type 0.
                    default:
                    case 0:
                        if (RongMessageUtil.getMessageType(ryMessage) == 0) {
                            contentId = RongMessageUtil.parseContentId(((TextMessage) ryMessage.getContent()).getExtra());
                        }
                        MessageEventReporter.reportNewMessageExposure(
                                parent.getContext(),
                                RongMessageUtil.buildPushPayload(ryMessage.getConversationType(), ryMessage.getTargetId(), ryMessage.getContent())[0],
                                ryMessage.getSenderUserId(),
                                contentId);
                        break;
                    // Link cards report the card itself and take the content id from the card
                    // message's extra.
                    case 5:
                        LinkCardMessage linkCardMessage = (LinkCardMessage) ryMessage.getContent();
                        contentId = RongMessageUtil.parseContentId(linkCardMessage.getExtra());
                        MessageEventReporter.reportNewMessageExposure(
                                parent.getContext(),
                                linkCardMessage.getLinkCard(),
                                ryMessage.getSenderUserId(),
                                contentId);
                        break;
                    // Voice link cards report their metadata and take the content id from their
                    // own extra.
                    case 8:
                        LinkVoiceCardMsg linkVoiceCardMsg = (LinkVoiceCardMsg) ryMessage.getContent();
                        contentId = RongMessageUtil.parseContentId(linkVoiceCardMsg.getExtra());
                        MessageEventReporter.reportNewMessageExposure(
                                parent.getContext(),
                                linkVoiceCardMsg.getMetadata(),
                                ryMessage.getSenderUserId(),
                                contentId);
                        break;
                }
            }
        }
        // Everything from here runs for both new and recycled rows, so each setter must overwrite
        // whatever the previous message left in the view.
        LogUtils.info("RongYunMessageListAdapter getView itemType = %d", type);
        itemView.setMsgType(type);
        // The Rong message is stored as the tag so code holding only the view can find the message
        // it shows.
        itemView.setTag(ryMessage);
        boolean isInMessage = ryMessage.getMessageDirection() == Message.MessageDirection.RECEIVE;
        // A direction fixed in properties wins; otherwise received messages sit on the left and
        // sent ones on the right.
        if (properties != null && properties.direction != null) {
            itemView.setDirection(properties.direction);
        } else {
            itemView.setDirection(isInMessage
                    ? MessageListItem.Direction.LEFT
                    : MessageListItem.Direction.RIGHT);
        }
        // Sent time is in milliseconds and is passed as whole seconds, e.g. 1700000000123 ms
        // becomes 1700000000; the int cast keeps it in range for second values up to about 2.1
        // billion.
        itemView.setTime((int) (ryMessage.getSentTime() / 1000), showTime);
        itemView.setSendState(RongMessageUtil.getSendState(ryMessage));
        // The sender id must be a decimal number string, since parseLong throws
        // NumberFormatException otherwise.
        long senderId = Long.parseLong(ryMessage.getSenderUserId());
        final User user = UserStorage.getInstance().getUser(senderId);
        // Name and portrait come first from local user storage, then from the user info carried in
        // the message content; if neither exists, the callback is asked to fetch the user and
        // nothing is set on this pass.
        if (user != null) {
            itemView.setName(user.name);
            if (user.portrait != null && user.portrait.original != null) {
                itemView.setPortrait(user.portrait.original.file);
            }
        } else {
            UserInfo userInfo = ryMessage.getContent().getUserInfo();
            if (userInfo != null) {
                itemView.setName(userInfo.getName());
                if (userInfo.getPortraitUri() != null) {
                    itemView.setPortrait(userInfo.getPortraitUri().toString());
                }
            } else {
                optionsCallback.requestUser(senderId);
            }
        }
        // Badges are cleared explicitly when there is no getter, so a recycled row does not keep
        // the badges of its previous sender.
        if (userBadgesGetter != null) {
            itemView.setUserBadges(userBadgesGetter.getUserBadges(senderId));
        } else {
            itemView.setUserBadges(null);
        }
        // 主要用于给contentView内部的控件添加点击事件
        if (itemView.getOnViewsClickListener() != null) {
            ((RongYunMessageListAdapter.MessageViewsClickListener) itemView.getOnViewsClickListener()).setRyMessage(ryMessage);
        } else {
            // A recycled row keeps its listener and is only retargeted to the new message above;
            // the cast there assumes any existing listener was installed by this line.
            itemView.setOnViewsClickListener(new RongYunMessageListAdapter.MessageViewsClickListener(ryMessage, this));
        }
        // Type 6 has no case and, like any other unlisted value, renders as an unknown message.
        switch (type) {
            case 0:
                renderTextMessage(itemView, ryMessage);
                break;
            case 1:
                renderInformationMessage(itemView, ryMessage);
                break;
            case 2:
                renderEmojiMessage(itemView, ryMessage);
                break;
            case 3:
                renderSystemMessage(itemView, ryMessage);
                break;
            case 4:
                renderImageMessage(itemView, ryMessage);
                break;
            case 5:
                renderLinkCardMessage(itemView, ryMessage);
                break;
            case 7:
                renderGifMessage(itemView, ryMessage);
                break;
            case 8:
                renderLinkVoiceCardMessage(itemView, ryMessage);
                break;
            default:
                renderUnknownMessage(itemView, ryMessage);
                break;
        }
        return itemView;
    }

    /**
     * Draws a BQMM sticker or GIF inside the text view with the bubble background removed; any
     * failure, such as content that is not a GifMessage, is logged and the row is left partly
     * filled.
     */
    private void renderGifMessage(MessageListItem itemView, final Message message) {
        try {
            itemView.clearContentBackground();
            GifMessage gifMessage = (GifMessage) message.getContent();
            LZBQMMGif lzbqmmGif = gifMessage.getBqmmGif();
            boolean isInMessage = message.getMessageDirection() == Message.MessageDirection.RECEIVE;
            BQMMMessageText msgTextView = obtainTextView(itemView);
            // Unlike the other text renderers, this uses fixed colour resources rather than the
            // configurable receive and send colours.
            msgTextView.setTextColor(itemView.getContext().getResources().getColor(
                    isInMessage
                            ? R.color.color_66625b
                            : R.color.color_ffffff));
            msgTextView.showBQMMGif(lzbqmmGif.getSticker_id(),
                    lzbqmmGif.getMain(),
                    lzbqmmGif.getSticker_width(),
                    lzbqmmGif.getSticker_height(),
                    lzbqmmGif.getIs_gif());
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Reuses the content container's first child when it is already a BQMMMessageText, otherwise
     * creates one; setContent is called in both cases so the returned view is the row's content.
     */
    private BQMMMessageText obtainTextView(MessageListItem itemView) {
        BQMMMessageText msgTextView;
        View firstChild = itemView.getContentContainer().getChildAt(0);
        if (firstChild != null && firstChild instanceof BQMMMessageText) {
            msgTextView = (BQMMMessageText) firstChild;
        } else {
            msgTextView = new BQMMMessageText(itemView.getContext());
            // 设置字体大小
            msgTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, itemView.getProperties().msgType);
            // 设置表情大小
            msgTextView.setStickerSize(itemView.getProperties().msgSubType);
        }
        itemView.setContent(msgTextView);
        return msgTextView;
    }

    /**
     * Same reuse rule as the text view: the first child is kept if it is an ImageView, otherwise a
     * new one is made and set as content.
     */
    private ImageView obtainImageView(MessageListItem itemView) {
        ImageView contentView;
        View firstChild = itemView.getContentContainer().getChildAt(0);
        if (firstChild != null && firstChild instanceof ImageView) {
            contentView = (ImageView) firstChild;
        } else {
            contentView = new ImageView(itemView.getContext());
        }
        itemView.setContent(contentView);
        return contentView;
    }

    /**
     * Reuses or creates the link card view so switching a recycled row between message types swaps
     * in the right content class.
     */
    private LinkCardMessageView obtainLinkCardView(MessageListItem itemView) {
        LinkCardMessageView linkCardMessageView;
        View firstChild = itemView.getContentContainer().getChildAt(0);
        if (firstChild != null && firstChild instanceof LinkCardMessageView) {
            linkCardMessageView = (LinkCardMessageView) firstChild;
        } else {
            linkCardMessageView = new LinkCardMessageView(itemView.getContext());
        }
        itemView.setContent(linkCardMessageView);
        return linkCardMessageView;
    }

    /**
     * Voice card counterpart of the link card helper, with the same first-child reuse rule.
     */
    private LinkVoiceCardMessageView obtainLinkVoiceCardView(MessageListItem itemView) {
        LinkVoiceCardMessageView linkCardMessageView;
        View firstChild = itemView.getContentContainer().getChildAt(0);
        if (firstChild != null && firstChild instanceof LinkVoiceCardMessageView) {
            linkCardMessageView = (LinkVoiceCardMessageView) firstChild;
        } else {
            linkCardMessageView = new LinkVoiceCardMessageView(itemView.getContext());
        }
        itemView.setContent(linkCardMessageView);
        return linkCardMessageView;
    }

    /**
     * Fallback for unsupported types: shows a fixed localised hint in the sender- or receiver-side
     * text colour.
     */
    private void renderUnknownMessage(MessageListItem itemView, Message message) {
        boolean isInMessage = message.getMessageDirection() == Message.MessageDirection.RECEIVE;
        BQMMMessageText msgTextView = obtainTextView(itemView);
        msgTextView.setTextColor(itemView.getContext().getResources().getColor(
                isInMessage
                        ? receiveTextColor
                        : sendTextColor));
        msgTextView.setText(itemView.getContext().getString(R.string.unknow_msg_type_tips));
    }

    /**
     * Shows the plain text content and colours it by direction; a cast failure or other exception
     * is logged instead of breaking the list.
     */
    private void renderTextMessage(MessageListItem itemView, Message message) {
        try {
            boolean isInMessage = message.getMessageDirection() == Message.MessageDirection.RECEIVE;
            TextMessage textMessage = (TextMessage) message.getContent();
            BQMMMessageText msgTextView = obtainTextView(itemView);
            msgTextView.setText(textMessage.getContent());
            msgTextView.setTextColor(itemView.getContext().getResources().getColor(
                    isInMessage
                            ? receiveTextColor
                            : sendTextColor));
        } catch (Exception e) {
            LogUtils.error(e);
        }

    }

    /**
     * Information notifications are shown as centred system text rather than in a bubble.
     */
    public void renderInformationMessage(MessageListItem itemView, Message message) {
        InformationNotificationMessage informationMessage = (InformationNotificationMessage) message.getContent();
        itemView.setSystemMsgContent(informationMessage.getMessage());
    }

    /**
     * System rows show the recall text that RongMessageUtil builds for the message.
     */
    public void renderSystemMessage(MessageListItem itemView, Message message) {
        itemView.setSystemMsgContent(RongMessageUtil.getRecallText(message));
    }

    /**
     * Emoji messages drop the bubble background and let the BQMM view render the message string
     * with its type and codes.
     */
    private void renderEmojiMessage(MessageListItem itemView, Message message) {
        try {
            itemView.clearContentBackground();
            EmojiMessage emojiMessage = (EmojiMessage) message.getContent();
            boolean isInMessage = message.getMessageDirection() == Message.MessageDirection.RECEIVE;
            BQMMMessageText msgTextView = obtainTextView(itemView);
            msgTextView.setTextColor(itemView.getContext().getResources().getColor(
                    isInMessage
                            ? receiveTextColor
                            : sendTextColor));
            msgTextView.showMessage(emojiMessage.getMsgString(), emojiMessage.getMsgType(), emojiMessage.getMsgCodes());
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }


    /**
     * Sizes and shows an image message; if there is no thumbnail uri the content view is not
     * replaced and no click listener is set.
     */
    private void renderImageMessage(MessageListItem itemView, final Message message) {
        if (itemView != null && message != null) {
            itemView.setBubbleResources(
                    R.drawable.bg_chat_in_ffffff,
                    R.drawable.bg_chat_out_ffffff,
                    R.drawable.bg_chat_img_shape);
            ImageMessage imgMessage = (ImageMessage) message.getContent();
            if (imgMessage != null) {
                final Uri imgUri = imgMessage.getThumUri();
                if (imgUri != null) {
                    // Only the image's dimensions are decoded here, so the thumbnail is opened
                    // once just to read its width and height before display.
                    ImageView imgView = obtainImageView(itemView);
                    // --- 获取要显示的图片的宽高
                    InputStream is = null;
                    BitmapFactory.Options imgOption = new BitmapFactory.Options();
                    // 只读取图片的宽高大小，不读图片内容（会把图片读进内存）
                    imgOption.inJustDecodeBounds = true;
                    try {
                        is = itemView.getContext().getContentResolver().openInputStream(imgUri);
                        BitmapFactory.decodeStream(is, null, imgOption);
                    } catch (FileNotFoundException e) {
                        LogUtils.error(e);
                    } finally {
                        // The stream is closed in finally whether or not decoding succeeded; a
                        // failure while closing is ignored.
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                    // Width is always 100 dp; at density 2.0 that is 200 px.
                    int viewWidth = DensityUtils2.dpToPx(itemView.getContext(), 100.0F);
                    ViewGroup.LayoutParams params = imgView.getLayoutParams();
                    // A view that has never been attached has no layout params, so zero-sized ones
                    // are created here and then filled in below.
                    if (params == null) {
                        params = new ViewGroup.MarginLayoutParams(0, 0);
                        imgView.setLayoutParams(params);
                    }
                    LogUtils.info("RongYunMessageListAdapter renderImageMessage width = %d, height = %d", imgOption.outWidth, imgOption.outHeight);
                    // Height keeps the aspect ratio using integer maths, e.g. a 200 px width with
                    // an 800x600 image gives 200*600/800 = 150 px; if the decode yielded no
                    // positive size, the view falls back to a square.
                    if (imgOption.outWidth > 0 && imgOption.outHeight > 0) {
                        params.width = viewWidth;
                        params.height = viewWidth * imgOption.outHeight / imgOption.outWidth;// 等比缩放
                    } else {
                        params.width = viewWidth;
                        params.height = viewWidth;
                    }
                    // Image source priority: a local file uri first, then the image loader's disk
                    // cache file for the remote uri if that file exists, and finally the
                    // thumbnail.
                    if (imgMessage.getLocalUri() != null) {
                        LogUtils.info("RongYunMessageListAdapter renderImageMessage use local uri!");
                        imgView.setImageURI(imgMessage.getLocalUri());
                    } else if (imgMessage.getRemoteUri() != null && LZImageLoader.getInstance().getDiskCacheFile(imgMessage.getRemoteUri().toString()) != null
                            && LZImageLoader.getInstance().getDiskCacheFile(imgMessage.getRemoteUri().toString()).exists()) {
                        LogUtils.info("RongYunMessageListAdapter renderImageMessage use remote uri!");
                        imgView.setImageURI(Uri.fromFile(LZImageLoader.getInstance().getDiskCacheFile(imgMessage.getRemoteUri().toString())));
                    } else if (imgMessage.getThumUri() != null) {
                        LogUtils.info("RongYunMessageListAdapter renderImageMessage use thumb uri!");
                        imgView.setImageURI(imgMessage.getThumUri());
                    }

                    // Clicking the image forwards the message to the options callback, for example
                    // so it can open a full view.
                    imgView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (message != null && optionsCallback != null) {
                                optionsCallback.onMessageContentClick(message);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * The third bubble resource depends on direction, receive or send item background, while the
     * two first resources match those of image rows.
     */
    private void renderLinkCardMessage(MessageListItem itemView, final Message message) {
        itemView.setBubbleResources(
                R.drawable.bg_chat_in_ffffff,
                R.drawable.bg_chat_out_ffffff,
                message.getMessageDirection() == Message.MessageDirection.RECEIVE
                        ? R.drawable.bg_chat_receive_item
                        : R.drawable.bg_chat_send_item);
        LinkCardMessage linkCardMessage = (LinkCardMessage) message.getContent();
        LinkCardMessageView linkCardMessageView = obtainLinkCardView(itemView);
        // The card content comes from the message's link card; a click on the card is sent to the
        // options callback.
        linkCardMessageView.setLinkCard(linkCardMessage.getLinkCard());
        // Logs the container's child count to confirm that only the single card view remains as
        // content.
        LogUtils.info("RongYunMessageListAdapter renderLinkCardMessage item.container.childCount = %d", itemView.getContentContainer().getChildCount());
        linkCardMessageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message != null && optionsCallback != null) {
                    optionsCallback.onMessageContentClick(message);
                }
            }
        });
    }

    /**
     * Mirrors renderLinkCardMessage but fills a voice card view from the message metadata.
     */
    private void renderLinkVoiceCardMessage(MessageListItem itemView, final Message message) {
        itemView.setBubbleResources(
                R.drawable.bg_chat_in_ffffff,
                R.drawable.bg_chat_out_ffffff,
                message.getMessageDirection() == Message.MessageDirection.RECEIVE
                        ? R.drawable.bg_chat_receive_item
                        : R.drawable.bg_chat_send_item);
        LinkVoiceCardMsg linkVoiceCardMsg = (LinkVoiceCardMsg) message.getContent();
        LinkVoiceCardMessageView linkCardMessageView = obtainLinkVoiceCardView(itemView);
        linkCardMessageView.setLinkCard(linkVoiceCardMsg.getMetadata());
        LogUtils.info("RongYunMessageListAdapter renderLinkVoiceCardMessage item.container.childCount = %d", itemView.getContentContainer().getChildCount());
        // Clicks are forwarded only when the callback is set, as with the other card and image
        // listeners.
        linkCardMessageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message != null && optionsCallback != null) {
                    optionsCallback.onMessageContentClick(message);
                }
            }
        });
    }
}
