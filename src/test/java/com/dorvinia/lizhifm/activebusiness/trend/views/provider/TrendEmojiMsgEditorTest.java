/*
 * Checks the comment bar TrendEmojiMsgEditor in one ordered run. setListeners wires a click
 * listener for the input box and a send listener. setText fills the box, and the send button hands
 * that text on. setSendEnabled toggles the button, and setEmojiLayoutHeight sizes the emoji panel.
 * AppContext is initialised before the editor is built.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.provider;

import android.app.Application;
import android.view.View;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiMsgEditor;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrendEmojiMsgEditorTest {

    @Test
    public void commentBarHandsTextToSendAndTapsOnTheBoxToItsListener() {
        AppContext.init(RuntimeEnvironment.getApplication());
        TrendEmojiMsgEditor editor = new TrendEmojiMsgEditor(RuntimeEnvironment.getApplication());
        // An array and a StringBuilder capture results from inside the anonymous listeners, which
        // can only reach effectively final locals.
        final boolean[] boxTapped = {false};
        final StringBuilder sent = new StringBuilder();
        editor.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boxTapped[0] = true;
            }
        }, new EmojiMsgEditor.OnSendListener() {
            @Override
            public void onSend(CharSequence text) {
                sent.append(text);
            }
        });
        editor.setText("Reply Ann: hello", true);
        // A tap on the edit box itself must reach the first listener passed to setListeners.
        editor.getEditTextView().performClick();
        assertTrue(boxTapped[0]);
        editor.findViewById(R.id.emoji_editor_send_btn).performClick();
        // The send listener receives the full text exactly as set, including its "Reply Ann: "
        // prefix.
        assertEquals("Reply Ann: hello", sent.toString());

        editor.setSendEnabled(false);
        // Once sending is disabled, the send button itself reports not enabled.
        assertFalse(editor.findViewById(R.id.emoji_editor_send_btn).isEnabled());
        // The emoji panel opens as tall as the keyboard it replaces.
        editor.setEmojiLayoutHeight(640);
        assertEquals(640, editor.findViewById(R.id.emoji_editor_panel).getLayoutParams().height);
    }
}
