/*
 * Feeds view changes parsed from JSON to the renderer created for a view, then checks the view. A
 * change names its target by a position path, an activity step followed by view steps with class
 * names, and carries key and value pairs for properties. The class in the last step decides
 * whether a change applies. A JSON snapshot taken before a change can be passed back, property by
 * property, to undo it.
 */
package com.fentenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.fentenor.adhocsdk.AdhocTracker;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewRenderTest {

    /**
     * Builds a change whose last step names the given class at index 0, setting text to "Hello"
     * and visibility to 4, which is View.INVISIBLE.
     */
    private static ViewChange change(String viewClass) throws Exception {
        return ViewChange.fromJson(new JSONObject("{\"position\":[{\"activity\":\"A\",\"orientation\":1},"
                + "{\"view\":\"android.widget.FrameLayout\"},{\"view\":\"" + viewClass + "\",\"index\":0}],"
                + "\"properties\":[{\"key\":\"text\",\"value\":\"Hello\"},{\"key\":\"visibility\",\"value\":\"4\"}]}"));
    }

    @Test
    public void changeFromServerJsonIsRenderedOnlyIntoTheViewClassItNames() throws Exception {
        // A static field shared across tests; each test sets it itself, so test order does not
        // matter.
        AdhocTracker.sAdhocContext = RuntimeEnvironment.getApplication();
        TextView textView = new TextView(RuntimeEnvironment.getApplication());
        textView.setText("Old");

        ViewRenderUtils.createRenderer(textView).render(textView, change("android.widget.TextView"));
        assertEquals("Hello", textView.getText().toString());
        assertEquals(View.INVISIBLE, textView.getVisibility());

        TextView other = new TextView(RuntimeEnvironment.getApplication());
        other.setText("Old");
        // The same change naming Button: a plain TextView is not that class, so its text stays
        // "Old".
        ViewRenderUtils.createRenderer(other).render(other, change("android.widget.Button"));
        assertEquals("Old", other.getText().toString());
    }

    @Test
    public void snapshotTakenBeforeAChangeRestoresTheView() throws Exception {
        AdhocTracker.sAdhocContext = RuntimeEnvironment.getApplication();
        View view = new View(RuntimeEnvironment.getApplication());
        JSONObject before = ViewJsonProvider.getInstance().toJson(view, null);
        ViewChange change = ViewChange.fromJson(new JSONObject("{\"position\":[{\"activity\":\"A\"},{},"
                + "{\"view\":\"android.view.View\"}],\"properties\":[{\"key\":\"alpha\",\"value\":\"0.5\"},"
                + "{\"key\":\"visibility\",\"value\":\"8\"}]}"));

        ViewRenderUtils.createRenderer(view).render(view, change);
        assertEquals(0.5f, view.getAlpha(), 0.001f);
        assertEquals(View.GONE, view.getVisibility());

        for (PropertyItem property : change.getProperties()) {
            // Reapplies each changed property together with the earlier snapshot, which brings
            // back alpha 1 and VISIBLE.
            new NormalViewRenderer().applyProperty(view, property, before);
        }
        assertEquals(1f, view.getAlpha(), 0.001f);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertNull(ViewChange.fromJson(new JSONObject("{\"position\":[]}")));
    }
}
