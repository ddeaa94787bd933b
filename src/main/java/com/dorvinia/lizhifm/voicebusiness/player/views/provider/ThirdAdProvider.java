/*
 * Shows one advertisement row holding either a third-party ad or a we-media ad, and reports clicks
 * on whichever one is shown. bind stores the AdItem and picks the view to show; the third-party ad
 * takes precedence when both are present. Both ad views forward their click events to
 * reportAdClick, which reads the stored AdItem at click time. It fills the event fields from the
 * same ad type bind chose, parses the ad's action string through parseAction and sends a
 * banner-click event.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.models.bean.ad.WeMediaAd;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.common.base.views.widget.ad.ThirdAdImageView;
import com.dorvinia.lizhifm.common.base.views.widget.ad.WeMediaAdImageView;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventParam;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.model.ThirdAd;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.managers.PlayAbManager;
import com.dorvinia.lizhifm.voicebusiness.player.items.AdItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ThirdAdProvider extends LayoutProvider<AdItem, ThirdAdProvider.ThirdAdViewHolder> {
    @Override
    protected void bindItem(@NonNull ThirdAdViewHolder holder, @NonNull AdItem item, int position) {
        holder.bind(item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ThirdAdViewHolder(inflater.inflate(R.layout.player_item_third_ad, parent, false));
    }

    @NBSInstrumented
    static class ThirdAdViewHolder extends RecyclerView.ViewHolder {

        /**
         * After bind picks an ad type, only one of the two ad views is visible at a time.
         */
        private ThirdAdImageView thirdAdImageView;
        private WeMediaAdImageView weMediaAdImageView;
        /**
         * The last bound item; reportAdClick reads it, so clicks before any bind are ignored.
         */
        private AdItem adItem;

        public ThirdAdViewHolder(View itemView) {
            super(itemView);
            thirdAdImageView = itemView.findViewById(R.id.third_ad_imageview);
            weMediaAdImageView = itemView.findViewById(R.id.we_media_ad_imageview);
            thirdAdImageView.setOnClickOtherEvent(new ThirdAdImageView.OnClickOtherEvent() {
                @Override
                public void onClickEvent() {
                    reportAdClick();
                }
            });
            weMediaAdImageView.setOnClickOtherEvent( new WeMediaAdImageView.OnClickOtherEvent() {
                @Override
                public void onClickEvent() {
                    reportAdClick();
                }
            });
        }

        private void reportAdClick() {
            if (adItem == null) {
                return;
            }
            // Defaults are kept when a field cannot be filled: empty strings and zero ids. For
            // example, an ad whose action string is empty reports id 0 and an empty url.
            String title = "";
            String url = "";
            String page = itemView.getContext().getString(R.string.voice_cobub_page_player_voice_info);
            long actionId = 0;
            String bucket = String.valueOf(PlayAbManager.getInstance().getBucket());
            long bannerId = 0;
            String action = "";
            // Uses the same precedence as bind, so the report describes the ad actually shown. A
            // we-media ad never sets title, so the title stays empty.
            if (adItem.thirdAd != null) {
                ThirdAd thirdAd = adItem.thirdAd;
                title = thirdAd.title;
                Action parsedAction = parseAction(thirdAd.action);
                bannerId = thirdAd.adId;
                if (parsedAction != null) {
                    actionId = parsedAction.id;
                    url = parsedAction.url;
                }
                // The raw action string is reported even when parsing failed and actionId and url
                // stay at their defaults.
                action = thirdAd.action;
            } else if (adItem.weMediaAd != null) {
                WeMediaAd weMediaAd = adItem.weMediaAd;
                bannerId = weMediaAd.id;
                Action parsedAction = parseAction(weMediaAd.action);
                if (parsedAction != null) {
                    actionId = parsedAction.id;
                    url = parsedAction.url;
                }
                action = weMediaAd.action;
            }
            //上报打点
            List<EventParam> eventParams = new ArrayList<>();
            eventParams.add(new EventParam("title", title));
            eventParams.add(new EventParam("url", url));
            eventParams.add(new EventParam("page", page));
            // fromClass is sent as an empty string on every click.
            eventParams.add(new EventParam("fromClass", ""));
            eventParams.add(new EventParam("id", actionId));
            eventParams.add(new EventParam("fromServer", bucket));
            eventParams.add(new EventParam("action", action));
            eventParams.add(new EventParam("bannerId", bannerId));
            String eventParamsString = EventTracker.toJsonString(eventParams);
            EventTracker.reportEvent(itemView.getContext(), "EVENT_PUBLIC_BANNER_CLICK", eventParamsString);
        }

        public void bind(AdItem item) {
            this.adItem = item;
            // If the item has neither ad, both views keep the visibility and content from the
            // previous binding.
            if (item.thirdAd != null) {
                thirdAdImageView.setThirdAd(item.thirdAd);
                thirdAdImageView.setVisibility(View.VISIBLE);
                weMediaAdImageView.setVisibility(View.GONE);
            } else if (item.weMediaAd != null) {
                // The we-media image is loaded with 8dp rounded corners, converted to pixels for
                // the current screen density.
                ImageLoaderOptions loaderOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                        .setCornerRadius(DensityUtils2.dpToPx(itemView.getContext(), 8.0F)).build();
                weMediaAdImageView.setWeMedia(item.weMediaAd, false, loaderOptions);
                thirdAdImageView.setVisibility(View.GONE);
                weMediaAdImageView.setVisibility(View.VISIBLE);
            }
        }

        private Action parseAction(String actionString) {
            // An empty action string yields null without attempting a parse.
            if (StringUtils2.isEmpty(actionString)) {
                return null;
            }
            Action action = null;
            // A malformed JSON string is logged and yields null, so a bad action does not stop the
            // click report.
            try {
                action = Action.parseJson(NBSJSONObjectInstrumentation.init(actionString), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return action;
        }
    }
}
