/*
 * Sets up the dialog from the layout: the host row, a list of similar lives and the follow button.
 * Each list row is a formatted string with the live's name and listener count. A tap on a row
 * dismisses the dialog, posts the event and then opens the picked live. The follow button's
 * visibility comes from updateSubscribeButton. The constructor calls it once; callers must call it
 * again after the follow state changes, because subscribe does not.
 */
package com.dorvinia.lizhifm.livebusiness.live.views.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.utils.UserUtils;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.base.listeners.LiveFragmentListener;
import com.dorvinia.lizhifm.livebusiness.live.base.events.LiveFinishRecommendEvent;
import com.dorvinia.lizhifm.livebusiness.live.models.bean.SimilarLive;
import com.dorvinia.lizhifm.livebusiness.live.views.activitys.LiveStudioActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Shown when the live ends: the host (with a follow button while not followed; no host row when
 * jockey is null) and lives like this one. Picking a live posts LiveFinishRecommendEvent, so the
 * room is left, and opens that live.
 */
public class LiveFinishDialog extends Dialog {

    private final Activity activity;
    private final User jockey;
    /**
     * When this is above 0 it is used as the host id for the follow check; otherwise jockey.id is
     * used.
     */
    private final long anchorId;
    private final View followButton;

    public LiveFinishDialog(Activity activity, User jockey, long anchorId, final List<SimilarLive> lives) {
        super(activity, R.style.CommonDialog);
        this.activity = activity;
        this.jockey = jockey;
        this.anchorId = anchorId;
        setContentView(R.layout.dialog_live_finish);
        View hostRow = findViewById(R.id.live_finish_host);
        followButton = findViewById(R.id.live_finish_follow);
        // With a null jockey the host row is hidden and no follow listener is set, so the follow
        // button can only be reached through its visibility.
        if (jockey != null) {
            ((TextView) findViewById(R.id.live_finish_host_name)).setText(jockey.name);
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    subscribe();
                }
            });
        } else {
            hostRow.setVisibility(View.GONE);
        }
        List<String> names = new ArrayList<>();
        // lives must not be null. An empty list gives an empty list view, and the names are built
        // in the same order, so row positions line up with indexes in lives.
        for (SimilarLive live : lives) {
            names.add(activity.getString(R.string.live_finish_similar_item, live.name, live.totalListeners));
        }
        ListView list = findViewById(R.id.live_finish_lives);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes the original list, which lines up with the adapter rows because the
                // names were built in the same order.
                SimilarLive live = lives.get(position);
                // Dismisses first, so the dialog is gone before the event leaves the room and the
                // new live is opened.
                dismiss();
                EventBus.getDefault().post(new LiveFinishRecommendEvent(live));
                LiveFinishDialog.this.activity.startActivity(LiveStudioActivity.intentFor(LiveFinishDialog.this.activity, live.liveId));
            }
        });
        // Sets the button's first visibility; with a null jockey this hides it.
        updateSubscribeButton();
    }

    /**
     * Follows the host through the room screen's subscribe step.
     */
    public void subscribe() {
        // Does nothing when there is no host or the activity does not implement
        // LiveFragmentListener; the button's visibility is not refreshed here.
        if (jockey != null && activity instanceof LiveFragmentListener) {
            ((LiveFragmentListener) activity).onLiveFragmentSubscribeBtnDidPress(1, false, false, true, false);
        }
    }

    /**
     * The follow button shows only while the host (the anchor) is not followed.
     */
    public void updateSubscribeButton() {
        // Example: with anchorId 0 the check uses jockey.id, and with anchorId 42 it uses 42
        // whatever jockey.id is. A null jockey always hides the button.
        boolean canFollow = jockey != null && !UserUtils.isFollowed(anchorId > 0 ? anchorId : jockey.id);
        followButton.setVisibility(canFollow ? View.VISIBLE : View.GONE);
    }
}
