/*
 * Opens the online service chat for user 7 after account storage is set up and the Rong client
 * connected, waiting for the editor stub to inflate. One test sends through the editor and checks
 * both lines and the sent bubble's colours. Another sends straight to an agent id with the
 * screen's callback and checks the appended message. A third clicks a rating in
 * ServiceEvaluateDialog and reads the posted result through a subscriber.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvinia.lizhifm.app.startup.tasks.AccountStorageInitTask;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.messagebusiness.message.base.model.MessageHolder;
import com.dorvinia.lizhifm.messagebusiness.message.base.notify.RongMessageUtil;
import com.dorvinia.lizhifm.messagebusiness.message.models.bean.EvaluateResult;
import com.dorvinia.lizhifm.messagebusiness.message.views.knowledge.ServiceEvaluateDialog;
import com.dorvinia.lizhifm.messagebusiness.message.views.widget.RongYunMessageListView;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnlineServiceChatActivityTest {

    private static OnlineServiceChatActivity openServiceChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        PathManager.getInstance().initPaths();
        new AccountStorageInitTask().runTask();
        SessionDbHolder.getSessionDb().login(7L);
        RongIMClient.connect("7", null);
        OnlineServiceChatActivity activity = Robolectric.buildActivity(OnlineServiceChatActivity.class).setup().visible().get();
        // The editor is inflated from its stub on a timer after resume.
        for (int i = 0; i < 100 && activity.findViewById(R.id.editor_content) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void aSentTextAndTheServicesAnswerShowInTheServiceChat() throws Exception {
        OnlineServiceChatActivity activity = openServiceChat();

        ((EditText) activity.findViewById(R.id.editor_content)).setText("My coins did not arrive");
        // Sending the typed text is expected to also bring the service's answer once the looper is
        // idle.
        activity.findViewById(R.id.editor_send_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RongYunMessageListView list = activity.findViewById(R.id.rong_yun_chat_list);
        // The sent text and the service's answer make two messages.
        assertEquals(2, list.getMessageCount());
        // A height above 0 shows the list was laid out, so its two rows exist as children.
        assertTrue(list.getHeight() > 0);
        assertTrue(list.getChildCount() == 2);
        // both lines carry the same sent time on the host's clock, so their order is not set
        List<String> lines = Arrays.asList(String.valueOf(findText(list.getChildAt(0)).getText()),
                String.valueOf(findText(list.getChildAt(1)).getText()));
        assertTrue(lines.toString(), lines.contains("My coins did not arrive"));
        assertTrue(lines.toString(), lines.contains(activity.getString(R.string.str_social_online_service_service)));
        // the user's own line reads white on its bubble
        TextView sent = findText(list.getChildAt(lines.indexOf("My coins did not arrive")));
        // The bubble colour is the default colour of the GradientDrawable behind the text's
        // parent.
        int bubble = ((GradientDrawable) ((View) sent.getParent()).getBackground()).getColor().getDefaultColor();
        assertEquals(Color.WHITE, sent.getCurrentTextColor());
        // A luminance under 0.5 means a dark bubble, against which the white text reads.
        assertTrue(Color.luminance(bubble) < 0.5f);
    }

    @Test
    public void aTextSentToTheAgentShowsInTheServiceChat() throws Exception {
        OnlineServiceChatActivity activity = openServiceChat();
        RongYunMessageListView list = activity.findViewById(R.id.rong_yun_chat_list);
        // Counts the messages already listed, so the check below does not depend on earlier
        // history.
        int shown = list.getMessageCount();

        // what the send button does once an agent has joined: the text goes to the agent, with the screen's callback
        RongMessageUtil.sendTextMessage(Conversation.ConversationType.PRIVATE, "88001", "Order 42 is missing", "", activity.sendMediaCallback);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(shown + 1, list.getMessageCount());
        // The sent text is appended at index shown, just after the earlier messages.
        assertEquals("Order 42 is missing", ((TextMessage) list.getRongYunMessageListAdapter().getMessage(shown).getRyMessage().getContent()).getContent());
    }

    /**
     * An EventBus subscriber that keeps the EvaluateResult of the last MessageHolder posted while
     * it is registered.
     */
    public static class Ratings {
        EvaluateResult sent;

        @Subscribe
        public void onRating(MessageHolder holder) {
            sent = holder.data;
        }
    }

    @Test
    public void aBadRatingWithoutTagsIsSentAsBad() {
        // the dialog an evaluation prompt opens: the user picks "bad" and submits with no tag
        ServiceEvaluateDialog dialog = new ServiceEvaluateDialog(Robolectric.buildActivity(Activity.class).setup().get(), 555001L, 88001L);
        dialog.show();
        Ratings ratings = new Ratings();
        // Registered only around the two clicks, so only the submit's post is recorded.
        EventBus.getDefault().register(ratings);
        dialog.findViewById(R.id.bad_container).performClick();
        dialog.findViewById(R.id.submit).performClick();
        EventBus.getDefault().unregister(ratings);

        // Picking "bad" with no tag sends rating 3.
        assertEquals(3, ratings.sent.rating);
    }

    /**
     * Returns the first child of the row's content_container, cast to TextView, which the tests
     * treat as the line's text.
     */
    private static TextView findText(android.view.View row) {
        android.view.ViewGroup content = row.findViewById(R.id.content_container);
        return (TextView) content.getChildAt(0);
    }
}
