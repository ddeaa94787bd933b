/*
 * Shows the cover image of the first item in a card section and acts on taps on it. setData keeps
 * that item and loads its cover with 8dp rounded corners. If the item has a bottom-right image
 * URL, setData posts it on EventBus as a StringPair together with the item's action. It also
 * reports an entrance exposure once per view instance. A tap decodes the item's URL-encoded action
 * JSON, dispatches it through the host action service and then reports a click.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.managers.VoiceImageLoader;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSection;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.FirstBannerCardItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.data.StringPair;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.BaseExtendDataBean;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardBaseItemExtendData;
import com.dorvinia.lizhifm.voicebusiness.privateradio.tracker.PrivateRadioTracker;

import java.net.URLDecoder;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class CardPrivateRadioView extends FrameLayout {
    @BindView(R.id.iv_cover)
    ImageView ivCover;


    private CardSectionItem sectionItem;
    private String sourceTag;

    /**
     * Set only once an exposure has actually been sent, and never reset. Later setData calls, even
     * with a different item, send no more exposures.
     */
    private boolean reported = false;

    public CardPrivateRadioView(Context context) {
        this(context, null);
    }

    public CardPrivateRadioView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
                )
        );
        inflate(getContext(), R.layout.voice_main_card_private_radio_item, this);
        ButterKnife.bind(this);
    }

    private void onBound() {
    }

    public void setData(FirstBannerCardItem item) {
        CardSection sectionData = item.dataBean;
        List<CardSectionItem> items = sectionData.getItems();
        // An empty item list changes nothing, so the previous item and cover stay.
        if (!ListUtils.isEmpty(items)) {
            sectionItem = items.get(0);
            sourceTag = item.tagName;
            loadCover();
            if (!StringUtils2.isBlankOrNull(sectionItem.getImageRightBottomUrl())) {
                EventBus.getDefault()
                        .post(new StringPair(sectionItem.getImageRightBottomUrl(),
                                sectionItem.getAction()));
            }
            onBound();
            // If the item carries no extend data, no report is sent and reported stays false, so a
            // later setData can still report.
            if (reported == false) {
                if (sectionItem instanceof CardBaseItemExtendData) {
                    BaseExtendDataBean extendDataBean = ((CardBaseItemExtendData) sectionItem).getExtendDataBean();
                    if (extendDataBean != null) {
                        PrivateRadioTracker.reportVoiceEntranceExposure(getContext(),
                                "", extendDataBean.getStyle(), extendDataBean.getType(), item.tagName);
                        reported = true;
                    }
                }
            }
        }
    }


    private void loadCover() {
        VoiceImageLoader
                .newBuilder()
                .setUrl(sectionItem.getImageUrl())
                .setErrorResId(R.drawable.voice_ic_default_private_radio)
                .setRoundCorners(DensityUtils2.dpToPx(8.0f))
                .display(ivCover);
    }

    @OnClick(R.id.iv_cover)
    void onCoverClick() {
        // Ignored before any data is set, and ignored for a second tap within 1000ms.
        if (sectionItem == null || SystemUtils.isFastClickWithin(1000)) {
            return;
        }

        // The action is URL-decoded as UTF-8 before parsing. Any failure in decoding, parsing or
        // dispatch is logged, and the click is still reported below.
        try {
            Action action = Action.parseJson(
                    NBSJSONObjectInstrumentation.init(URLDecoder.decode(sectionItem.getAction(), "utf-8")),
                    ""
            );
            ServiceLocator.HostServices.actionService.action(action, getContext(), "");
        } catch (Exception e) {
            LogUtils.error("Action Exception = %s", e.getMessage());
        }
        if(sectionItem instanceof CardBaseItemExtendData) {
            BaseExtendDataBean extendDataBean = ((CardBaseItemExtendData) sectionItem).getExtendDataBean();
            if(extendDataBean != null) {
                PrivateRadioTracker.reportVoiceEntranceClick(getContext(),
                        "", extendDataBean.getStyle(), extendDataBean.getType(), sourceTag);
            }
        }
    }
}
