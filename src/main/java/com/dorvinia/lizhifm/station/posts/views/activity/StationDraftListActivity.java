package com.dorvinia.lizhifm.station.posts.views.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceUploadStorage;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.station.posts.views.widgets.SelectSoundFromDraftView;

import java.util.List;

/**
 * The station's draft list that StationDraftListRouter opens ("stationId", "stationName") once a
 * voice has been recorded for a station post: the user's pending voice drafts, as the post screen's
 * own draft picker shows them. A pick goes on to PubVoiceToStationActivity the same way; closing
 * the list closes the screen.
 */
public class StationDraftListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String stationName = StringUtils2.emptyIfNull(getIntent().getStringExtra("stationName"));
        final SelectSoundFromDraftView draftView = new SelectSoundFromDraftView(this);
        setContentView(draftView);
        draftView.show(new SelectSoundFromDraftView.Delegate() {
            @Override
            public void onListClick(VoiceUpload upload) {
                RouteLauncher.openPageByStringLongInts(StationDraftListActivity.this, stationName, upload.localId, 2, 0);
            }
        });
        draftView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (draftView.getVisibility() != View.VISIBLE && !isFinishing()) {
                    finish();
                }
            }
        });
        RxDB.fetchData(new RxDB.RxGetDBDataListener<List<VoiceUpload>>() {
            @Override
            public List<VoiceUpload> getData() {
                return VoiceUploadStorage.getInstance().getPendingUploads(SessionDbHolder.getSessionDb().getUid());
            }

            @Override
            public void onSucceed(List<VoiceUpload> drafts) {
                draftView.setVoiceUploads(drafts);
            }

            @Override
            public void onFail() {
            }
        });
    }
}
