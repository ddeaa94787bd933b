/*
 * Builds SystemMessageListAdapter over a one-item list holding an unread system notice and asks
 * for the row at position 0, passing a fresh FrameLayout as parent. It lays that row out 1080 px
 * wide and checks where the portrait, name, date, notice and unread dot fall. The notice's time is
 * set to the current second, and the date view must have a width above zero.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.common.base.models.bean.SystemMessage;
import com.dorvinia.lizhifm.messagecenter.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A system notice's row: the sender's portrait, at its size, beside the sender's name and the
 * date on one line, with the notice under them and the unread dot at the line's end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemMessageListAdapterTest {
    @Rule
    public ScreenTestSetup screens = new ScreenTestSetup();

    @Test
    public void theRowStandsThePortraitBesideNameDateNoticeAndUnreadDot() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SystemMessage message = new SystemMessage();
        // sender is read without being assigned, so a new SystemMessage must already hold a sender
        // or this line throws.
        message.sender.name = "System";
        message.content = "Your room Checker Den passed review";
        // Converts milliseconds to seconds and casts to int, for example 1,700,000,000,000 ms
        // becomes 1,700,000,000; the cast stays exact only while the seconds stay below
        // 2,147,483,647.
        message.time = (int) (System.currentTimeMillis() / 1000L);
        // The unread state is what the unread dot's check at the end depends on.
        message.readState = SystemMessage.READ_STATE_UNREAD;
        List<SystemMessage> messages = new ArrayList<>();
        messages.add(message);
        // A null convertView asks the adapter for a new row instead of a recycled one, and the
        // FrameLayout serves as the parent for inflation.
        View row = new SystemMessageListAdapter(activity, messages).getView(0, null, new FrameLayout(activity));
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 1080, row.getMeasuredHeight());

        View portrait = row.findViewById(R.id.receiver_portrait);
        View name = row.findViewById(R.id.anchor_name);
        View date = row.findViewById(R.id.message_date);
        View notice = row.findViewById(R.id.notify_content);
        View unread = row.findViewById(R.id.new_message_count);
        // Expects 48 dp rounded to pixels, for example 144 px at density 3.0.
        assertEquals(Math.round(48 * activity.getResources().getDisplayMetrics().density), portrait.getWidth());
        assertTrue(name.getLeft() >= portrait.getRight());
        assertEquals(name.getTop(), date.getTop());
        assertTrue(date.getWidth() > 0 && date.getLeft() >= name.getRight());
        assertEquals(name.getLeft(), notice.getLeft());
        assertTrue(notice.getTop() >= name.getBottom());
        // The unread dot must have a width, start at or after the notice's right edge, and carry a
        // background drawable.
        assertTrue(unread.getWidth() > 0 && unread.getLeft() >= notice.getRight() && unread.getBackground() != null);
    }
}
