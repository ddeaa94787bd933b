package com.dorvinia.lizhifm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.audio.player.MediaPlayerService;
import com.dorvinia.lizhifm.activities.EntryPointActivity;
import com.dorvinia.lizhifm.activities.fm.LZPaiNavBarActivity;
import com.dorvinia.lizhifm.itnet2.service.ITNetSvcNative;
import com.dorvinia.lizhifm.testgroup.CoverageHooker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command: mvn -B test -Dtest=StartAppTest
 * Runs the app in Robolectric, its host: AppShell is created from the manifest, the launcher
 * EntryPointActivity is launched with the launcher intent, the intent its dispatch starts is
 * followed to the screen it opens, and that screen's class and texts are printed; a PNG of it is
 * saved to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void startsAtTheMainScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppShell);
        // The player service loads the native audio libraries' stand-ins (stubs/native).
        serveBinding(MediaPlayerService.class);
        serveBinding(ITNetSvcNative.class);
        // The entry graph's QaTask, run after the dispatch, puts a new Instrumentation into ActivityThread;
        // the host's own is put back once it has run.
        Object activityThread = ReflectionHelpers.callStaticMethod(Class.forName("android.app.ActivityThread"), "currentActivityThread");
        Object hostInstrumentation = ReflectionHelpers.getField(activityThread, "mInstrumentation");
        ReflectionHelpers.setStaticField(CoverageHooker.class, "instrumentation", null);

        Activity entry = Robolectric.buildActivity(EntryPointActivity.class,
                EntryPointActivity.getLauchIntent(RuntimeEnvironment.getApplication())).setup().get();
        // The entry project runs its tasks on worker threads and posts the dispatch to the main looper.
        Intent next = null;
        for (int i = 0; i < 600 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(entry).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(50);
            }
        }
        assertNotNull("EntryPointActivity started nothing", next);
        assertEquals(LZPaiNavBarActivity.class.getName(), next.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(LZPaiNavBarActivity.class, next).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        collectTexts(screen.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        assertTrue(texts.contains(screen.getString(R.string.nav_bar_tab_party)));

        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());

        for (int i = 0; i < 200 && ReflectionHelpers.getStaticField(CoverageHooker.class, "instrumentation") == null; i++) {
            Thread.sleep(50);
        }
        ReflectionHelpers.setField(activityThread, "mInstrumentation", hostInstrumentation);
    }

    /**
     * Robolectric starts no service on a bind: the service is created here and its binder handed to binders, as Android would.
     * It is created without running the main looper, so that the binds waiting there (the app's start binds the player) get it.
     */
    private static void serveBinding(Class<? extends Service> service) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, service);
        Service created = Robolectric.buildService(service, intent).get();
        created.onCreate();
        IBinder binder = created.onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, service), binder);
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
