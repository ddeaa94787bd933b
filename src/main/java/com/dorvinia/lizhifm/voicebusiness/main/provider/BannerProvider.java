/*
 * Renders a banner card in a RecyclerView list. onCreateViewHolder builds one CardMainBannerView
 * per holder, and bindItem passes the item's section data and tag name to that holder. The holder
 * gives the banners to the view and installs a click listener that runs each banner's action
 * through SystemUtils.handleActionJson. Only when that call returns non-null does it build a JSON
 * payload and report a banner click event; the payload holds the banner's fields, the A/B bucket
 * and values pulled from the banner's extra JSON by getJsonValue.
 */
package com.dorvinia.lizhifm.voicebusiness.main.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.CobuJson;
import com.dorvinia.lizhifm.voicebusiness.common.managers.PlayAbManager;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.main.adapter.multitype.UpgradedLayoutProvider;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.BannerCard;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.BannerCardItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionData;
import com.dorvinia.lizhifm.voicebusiness.main.view.CardMainBannerView;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerProvider extends UpgradedLayoutProvider<BannerCardItem, BannerProvider.BannerViewHolder> {

    @NBSInstrumented
    public class BannerViewHolder extends UpgradedLayoutProvider.CardViewHolder {
        /**
         * Same object as itemView, kept with its concrete type so bind can call the banner setters
         * without a cast.
         */
        private CardMainBannerView bannerView;

        public BannerViewHolder(CardMainBannerView view) {
            super(view);

            bannerView = view;
        }

        public void bind(CardSectionData dataBean, String tag) {
            // When items is null nothing is set, so a recycled holder keeps the banners and
            // listener from its previous bind.
            if (dataBean.items != null) {

                bannerView.setTag(tag);
                bannerView.setTagName(tag);
                bannerView.setBanners(dataBean.items);
                // A new listener is installed on every bind and captures this bind's tag, so
                // clicks report the tag of the most recently bound item.
                bannerView.setOnBannerClickListener(new CardMainBannerView.OnBannerClickListener() {
                    @Override
                    public void onBannerClick(BannerCard banner) {
                        // Reporting is tied to the action being handled: a null result from
                        // handleActionJson means no click event is sent.
                        if (SystemUtils.handleActionJson(itemView.getContext(), banner.action) != null) {

                            JSONObject jsonObject = new JSONObject();

                            // fromServer is the PlayAbManager bucket converted with
                            // Integer.valueOf; the url and targetId values come from the banner's
                            // extra JSON through getJsonValue and fall back to an empty string.
                            CobuJson.getInstance()
                                    .builder(jsonObject)
                                    .putKeyValue("title",banner.title)
                                    .putKeyValue("fromClass",tag)
                                    .putKeyValue("fromServer",Integer.valueOf(PlayAbManager.getInstance().getBucket()))
                                    .putKeyValue("action",banner.action)
                                    .putKeyValue("url",getJsonValue(banner.extra, "url"))
                                    .putKeyValue("page",itemView.getContext().getString(R.string.voice_cobub_banner_source_is_voice))
                                    .putKeyValue("bannerId","0")
                                    .putKeyValue("",getJsonValue(banner.extra, "targetId"));

                            // NBSJSONObjectInstrumentation.toString supplies the JSON text of the
                            // payload built above.
                            EventTracker.reportEvent(bannerView.getContext(),"EVENT_PUBLIC_BANNER_CLICK", NBSJSONObjectInstrumentation.toString(jsonObject));

                        }
                    }
                });
            }
        }

        /**
         * Returns the value under key as a string, or an empty string when jsonContent is null or
         * empty, the key is absent, or parsing fails. For example, {"url":"a"} with key "url"
         * gives "a", with key "targetId" gives "", and {"targetId":5} with "targetId" gives "5",
         * because getString coerces.
         */
        private String getJsonValue(String jsonContent, String key) {
            if (!TextUtils.isEmpty(jsonContent)) {
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(jsonContent);
                    if (jsonObject.has(key)) {
                        return jsonObject.getString(key);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only printed; control falls through to the empty-string
                    // result.
                    e.printStackTrace();
                }
            }
            return "";
        }
    }

    @Override
    protected void bindItem(@NonNull BannerViewHolder holder, @NonNull BannerCardItem item, int position) {
        holder.setPosition(position);
        holder.bind(item.dataBean, item.tagName);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The view is built in code, so the inflater is unused and parent only supplies the
        // context.
        CardMainBannerView bannerView = new CardMainBannerView(parent.getContext());
        return new BannerViewHolder(bannerView);
    }

}
