/*
 * Singleton that turns a page type into a PageABTestScene and wraps it, through the base class's
 * createScene, as a SceneObservable of the A/B test response.
 */
package com.dorvinia.lizhifm.commonbusiness.pagetest;

import com.dorvinia.lizhifm.commonbusiness.pagetest.scene.PageABTestScene;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.SceneObservable;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class PageABTestSceneWrapper extends BaseSceneWrapper {
    private PageABTestSceneWrapper() {
    }

    /**
     * The holder class delays creating the instance until getInstance is first called, and JVM
     * class initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final PageABTestSceneWrapper INSTANCE = new PageABTestSceneWrapper();
    }

    public static PageABTestSceneWrapper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public SceneObservable<LZPodcastBusinessPtlbuf.ResponsePageABTestType> requestPageABTest(int page) {
        return createScene(new PageABTestScene(page));
    }
}
