/*
 * Lays out LiveEmojiMsgEditor inside a bare FragmentActivity at 1080 px wide. It checks the
 * compact bar with its gift button, and the send button that appears once the keyboard opens. It
 * also checks that fan medal choices posted on the EventBus set the medal icon from the latest
 * medal with a badge.
 */
package com.dorvinia.lizhifm.livebusiness.common.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.common.base.models.bean.BadgeImage;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.FanMedal;
import com.dorvinia.lizhifm.livebusiness.live.event.FanMedalHandleEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveEmojiMsgEditorTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    /**
     * The width is exactly 1080 and the height at most 1920; laying out at the measured height
     * gives each child a real size that can be read.
     */
    private static void measure(View editor) {
        editor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        editor.layout(0, 0, 1080, editor.getMeasuredHeight());
    }

    @Test
    public void theRoomsEditorIsABarWithItsGiftAndOnTypingItsSendButton() {
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveEmojiMsgEditor editor = new LiveEmojiMsgEditor(room);
        room.setContentView(editor);
        measure(editor);
        View gift = editor.findViewById(R.id.live_editor_gift);
        // The idle bar must stay under one eighth of the height, 240 px, and the gift button must
        // have a nonzero size.
        assertTrue(editor.getHeight() < 1920 / 8);
        assertTrue(gift.getWidth() > 0 && gift.getHeight() > 0);

        // onKeyboardOpen changes the bar, and measuring again applies that change before the send
        // views are read.
        editor.onKeyboardOpen();
        measure(editor);
        View send = editor.findViewById(R.id.live_editor_right);
        TextView sendText = editor.findViewById(R.id.live_editor_send_text);
        assertEquals(app.getString(R.string.live_editor_send), sendText.getText().toString());
        // The send button must be shown and narrower than half the width, 540 px.
        assertTrue(send.isShown() && send.getWidth() > 0 && send.getWidth() < 1080 / 2);
    }

    /** A medal the server gives without a badge is chosen, then one with a badge: the editor shows the second's badge. */
    @Test
    public void aMedalChosenAfterOneWithoutABadgeShowsItsBadge() {
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveEmojiMsgEditor editor = new LiveEmojiMsgEditor(room);
        room.setContentView(editor);
        // The first medal has no badge, so nothing from it can set the icon.
        FanMedal plain = new FanMedal();
        plain.jockeyId = 2002L;
        // as MyFansMedalPresenter posts the user's choice
        EventBus.getDefault().post(new FanMedalHandleEvent(true, plain));
        FanMedal badged = new FanMedal();
        badged.jockeyId = 2003L;
        badged.badge = new BadgeImage();
        badged.badge.badgeUrl = "http://img.example.test/medal.png";
        badged.badge.badgeAspect = 0.5f;
        EventBus.getDefault().post(new FanMedalHandleEvent(true, badged));

        // After the badged medal arrives, the icon's layout height equals live_input_medal_height,
        // so the second choice's badge was applied despite the first one without a badge.
        int height = room.getResources().getDimensionPixelSize(R.dimen.live_input_medal_height);
        assertEquals(height, editor.findViewById(R.id.live_editor_medal_icon).getLayoutParams().height);
        // The default bus is a static instance that outlives the test, so the editor is removed
        // from it to keep later posts from reaching it.
        EventBus.getDefault().unregister(editor);
    }
}
