/*
 * Checks that a station post-list request built by StationScene carries the list's post id and the
 * session user's id. The test logs user 7 in, builds the request, and reads the request task out
 * of the returned object's private sceneTask field.
 */
package com.dorvinia.lizhifm.station.common.scene;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.network.rxscene.request.SceneRequestModel;
import com.dorvinia.lizhifm.station.detail.data.network.tasks.StationPostListTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StationSceneTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void aPostListRequestCarriesTheListsPostAndTheSessionUser() {
        // The login comes before the request is built, so the task's userId can be checked against
        // 7.
        AppDbManager.getInstance().getDatabase().getSessionDBHelper().login(7L);
        // ThemeDetailPresenter's call: the theme post's id as the list's unique id
        SceneRequestModel<?> model = ReflectionHelpers.getField(StationScene.getInstance().getPostList(701L, 950L, null, 3, 1, 0), "sceneTask");
        StationPostListTask task = (StationPostListTask) model.getRequest();
        assertEquals(950L, task.postId);
        assertEquals(7L, task.userId);
    }
}
