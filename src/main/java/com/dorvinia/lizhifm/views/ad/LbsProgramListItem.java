/*
 * Shows a location-based program card with its cover, name, radio name, duration and location,
 * opens the player on click and reports click and exposure stats. While bound, the item observes
 * the NotificationCenter key for its program's voice. When notified, it reads that voice from
 * draft storage and repaints any cover, name or duration that differs from the card. The observer
 * is registered in setData and removed when the view is rebound to another card or detached.
 */
package com.dorvinia.lizhifm.views.ad;

import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.StatsReporter;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.model.LbsProgramCard;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.Locale;

/**
 * 单个单播列表
 *
 */
public class LbsProgramListItem extends RelativeLayout implements NotificationObserver, LbsContainerView.ILbsContainerItemView<LbsProgramCard> {

    /**
     * Width used to size the cover in setData, so setWidth must run before setData to take effect.
     */
    private int cardWidth;
    @BindView(R.id.program_image)
    ImageView imageView;
    @BindView(R.id.program_location)
    TextView locationView;
    @BindView(R.id.program_name)
    TextView nameView;
    @BindView(R.id.program_recommend_title)
    TextView recommedView;
    @BindView(R.id.program_duration_text)
    TextView durationView;
    private LbsProgramCard programCard;
    private String cobubTag;
    private String cobubSource;
    private long dataId;
    private int position;//主要用于上报

    public LbsProgramListItem(Context context) {
        this(context, null);
    }

    public LbsProgramListItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LbsProgramListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.item_lbs_program, this);
        ButterKnife.bind(this);
        // Half the screen width minus 22dp. For example, a 1080px screen at density 3 gives 540 -
        // 66 = 474px.
        cardWidth = ScreenUtils.getScreenWidth(getContext()) / 2 - ScreenUtils.dpToPx(getContext(), 22.0F);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handling sits between the instrumentation enter and exit calls.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                openProgram();
                StatsReporter.reportPositionTitle(getContext(), "EVENT_LBS_MODULE_CLICK", position, cobubTag, cobubSource, dataId);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * The cover keeps its old size until the next setData. The view's own width changes only if
     * layout params already exist.
     */
    public void setWidth(int width) {
        this.cardWidth = width;
        if (getLayoutParams() != null) {
            getLayoutParams().width = width;
        }
    }

    @Override
    public void setData(int position, LbsProgramCard card) {
        if (card == null || card.program == null) {
            return;
        }
        // Unregisters from the previous program's key first, so notifications about the old
        // program stop repainting this view.
        if (programCard != null && programCard.program != null) {
            NotificationCenter.getInstance().removeObserver(Voice.notificationKey(programCard.program.id), this);
        }
        programCard = card;
        this.position = position;
        dataId = card.program.id;
        imageView.getLayoutParams().width = cardWidth;
        // Keeps a 162:108 cover ratio; a width of 474 gives 474 * 108 / 162 = 316.
        imageView.getLayoutParams().height = cardWidth * 108 / 162;
        // Reassigning the same params object asks the view to lay out again with the new size.
        imageView.setLayoutParams(imageView.getLayoutParams());
        if (!StringUtils2.isBlankOrNull(card.program.cover)) {
            LZImageLoader.getInstance().displayImage(card.program.cover, imageView, ImageOptions.radioCornerCover);
        } else {
            imageView.setImageResource(R.drawable.ic_default_radio_corner_cover);
        }
        nameView.setText(card.program.name);
        recommedView.setText(card.program.radioName);
        // Duration is in seconds and shown as mm:ss. Minutes are not capped, so 3725 becomes
        // "62:05".
        durationView.setText(String.format(Locale.getDefault(), "%02d:%02d", card.program.duration / 60, card.program.duration % 60));
        locationView.setText(card.location);
        NotificationCenter.getInstance().addObserver(Voice.notificationKey(card.program.id), LbsProgramListItem.this);
    }

    /**
     * Does nothing until a card with a program has been bound.
     */
    private void openProgram() {
        if (programCard != null && programCard.program != null) {
            RouteLauncher.openPlayerByLongsFlag(getContext(), 0, programCard.program.id, programCard.program.radioId, false);
        }
    }

    @Override
    public Context getObserverContext() {
        return getContext();
    }

    @Override
    public void onNotify(String key, Object value) {
        // Only this program's key is handled. programCard is always set whenever this observer is
        // registered.
        if (!StringUtils2.isBlankOrNull(key) && key.equals(Voice.notificationKey(programCard.program.id))) {
            Voice voice = AppDbManager.getInstance().getDatabase().getDraftStorage().getVoice(programCard.program.id);
            if (voice != null) {
                updateVoiceInfo(voice.imageUrl, voice.name, voice.duration);
            }
        }
    }

    private void updateVoiceInfo(String imageUrl, String name, int duration) {
        // Each field is repainted only when the new value is non-empty (or positive for duration)
        // and differs from the bound card. The card itself is not updated, so later notifications
        // compare against the original values.
        if (!StringUtils2.isEmpty(imageUrl) && (programCard == null || programCard.program == null || !imageUrl.equals(programCard.program.cover))) {
            ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder().setCornerRadius(ScreenUtils.dpToPx(4.0F)).build();
            LZImageLoader.getInstance().displayImage(imageUrl, imageView, imageLoaderOptions);
        }
        if (!StringUtils2.isBlankOrNull(name) && (programCard == null || programCard.program == null || !name.equals(programCard.program.name))) {
            nameView.setText(name);
        }

        if (duration > 0 && (programCard == null || programCard.program == null || duration != programCard.program.duration)) {
            durationView.setText(String.format(Locale.getDefault(), "%02d:%02d", duration / 60, duration % 60));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detaching, the item stays unregistered until setData is called again, even if it
        // is reattached.
        if (programCard != null && programCard.program != null) {
            NotificationCenter.getInstance().removeObserver(Voice.notificationKey(programCard.program.id), this);
        }
    }

    @Override
    public void setCobubInfo(String cobubTag, String cobubSource) {
        this.cobubSource = cobubSource;
        this.cobubTag = cobubTag;
    }

    @Override
    public boolean reportData() {
        if (ScreenUtils.isViewMostlyVisible(this)) {
            StatsReporter.reportPositionTitleAlt(getContext(), "EVENT_LBS_MODULE_EXPOSURE", position, cobubTag, cobubSource, dataId);
            return true;
        }
        return false;
    }

    @Override
    public long getDataId() {
        return dataId;
    }
}
