/*
 * Builds or reuses one chat row (MessageListItem) for a Rong IM message and fills it in. getView
 * sets the row's side, time, send state, sender name and portrait, badges and click listener, then
 * picks a render method from the integer msgType. Each render method reuses the content
 * container's first child when it is already the needed view class, creates one otherwise, and
 * binds the message content to it. Image and card clicks go to the MessageOptionsCallback, while
 * URLs tapped in plain text become actions run by the host action service. The three fields are
 * fixed at construction and shared by every row this getter binds.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.adapters.view_getters;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melink.bqmmsdk.widget.BQMMMessageText;
import com.dorvinia.lizhifm.common.base.listeners.message.IMessageListItem;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.EmojiMessage;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.GifMessage;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LZBQMMGif;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LZMessage;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LinkCardMessage;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LinkVoiceCardMsg;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.rx.ViewClickObservable;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.messagebusiness.common.views.widget.LinkMessageTextView;
import com.dorvinia.lizhifm.messagebusiness.message.models.MessageConstants;
import com.dorvinia.lizhifm.messagebusiness.message.base.notify.RongMessageUtil;
import com.dorvinia.lizhifm.messagebusiness.message.views.adapters.RongYunMessageListAdapter;
import com.dorvinia.lizhifm.messagebusiness.message.views.widget.LinkCardMessageView;
import com.dorvinia.lizhifm.messagebusiness.message.views.widget.LinkVoiceCardMessageView;
import com.dorvinia.lizhifm.messagebusiness.message.views.widget.MessageListItem;
import com.dorvinia.lizhifm.messagebusiness.message.views.widget.MessageListItem.Direction;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

import io.reactivex.functions.Consumer;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.Message.MessageDirection;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 默认消息项视图获取器，根据msgType获取对应的各种视图，并渲染对应的数据
 */
public class DefaultMessageViewGetter implements MessageViewGetter {

    /**
     * Optional row settings. When non-null they are applied to each newly created row, and a
     * non-null direction in them puts every row on that side, whatever the message direction.
     */
    private MessageListItem.ItemProperties properties;

    /**
     * Receives user lookups and content clicks. getView calls requestUser on it without a null
     * check, so it must be set whenever a sender is neither stored locally nor carries user info.
     */
    private MessageOptionsCallback optionsCallback;

    /**
     * May be null, in which case every bound row has its badges cleared.
     */
    private UserBadgesGetter userBadgesGetter;

    public DefaultMessageViewGetter(MessageListItem.ItemProperties properties,
                                    MessageOptionsCallback optionsCallback,
                                    UserBadgesGetter userBadgesGetter) {
        this.properties = properties;
        this.optionsCallback = optionsCallback;
        this.userBadgesGetter = userBadgesGetter;
    }

    @Override
    public MessageOptionsCallback getMessageOptionsCallback() {
        return optionsCallback;
    }

    @Override
    public IMessageListItem getView(int position, View convertView,
                                    ViewGroup parent, LZMessage msg, int msgType, boolean showTime) {
        MessageListItem view = null;
        Message ryMessage = msg.getRyMessage();
        // Only a MessageListItem can be recycled; any other convertView is dropped and a new row
        // is built. Properties are applied only at creation, because a recycled row already
        // carries them.
        if (convertView != null && convertView instanceof MessageListItem) {
            view = (MessageListItem) convertView;
        } else {
            view = new MessageListItem(parent.getContext());
            if (properties != null) {
                view.setProperties(properties);
            }
        }
        LogUtils.info("RongYunMessageListAdapter getView itemType = %d", msgType);
        view.setMsgType(msgType);
        view.setTag(ryMessage);
        // Received messages go on the left and sent ones on the right, unless properties force a
        // fixed direction.
        boolean isFromMessage = ryMessage.getMessageDirection() ==  MessageDirection.RECEIVE;
        if (properties != null && properties.direction != null) {
            view.setDirection(properties.direction);
        } else {
            view.setDirection(isFromMessage ? Direction.LEFT : Direction.RIGHT);
        }
        // Sent time is in milliseconds, and the row takes whole seconds. For example, 90500 ms
        // becomes 90, because integer division drops the remainder.
        view.setTime((int) (ryMessage.getSentTime() / 1000), showTime);
        view.setSendState(RongMessageUtil.getSendState(ryMessage));
        // The sender id must be a decimal long, or Long.parseLong throws NumberFormatException,
        // which this method does not catch.
        long userId = Long.parseLong(ryMessage.getSenderUserId());
        User user = UserStorage.getInstance().getUser(userId);
        // Locally stored name and portrait are used for any stored sender, except a received
        // message carrying user info, which takes the else branch.
        if (user != null && (!isFromMessage || ryMessage.getContent().getUserInfo() == null)) {
            view.setName(user.name);
            if (user.portrait != null && user.portrait.original != null) {
                view.setPortrait(user.portrait.original.file);
            }
        } else {
            // 无法判断是否是客服，这里的策略是，如果该用户userInfo存在，我们就认为该用户是客服
            if (ryMessage.getContent().getUserInfo() != null) {
                view.setName("示例客服");
                view.setPortrait(MessageConstants.SERVICE_AVATAR.toString());
            } else { // 但若用户不存在于本地，这里则需要向服务端请求用户信息
                optionsCallback.requestUser(userId);
            }
        }
        if (userBadgesGetter != null) {
            view.setUserBadges(userBadgesGetter.getUserBadges(userId));
        } else {
            view.setUserBadges(null); // 这里也必须将显示徽标清空
        }
        // A recycled row's listener is assumed to be a MessageViewsClickListener, and only its
        // message is replaced. A new listener is created just for rows that have none.
        if (view.getOnViewsClickListener() != null) {
            ((RongYunMessageListAdapter.MessageViewsClickListener) view.getOnViewsClickListener()).setRyMessage(ryMessage);
        } else {
            view.setOnViewsClickListener(new RongYunMessageListAdapter.MessageViewsClickListener(ryMessage, this));
        }
        // Types 0, 1, 2, 3, 4, 5, 7 and 8 each have their own renderer. Any other value, 6
        // included, shows the unknown-type text.
        switch (msgType) {
            case 0:
                renderTextMessage(view, ryMessage);
                break;
            case 2:
                renderEmojiMessage(view, ryMessage);
                break;
            case 7:
                renderGifMessage(view, ryMessage);
                break;
            case 1:
                renderInformationMessage(view, ryMessage);
                break;
            case 3:
                renderSystemMessage(view, ryMessage);
                break;
            case 4:
                renderImageMessage(view, ryMessage);
                break;
            case 5:
                renderLinkCardMessage(view, ryMessage);
                break;
            case 8:
                renderLinkVoiceCardMessage(view, ryMessage);
                break;
            default:
                renderUnknownMessage(view, ryMessage);
                break;
        }
        return view;
    }

    /**
     * Casts the content to GifMessage. A wrong content type or a null sticker is caught and
     * logged, and then the row is left without new content.
     */
    private void renderGifMessage(MessageListItem view, Message msg) {
        try {
            view.clearContentBackground();
            GifMessage content = (GifMessage) msg.getContent();
            LZBQMMGif lzbqmmGif = content.getBqmmGif();
            boolean isFromMessage = msg.getMessageDirection() ==  MessageDirection.RECEIVE;
            BQMMMessageText bqmmText = obtainBqmmTextView(view);
            // Received stickers use a different text color than sent ones, which use white.
            bqmmText.setTextColor(view.getContext().getResources().getColor(isFromMessage ? R.color.color_66625b :
                    R.color.color_ffffff));
            // The sticker id, main image, width, height and gif flag all come straight from the
            // message's sticker data.
            bqmmText.showBQMMGif(lzbqmmGif.getSticker_id(), lzbqmmGif.getMain(), lzbqmmGif.getSticker_width(),
                    lzbqmmGif.getSticker_height(), lzbqmmGif.getIs_gif());
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Reuses the first content child when it is a BQMMMessageText. Otherwise it creates one, using
     * the row properties' msgType as its text size in sp, msgSubType as its sticker size and
     * msgCategory as its text color. Either way the view is set as the row's content.
     */
    private BQMMMessageText obtainBqmmTextView(MessageListItem view) {
        final View childView = view.getContentContainer().getChildAt(0);
        BQMMMessageText bqmmText;
        if (childView != null && childView instanceof BQMMMessageText) {
            bqmmText = (BQMMMessageText) childView;
        } else {
            bqmmText = new BQMMMessageText(view.getContext());
            bqmmText.setTextSize(TypedValue.COMPLEX_UNIT_SP, view.getProperties().msgType);
            bqmmText.setStickerSize(view.getProperties().msgSubType);
            bqmmText.setTextColor(view.getProperties().msgCategory);
        }
        view.setContent(bqmmText);
        return bqmmText;
    }

    /**
     * Reuses or creates the text view in the same way as obtainBqmmTextView, using msgType as the
     * text size in sp and msgCategory as the color. It then subscribes a click handler on each
     * call.
     */
    private LinkMessageTextView obtainLinkTextView(final MessageListItem view) {
        final View childView = view.getContentContainer().getChildAt(0);
        LinkMessageTextView linkMessageTextview;
        if (childView != null && childView instanceof LinkMessageTextView) {
            linkMessageTextview = (LinkMessageTextView) childView;
        } else {
            linkMessageTextview = new LinkMessageTextView(view.getContext());
            linkMessageTextview.setTextSize(TypedValue.COMPLEX_UNIT_SP, view.getProperties().msgType);
            linkMessageTextview.setTextColor(view.getProperties().msgCategory);
        }
        // Only the first click in each 500 ms window is passed on, so a quick double tap triggers
        // onClickContent once.
        ViewClickObservable.clicks(linkMessageTextview).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (view != null && view.getOnViewsClickListener() != null) {
                    view.getOnViewsClickListener().onClickContent();
                }
            }
        });
        view.setContent(linkMessageTextview);
        return linkMessageTextview;
    }

    /**
     * Reuses the first content child when it is an ImageView. A newly created one has no layout
     * params until renderImageMessage adds them.
     */
    private ImageView obtainImageView(final MessageListItem view) {
        final View childView = view.getContentContainer().getChildAt(0);
        ImageView imageView;
        if (childView != null && childView instanceof ImageView) {
            imageView = (ImageView) childView;
        } else {
            imageView = new ImageView(view.getContext());
        }
        view.setContent(imageView);
        return imageView;
    }

    /**
     * Reuses the first content child when it is a LinkCardMessageView, or creates one, and sets it
     * as content.
     */
    private LinkCardMessageView obtainLinkCardView(MessageListItem view) {
        LinkCardMessageView linkCardMsgView;
        final View childView = view.getContentContainer().getChildAt(0);
        if (childView != null && childView instanceof LinkCardMessageView) {
            linkCardMsgView = (LinkCardMessageView) childView;
        } else {
            linkCardMsgView = new LinkCardMessageView(view.getContext());
        }
        view.setContent(linkCardMsgView);
        return linkCardMsgView;
    }

    /**
     * Same reuse rule as obtainLinkCardView, for LinkVoiceCardMessageView.
     */
    private LinkVoiceCardMessageView obtainLinkVoiceCardView(MessageListItem view) {
        LinkVoiceCardMessageView linkVoiceCardMessageView;
        final View childView = view.getContentContainer().getChildAt(0);
        if (childView != null && childView instanceof LinkVoiceCardMessageView) {
            linkVoiceCardMessageView = (LinkVoiceCardMessageView) childView;
        } else {
            linkVoiceCardMessageView = new LinkVoiceCardMessageView(view.getContext());
        }
        view.setContent(linkVoiceCardMessageView);
        return linkVoiceCardMessageView;
    }

    /**
     * Shows a fixed localized tip instead of the content, colored by direction like text messages.
     */
    private void renderUnknownMessage(MessageListItem view, Message msg) {
        boolean isFromMessage = msg.getMessageDirection() ==  MessageDirection.RECEIVE;
        BQMMMessageText bqmmText = obtainBqmmTextView(view);
        bqmmText.setTextColor(view.getContext().getResources().getColor(isFromMessage ? R.color.color_cc000000 :
                R.color.color_ffffff));
        bqmmText.setText(view.getContext().getString(R.string.unknow_msg_type_tips));
    }

    /**
     * Any failure here, such as content that is not a TextMessage or extra that is not valid JSON,
     * is logged and the row is not updated.
     */
    private void renderTextMessage(final MessageListItem view, Message msg) {
        try {
            TextMessage content = (TextMessage) msg.getContent();
            String text = content.getContent();
            SpannableString spString = new SpannableString(text);
            boolean isContainsUnderlined = false;
            // The extra is parsed only when non-empty. The underline applies only if it has an
            // "underlined" key whose value occurs in the text.
            if (!TextUtils.isEmpty(content.getExtra())) {
                JSONObject json = new JSONObject(content.getExtra());
                if (json.has("underlined") && text.contains(json.getString("underlined"))) {
                    String underlined = json.getString("underlined");
                    // Only the first occurrence is styled. For example, with "tap here now" and
                    // "here", the span covers 4 to 8. A value that is not present in the text
                    // leaves the text unstyled.
                    int startIndex = content.getContent().indexOf(underlined); //起始位置
                    int endIndex = startIndex + underlined.length();
                    // The span's onClick does nothing. It exists only to draw the match in blue
                    // with an underline.
                    spString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.parseColor("#4d98ee"));
                            ds.setUnderlineText(true);
                        }
                    }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    isContainsUnderlined = true;
                }
            }
            LinkMessageTextView linkMessageTextview = obtainLinkTextView(view);
            boolean isFromMessage = msg.getMessageDirection() ==  MessageDirection.RECEIVE;
            linkMessageTextview.setTextColor(view.getContext().getResources().getColor(isFromMessage ? R.color.color_cc000000 : R.color.color_ffffff));
            // Text with an underline is shown as is, with no URL handling. Otherwise the text goes
            // through setUrlText, and tapped URLs are turned into actions.
            if (isContainsUnderlined) {
                linkMessageTextview.setText(spString);
            } else {
                linkMessageTextview.setUrlText(spString);
                linkMessageTextview.setURLClickListener(new LinkMessageTextView.URLClickListener() {
                    @Override
                    public void onURLClick(String url) {
                        // The URL is wrapped in action JSON and run by the host action service in
                        // the row's context. A parse failure only prints the stack trace.
                        JSONObject jsonObject = buildLinkJson(url);
                        if (jsonObject != null) {
                            try {
                                Action action = Action.parseJson(jsonObject, "");
                                ServiceLocator.HostServices.actionService.action(action, view.getContext(), "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Builds the action JSON for a tapped URL with type 7, isLight false and urlShareable false.
     * It returns null only if a put throws JSONException, and the caller skips null.
     */
    private JSONObject buildLinkJson(String url) {
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("url", url);
            object.put("isLight", false);
            object.put("urlShareable", false);
            object.put("type", 7);
        } catch (JSONException e) {
            LzLogger.error(e);
            object = null;
        }
        return object;
    }

    /**
     * 显示系统提示消息
     */
    public void renderInformationMessage(MessageListItem view, Message originMessage) {
        // The content must be an InformationNotificationMessage, or the cast throws, since this
        // method catches nothing.
        InformationNotificationMessage message = (InformationNotificationMessage) originMessage.getContent();
        view.setSystemMsgContent(message.getMessage());
    }

    /**
     * 显示系统自定义消息
     */
    public void renderSystemMessage(MessageListItem view, Message originMessage) {
        // The system line text comes from RongMessageUtil.getRecallText for the whole message.
        view.setSystemMsgContent(RongMessageUtil.getRecallText(originMessage));
    }

    /**
     * Casts to EmojiMessage and passes its string, type and codes to the BQMM view. Errors are
     * caught and logged.
     */
    private void renderEmojiMessage(MessageListItem view, Message msg) {
        try {
            view.clearContentBackground();
            EmojiMessage content = (EmojiMessage) msg.getContent();
            boolean isFromMessage = msg.getMessageDirection() ==  MessageDirection.RECEIVE;
            BQMMMessageText bqmmText = obtainBqmmTextView(view);
            bqmmText.setTextColor(view.getContext().getResources().getColor(isFromMessage ? R.color.color_cc000000 :
                    R.color.color_ffffff));
            bqmmText.showMessage(content.getMsgString(), content.getMsgType(), content.getMsgCodes());
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Does nothing for a null row, null content or a missing thumbnail URI. The content view is
     * not replaced in those cases.
     */
    private void renderImageMessage(final MessageListItem view, final Message msg) {
        if (view != null && msg != null) {
            view.clearContentBackground();
            ImageMessage content = (ImageMessage) msg.getContent();
            if (content != null && content.getThumUri() != null) {
                ImageView imageView = obtainImageView(view);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds set, decodeStream only reads the thumbnail's width and
                // height into options and builds no bitmap.
                options.inJustDecodeBounds = true;
                InputStream input = null;
                try {
                    input = view.getContext().getContentResolver().openInputStream(content.getThumUri());
                    BitmapFactory.decodeStream(input, null, options);
                } catch (FileNotFoundException e) {
                    LogUtils.error(e);
                } finally {
                    try {
                        if (input != null) input.close();
                    } catch (IOException e) {}
                }
                // The image is always 100 dp wide, and its height keeps the thumbnail's aspect
                // ratio. For example, if 100 dp is 300 px, a 200 by 150 thumbnail gives a height
                // of 300 * 150 / 200 = 225 px.
                int width = DensityUtils2.dpToPx(view.getContext(), 100);
                ViewGroup.LayoutParams imgLayoutParams = imageView.getLayoutParams();
                // A newly created ImageView has no layout params, so zero-sized MarginLayoutParams
                // are attached first and then resized below.
                if (imgLayoutParams == null) {
                    imgLayoutParams = new ViewGroup.MarginLayoutParams(0, 0);
                    imageView.setLayoutParams(imgLayoutParams);
                }
                LogUtils.info("RongYunMessageListAdapter renderImageMessage width = %d, height = %d", options.outWidth, options.outHeight);
                // When the bounds could not be read, the width and height are not both positive,
                // and the image becomes a square of the same width.
                if (options.outWidth > 0 && options.outHeight > 0) {
                    imgLayoutParams.width = width;
                    imgLayoutParams.height = width * options.outHeight / options.outWidth;
                } else {
                    imgLayoutParams.width = width;
                    imgLayoutParams.height = width;
                }

                // The source is picked in order: the local URI, then the disk-cached file of the
                // remote URI if it exists, then the thumbnail.
                if (content.getLocalUri() != null) {
                    LogUtils.info("RongYunMessageListAdapter renderImageMessage use local uri!");
                    imageView.setImageURI(content.getLocalUri());
                } else if (content.getRemoteUri() != null && LZImageLoader.getInstance().getDiskCacheFile(content.getRemoteUri().toString()) != null && LZImageLoader.getInstance().getDiskCacheFile(content.getRemoteUri().toString()).exists()) {
                    LogUtils.info("RongYunMessageListAdapter renderImageMessage use remote uri!");
                    imageView.setImageURI(Uri.fromFile(LZImageLoader.getInstance().getDiskCacheFile(content.getRemoteUri().toString())));
                } else if (content.getThumUri() != null) {
                    LogUtils.info("RongYunMessageListAdapter renderImageMessage use thumb uri!");
                    imageView.setImageURI(content.getThumUri());
                }

                // Tapping the image sends the whole message to onMessageContentClick.
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (msg != null && optionsCallback != null) {
                            optionsCallback.onMessageContentClick(msg);
                        }
                    }
                });
            }
        }
    }

    private void renderLinkCardMessage(MessageListItem view, Message msg) {
        // Sets the bubble resources with two fixed white drawables and a third picked by
        // direction. The content must be a LinkCardMessage.
        view.setBubbleResources(R.drawable.bg_chat_in_ffffff,
                R.drawable.bg_chat_out_ffffff,
                msg.getMessageDirection() == MessageDirection.RECEIVE ? R.drawable.bg_chat_receive_item : R.drawable.bg_chat_send_item);
        LinkCardMessage content = (LinkCardMessage) msg.getContent();
        LinkCardMessageView linkCardMessageView = obtainLinkCardView(view);
        linkCardMessageView.setLinkCard(content.getLinkCard());
        LogUtils.info("RongYunMessageListAdapter renderLinkCardMessage item.container.childCount = %d", view.getContentContainer().getChildCount());
        // Tapping the card sends the whole message to the callback, as image taps do.
        linkCardMessageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (msg != null && optionsCallback != null) {
                    optionsCallback.onMessageContentClick(msg);
                }
            }
        });
    }

    /**
     * Same as renderLinkCardMessage, but for LinkVoiceCardMsg content, whose metadata fills the
     * voice card view.
     */
    private void renderLinkVoiceCardMessage(MessageListItem view, Message msg) {
        view.setBubbleResources(R.drawable.bg_chat_in_ffffff,
                R.drawable.bg_chat_out_ffffff,
                msg.getMessageDirection() == MessageDirection.RECEIVE ? R.drawable.bg_chat_receive_item : R.drawable.bg_chat_send_item);
        LinkVoiceCardMsg content = (LinkVoiceCardMsg) msg.getContent();
        LinkVoiceCardMessageView linkCardMessageView = obtainLinkVoiceCardView(view);
        linkCardMessageView.setLinkCard(content.getMetadata());
        LogUtils.info("RongYunMessageListAdapter renderLinkVoiceCardMessage item.container.childCount = %d", view.getContentContainer().getChildCount());
        linkCardMessageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (msg != null && optionsCallback != null) {
                    optionsCallback.onMessageContentClick(msg);
                }
            }
        });
    }
}
