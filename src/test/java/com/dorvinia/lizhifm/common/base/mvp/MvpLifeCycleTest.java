/*
 * Checks how BaseMvpPresenter ends what is registered with it. A BaseSubscriber built with a
 * presenter is tied to it, and destroying the presenter disposes the subscription. A subscriber
 * whose stream has completed or failed is not ended by a later destroy. Lifecycles added with
 * addMvpLifeCycle are each ended once by onDestroy. This holds even if one removes itself during
 * the loop, one is added twice, or onDestroy is called twice.
 */
package com.dorvinia.lizhifm.common.base.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.subjects.PublishSubject;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MvpLifeCycleTest {

    @Test
    public void destroyingThePresenterCancelsItsSubscribersSoLateResultsAreDropped() {
        PublishSubject<String> results = PublishSubject.create();
        final List<String> received = new ArrayList<>();
        BaseMvpPresenter presenter = new BaseMvpPresenter();
        results.subscribe(new BaseSubscriber<String>(presenter) {
            @Override
            public void onSuccess(String s) {
                received.add(s);
            }
        });

        results.onNext("first");
        // After destroy the subscriber is disposed, so the late item is not delivered and the
        // subject reports no observers.
        presenter.onDestroy();
        results.onNext("late");

        assertEquals(1, received.size());
        assertEquals("first", received.get(0));
        assertFalse(results.hasObservers());
    }

    @Test
    public void aSubscriberLeavesItsManagerOnceTheStreamEndsOrFails() {
        BaseMvpPresenter presenter = new BaseMvpPresenter();
        final int[] destroyed = {0};
        PublishSubject<String> done = PublishSubject.create();
        done.subscribe(new BaseSubscriber<String>(presenter) {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onLifeDestroy() {
                destroyed[0]++;
                super.onLifeDestroy();
            }
        });
        PublishSubject<String> failed = PublishSubject.create();
        failed.subscribe(new BaseSubscriber<String>(presenter) {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onLifeDestroy() {
                destroyed[0]++;
                super.onLifeDestroy();
            }
        });

        // Completion and error both happen before destroy. The count stays 0 only if each
        // subscriber had already left the presenter when its stream ended.
        done.onComplete();
        failed.onError(new Exception("scene failed"));
        presenter.onDestroy();

        assertEquals(0, destroyed[0]);
    }

    @Test
    public void destroyEndsEachLifeCycleOnceEvenWhenOneRemovesItselfMeanwhile() {
        final BaseMvpPresenter model = new BaseMvpPresenter();
        final List<String> ended = new ArrayList<>();
        model.addMvpLifeCycle(new MvpLifeCycle() {
            @Override
            public void onLifeDestroy() {
                ended.add("self-removing");
                // Removing itself while onDestroy is looping must not break the loop or skip the
                // other lifecycle.
                model.removeMvpLifeCycle(this);
            }
        });
        MvpLifeCycle plain = new MvpLifeCycle() {
            @Override
            public void onLifeDestroy() {
                ended.add("plain");
            }
        };
        model.addMvpLifeCycle(plain);
        // The same instance is added twice. The expected total of 2 entries means plain ends once
        // and the second onDestroy ends nothing.
        model.addMvpLifeCycle(plain);

        model.onDestroy();
        model.onDestroy();

        assertEquals(2, ended.size());
        assertTrue(ended.contains("self-removing"));
        assertTrue(ended.contains("plain"));
    }
}
