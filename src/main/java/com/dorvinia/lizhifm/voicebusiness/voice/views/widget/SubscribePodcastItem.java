/*
 * Row for one podcast user, showing a round cover, the FM waveband, the name and the first
 * identity badge. When the row is contributable it also shows a contribute button, which reflects
 * whether currentUserId has already contributed to that user's radio. setUserId loads what
 * UserPlusStorage holds for the user and subscribes to that user's contribution notification; when
 * it fires, onNotify refreshes only the button. Taps on the button go to
 * SubscribePodcastItemListener with the user id.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.UserIdentity;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.common.base.views.widget.RoundImageView;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.voice.models.cache.ContributionCache;

import java.util.List;

public class SubscribePodcastItem extends LinearLayout implements NotificationObserver {
    /**
     * Kept so NotificationCenter can get it through getObserverContext.
     */
    private Context context;

    private View layout;
    private RoundImageView coverView;
    private TextView jockeyNameView;
    private TextView wavebandView;
    private TextView contributeButton;
    private ImageView identityView;

    private long userId;
    private long currentUserId;
    /**
     * Must be set before setUserId(long) runs, because refreshUser and the click setup both read
     * it; the three-argument overload sets it first.
     */
    private boolean contributable = false;
    private SubscribePodcastItemListener listener;

    public SubscribePodcastItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.view_user_subscribe_podcast_item, this);
        initViews();
    }

    public SubscribePodcastItem(Context context) {
        this(context, null);
    }


    public void setUserId(long userId) {
        this.userId = userId;
        refreshUser();
        // When the row is not contributable, tapping it only records a subscribe event.
        if (!contributable) {
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmsAgent.onEvent(context, "EVENT_USER_SUBSCRIBE");
                }
            });
        }
        // Each call registers this view for the given user's contribution key.
        NotificationCenter.getInstance().addObserver(User.contributionNotificationKey(this.userId)
                , this);
    }

    public void setListener(SubscribePodcastItemListener listener) {
        this.listener = listener;
    }

    /**
     * Sets contributable and currentUserId first, because setUserId(long) reads both while
     * refreshing.
     */
    public void setUserId(long currentUserId, long userId, boolean contributable) {
        this.contributable = contributable;
        this.currentUserId = currentUserId;
        setUserId(userId);
    }

    private void initViews() {
        layout = findViewById(R.id.recent_subscribr_podcast_layout);
        coverView = (RoundImageView) findViewById(R.id.recent_subscribr_podcast_cover);
        wavebandView = (TextView) findViewById(R.id.recent_subscribr_podcast_wave_band);
        jockeyNameView = (TextView) findViewById(R.id.recent_subscribr_podcast_jockey_name);
        contributeButton = (TextView) findViewById(R.id.draft_podcast_item_draft_btn);
        identityView = (ImageView) findViewById(R.id.indentity_image);

        contributeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap is ignored.
                if (listener == null) {
                    return;
                }
                listener.onItemSelected(userId);
            }
        });

    }

    private void refreshUser() {

        // The button is refreshed even when userId is 0 or the user is not in storage; in those
        // cases the other views keep their previous content.
        refreshContributeButton();

        if (userId != 0) {
            UserPlus plus = UserPlusStorage.getInstance().getByUserId(userId);
            if (plus != null) {

                SimpleUser user = plus.user;

                // Resets to the default cover before loading, so a missing or blank portrait never
                // leaves an older image in place.
                coverView.setImageResource(R.drawable.default_user_cover);
                if (null != user && user.portrait != null && user.portrait.original != null) {
                    String cover = user.portrait.original.file;
                    if (!StringUtils2.isBlankOrNull(cover)) {
                        LZImageLoader.getInstance().displayImage(cover, coverView, ImageOptions.userCover);
                    }
                }

                // A null user shows an empty name rather than failing.
                String name = user != null ? user.name : "";

                wavebandView.setVisibility(View.VISIBLE);
                wavebandView.setText("FM" + plus.waveband);
                jockeyNameView.setText(name);
                showIdentities(plus.userPlusDetailProperty != null ? plus.userPlusDetailProperty.identities : null);
            }
        }
    }

    private void refreshContributeButton() {

        if (contributable) {
            contributeButton.setVisibility(VISIBLE);
            UserPlus plus = UserPlusStorage.getInstance().getByUserId(userId);
            // If already contributed, the button becomes a transparent, disabled label; otherwise
            // it is an enabled button with a styled background.
            if (plus != null && ContributionCache.hasContributed(currentUserId, plus.radioId)) {
                contributeButton.setText(getResources().getString(R.string.has_contribute));
                contributeButton.setBackgroundColor(Color.TRANSPARENT);
                contributeButton.setEnabled(false);
            } else {
                contributeButton.setText(getResources().getString(R.string.contribute));
                contributeButton.setBackgroundResource(R.drawable.bg_200dp_solid_ffffff_stroke_gradient_fe5353_ee5090_selector);
                contributeButton.setEnabled(true);
            }
        } else {
            contributeButton.setVisibility(GONE);
        }

    }

    private void showIdentities(List<UserIdentity> identityList) {
        if (null != identityList && identityList.size() > 0) {
            identityView.setVisibility(View.VISIBLE);
            // Only the first identity's icon is shown; a null or empty list hides the badge.
            LZImageLoader.getInstance().displayImage(identityList.get(0).icon, identityView, ImageOptions.plainCover);
        } else {
            identityView.setVisibility(View.GONE);
        }
    }

    @Override
    public Context getObserverContext() {
        return context;
    }

    @Override
    public void onNotify(String key, Object obj) {
        LogUtils.error("SubscribePodcastItem onNotify key=%s", key);
        // Keys for other users are ignored, and only the button is refreshed, not the cover or the
        // name.
        if (key.equals(User.contributionNotificationKey(userId))) {
            refreshContributeButton();
        }
    }

    public interface SubscribePodcastItemListener {
        void onItemSelected(long userId);
    }

}
