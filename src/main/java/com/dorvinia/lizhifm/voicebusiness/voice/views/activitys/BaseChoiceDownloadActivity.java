/*
 * Base screen for picking voices to download: it shows a ChoiceDownloadView and fills it with
 * voices that subclasses supply. onCreate calls the setupViews hook, inflates and binds the
 * layout, then calls loadVoices on an IO thread and hands the result to the view on the main
 * thread, calling onVoicesLoaded after that. The subscription is disposed in onDestroy, and
 * release runs last as a cleanup hook.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import android.os.Bundle;
import android.support.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.R2;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.ChoiceDownloadView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public abstract class BaseChoiceDownloadActivity extends BaseActivity implements ITNetSceneEnd,
        ChoiceDownloadView.DownloadPopWindowListener {
    @BindView(R2.id.view_download)
    ChoiceDownloadView viewDownload;

    private Disposable voicesDisposable;

    @Override protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setupViews();
        initLayout();
        // loadVoices runs on a background IO thread, so it must not touch views; addVoices and
        // onVoicesLoaded run later on the main thread.
        voicesDisposable = Observable.create(new ObservableOnSubscribe<List<Voice>>() {
            @Override public void subscribe(ObservableEmitter<List<Voice>> e) throws Exception {
                e.onNext(loadVoices());
                e.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    // The raw Consumer gets an untyped object, which is cast back to the list that
                    // loadVoices emitted.
                    @Override public void accept(Object o) throws Exception {
                        onVoices(((List) o));
                    }

                    public void onVoices(List<Voice> voices) throws Exception {
                        viewDownload.addVoices(voices);
                        onVoicesLoaded();
                    }
                });
    }

    protected void setupViews() {

    }

    protected void release() {

    }

    @Override protected void onDestroy() {
        // Disposing stops a pending result from reaching the view after the screen is gone.
        if (voicesDisposable != null) {
            voicesDisposable.dispose();
        }
        super.onDestroy();
        // release runs after the base onDestroy, so subclasses free their resources last.
        release();
    }

    @Override public void finish() {
        super.finish();
        // Pairs with the slide-in set in initLayout: the screen slides out toward the bottom when
        // it closes.
        overridePendingTransition(R.anim.no_anim, R.anim.exit_toptobottom);
    }

    private void initLayout() {
        overridePendingTransition(R.anim.enter_bottomtotop, R.anim.no_anim);
        setContentView(R.layout.activity_choice_voice_download, false);
        ButterKnife.bind(this);
        // Passes this activity as the view's listener, so onDismiss gets called when the view
        // closes.
        viewDownload.setData(this);
    }

    @Override public void onDismiss() {
        try {
            // Closing the view is treated as pressing back; any exception is printed, not thrown.
            onBackPressed();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected abstract void onVoicesLoaded();

    @NonNull protected abstract List<Voice> loadVoices();
}
