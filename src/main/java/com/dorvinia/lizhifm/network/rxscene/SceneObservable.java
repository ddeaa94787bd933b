/*
 * Builds an RxJava Observable that runs one NetScene through a SceneRequestModel, which is the
 * source passed to Observable.create. The caller may bind an activity or fragment lifecycle first.
 * execute then subscribes on the io scheduler and delivers on the chosen scheduler. It times out
 * after the scene's time cost and ends the stream at the bound lifecycle event. Bindings must be
 * made before executeOn, since applyLifecycle reads them only there.
 */
package com.dorvinia.lizhifm.network.rxscene;

import com.google.protobuf.GeneratedMessageLite;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.rxscene.request.SceneRequestModel;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.lizhifm.sdk.platformtools.model.LifecycleObservable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

@Deprecated
public class SceneObservable <T extends GeneratedMessageLite>{

    private LifecycleProvider<ActivityEvent> activityLifecycle;
    private LifecycleProvider<FragmentEvent> fragmentLifecycle;

    private ActivityEvent activityEvent;
    private FragmentEvent fragmentEvent;


    private LifecycleObservable lifecycleObservable;

    SceneRequestModel<T> sceneTask;


    public SceneObservable(NetScene<T> scene) {
        setScene(scene);
    }

    private SceneObservable<T> setScene(NetScene<T> scene) {
        this.sceneTask = new SceneRequestModel<T>(scene);
        return this;
    }

    /**
     * The listener is stored as a LifecycleProvider, so it must be one; its LifecycleObservable
     * later becomes the request's cancel checker.
     */
    public SceneObservable<T> bindActivity(@NonNull ILifecycleListener<ActivityEvent> lifecycleListener, ActivityEvent lifecycle) {
        this.activityLifecycle = lifecycleListener;
        this.lifecycleObservable = lifecycleListener.getLifecycleObservable();
        this.activityEvent = lifecycle;
        return this;
    }

    /**
     * If both bind methods are called, the later one's LifecycleObservable is kept, but
     * applyLifecycle still prefers the activity event.
     */
    public SceneObservable<T> bindFragment(@NonNull ILifecycleListener<FragmentEvent> lifecycleListener, FragmentEvent lifecycle) {
        this.fragmentLifecycle = lifecycleListener;
        this.lifecycleObservable = lifecycleListener.getLifecycleObservable();
        this.fragmentEvent = lifecycle;
        return this;
    }

    public Observable<SceneResult<T>> execute() {
        return executeOn(AndroidSchedulers.mainThread());
    }

    public Observable<SceneResult<T>> executeOn(Scheduler scheduler) {
        // On timeout the stream switches to TimeoutSource, which fails with a SceneException
        // instead of emitting a result. The timeout is read from sceneTask at the moment executeOn
        // runs.
        Observable<SceneResult<T>> observable = Observable.create(sceneTask).timeout(sceneTask.getTimeCost(), TimeUnit.MILLISECONDS, TimeoutSource.create(this)).subscribeOn(Schedulers.io()).observeOn(scheduler);
        return applyLifecycle(observable);
    }

    private Observable<SceneResult<T>> applyLifecycle(Observable<SceneResult<T>> observable){
        // The activity binding wins when both are set. Each provider is cleared after use, so a
        // second executeOn on the same object skips the activity binding and may fall through to a
        // fragment binding.
        if ((activityEvent != null) && activityLifecycle != null) {
            observable = observable.compose(activityLifecycle.bindUntilEvent(activityEvent));
            activityLifecycle =null;
        } else if ((fragmentEvent != null) && fragmentLifecycle != null) {
            observable = observable.compose(fragmentLifecycle.bindUntilEvent(fragmentEvent));
            fragmentLifecycle = null;
        }

        if (lifecycleObservable != null) {
            sceneTask.setCancelChecker(lifecycleObservable);
        }
        return observable;
    }

    /**
     * Moves subscription onto the io scheduler and delivery onto the main thread.
     */
    private final ObservableTransformer schedulerTransformer = new ObservableTransformer() {
        @Override
        public ObservableSource apply(@NonNull Observable upstream) {
            return upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    };
}
