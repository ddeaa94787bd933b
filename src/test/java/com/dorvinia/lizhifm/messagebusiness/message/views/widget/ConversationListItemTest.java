/*
 * Binds a personal friend conversation with one unread message to a ConversationListItem built on
 * a plain activity. It lays the item out 1080 px wide and checks the sizes and positions of the
 * portrait, title, time, last message and unread count. AppContext is set up from the activity's
 * application before the item is constructed.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ImageView;

import com.dorvinia.lizhifm.common.base.models.bean.Conversation;
import com.dorvinia.lizhifm.messagecenter.R;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A conversation's row in the messages list, as its list binds it: the sender's portrait, at its
 * size, beside the title and time on one line, with the last message and the unread count under them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConversationListItemTest {

    @Test
    public void theRowStandsThePortraitBesideTitleTimeAndLastMessage() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AppContext.init(activity.getApplication());
        ConversationListItem row = new ConversationListItem(activity);
        Conversation conversation = new Conversation();
        conversation.id = 8101L;
        conversation.title = "Emi Chat";
        conversation.content = "Are you coming tonight?";
        // The friend message type and an unread count of 1 are the case under test, and the unread
        // count view is expected to have a width.
        conversation.messageType = Conversation.MESSAGE_TYPE_FOR_PERSONAL_MESSAGE_FRIEND;
        conversation.unreadCount = 1;
        conversation.time = (int) (System.currentTimeMillis() / 1000L);
        row.bindConversation(conversation);
        // Measures at exactly 1080 px wide with unbounded height, then lays out at the measured
        // height, so the edges below are final.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 1080, row.getMeasuredHeight());

        ImageView portrait = (ImageView) row.findViewById(R.id.portrait_image_view);
        View title = row.findViewById(R.id.title_view);
        View time = row.findViewById(R.id.time_view);
        View content = row.findViewById(R.id.content_view);
        View unread = row.findViewById(R.id.unread_count_view);
        // The portrait image must be 48 dp wide and have a background drawable.
        assertEquals(Math.round(48 * activity.getResources().getDisplayMetrics().density), portrait.getWidth());
        assertTrue(portrait.getBackground() != null);
        // The image sits inside message_portrait_view, which must be exactly as wide; the title is
        // then placed against this outer view's right edge.
        View portraitView = row.findViewById(R.id.message_portrait_view);
        assertEquals(portrait.getWidth(), portraitView.getWidth());
        assertTrue(title.getLeft() >= portraitView.getRight());
        assertEquals(title.getTop(), time.getTop());
        // The time must have a width and start at or after the title's right edge, on the same top
        // line.
        assertTrue(time.getWidth() > 0 && time.getLeft() >= title.getRight());
        assertEquals(title.getLeft(), content.getLeft());
        assertTrue(content.getTop() >= title.getBottom());
        // The unread count must be right of the last message and no higher than the time's bottom,
        // which puts it at the second line's end.
        assertTrue(unread.getWidth() > 0 && unread.getLeft() >= content.getRight() && unread.getTop() >= time.getBottom());
    }
}
