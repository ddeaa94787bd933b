/*
 * Checks that a chat-room emotion message binds into its view holder, with the emotion image laid
 * out to the right of the sender's text block. The test sets up the app context and an image
 * loader with a cache folder, then hosts the holder's view in an activity. It binds a message
 * built from a JSON payload with a user attached and drains the main looper so posted work runs.
 * It then measures and lays out at 1080 by 1920 before reading positions.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.provider.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.GameEmotionMsg;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LZMessage;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.socialbusiness.R;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmotionMessageViewHolderTest {

    @Test
    public void anEmotionsLineShowsItsImageBesideTheSendersName() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // The image loader gets a folder under the app cache before binding, so an image request
        // made while binding finds a configured loader.
        LZImageLoader.getInstance().init(app, new File(app.getCacheDir(), "images").getPath());
        Activity room = Robolectric.setupActivity(Activity.class);
        FrameLayout list = new FrameLayout(room);
        room.setContentView(list);
        // the line the room posts for op 4166's answer (KaraokePresenter)
        GameEmotionMsg content = GameEmotionMsg.obtain("{\"emotionAspectRatio\":1.0,\"gameEmotion\":{\"id\":61,\"thumbUrl\":\"http://127.0.0.1:9/e61.png\"}}");
        content.setUserInfo(new UserInfo("7022", "Checker", Uri.parse("p.png")));
        Message message = Message.obtain("ch502", Conversation.ConversationType.CHATROOM, content);
        EmotionMessageViewHolder holder = new EmotionMessageViewHolder(room, list);
        // The item view is attached to the activity's content before binding, so the later layout
        // pass places it inside a real window.
        list.addView(holder.itemView);

        holder.bind(new LZMessage(message, LZMessage.LZMessageType.LZ_RY_MESSAGE));
        // Runs the work the bind posted to the main looper; without this the result container
        // could still be empty when its children are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Exact 1080 by 1920 specs give every view a real size; before this layout pass getLeft,
        // getRight and getWidth all read 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        ViewGroup result = holder.itemView.findViewById(R.id.layout_emotion_result);
        assertEquals(1, result.getChildCount());
        // The emotion container must have some width and begin at or after content_layout's right
        // edge, so it sits beside the name block and not over it.
        assertTrue(result.getWidth() > 0 && result.getLeft() >= holder.itemView.findViewById(R.id.content_layout).getRight());
    }
}
