/*
 * Shows one advertisement slot as an image with an optional badge, reading the title, summary,
 * badge and image URL from AdvertisementStorage by groupExtraId. Attaching to a window registers
 * observers for notification keys built from groupId and groupExtraId, and detaching removes them.
 * A matching notification calls refreshAd(true), which redraws the slot. For ad type 1, once the
 * image loads, it fetches the stored advertisement through RxDB and sends a report scene.
 * setGroupId must be called before attaching, because registration reads the ids at that moment.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.ad.Advertisement;
import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdCache;
import com.dorvinia.lizhifm.common.base.models.storage.AdvertisementStorage;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.netwoker.scenes.RequestReportThirdAdDataScene;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.library.glide.listener.ImageLoadingListener;
import com.dorvinia.lizhifm.model.ThirdAd;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;

public class AdImageItem extends FinderItem {

    protected TextView adTagView;
    protected ImageView adImageView;
    /**
     * Only the value 1 lets a loaded image trigger requestAd; with the default 0 a load never
     * reports.
     */
    private int adType = 0;
    /**
     * Shared load options: center crop, no cross-fade, 4 dp corner radius, and the default corner
     * cover drawable as both the fallback and the error image.
     */
    ImageLoaderOptions imageOptions =
            new ImageLoaderOptions.ImageLoaderOptionsBuilder().centerCrop().dontCrossFade().setCornerRadius(DensityUtils2.dpToPx(4.0f))
                    .setFallbackResId(R.drawable.ic_default_radio_corner_cover)
                    .setErrorResId(R.drawable.ic_default_radio_corner_cover).build();

    public AdImageItem(Context context) {
        this(context, null);
    }

    public AdImageItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdImageItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initViews runs from this constructor, so subclass overrides of initViews and
        // inflateLayout execute before the subclass's own field initializers. A subclass field
        // assigned there must not carry an initializer, or that initializer overwrites it
        // afterwards.
        initViews();
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration reads groupId and groupExtraId now, so ids set after this point are not
        // observed until the next attach.
        registerNotifications();
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterNotifications();
    }

    /**
     * An id of 0 or less skips its key. The ThirdAd key always uses the constant 1 as its second
     * argument, matching onNotify and unregisterNotifications.
     */
    protected void registerNotifications() {
        if (groupId > 0) {
            NotificationCenter.getInstance().addObserver(Voice.notificationKey(groupId), this);
        }

        if (groupExtraId > 0) {
            NotificationCenter.getInstance().addObserver(ThirdAd.notificationKey(groupExtraId, 1), this);
        }
    }

    /**
     * Builds the same keys as registerNotifications, so the ids must still match the ones used at
     * attach time for the observers to be removed.
     */
    protected void unregisterNotifications() {
        if (groupId > 0) {
            NotificationCenter.getInstance().removeObserver(Voice.notificationKey(groupId), this);
        }

        if (groupExtraId > 0) {
            NotificationCenter.getInstance()
                    .removeObserver(ThirdAd.notificationKey(groupExtraId, 1), this);
        }
    }

    /**
     * Inflation must come first because both lookups search the layout that inflateLayout adds; a
     * subclass layout must keep these two ids, or refreshAd dereferences null views.
     */
    protected void initViews() {
        inflateLayout();

        setOrientation(VERTICAL);
        adImageView = (ImageView) findViewById(R.id.image_ad_item_image);
        adTagView = (TextView) findViewById(R.id.image_ad_tag);
    }

    protected void inflateLayout() {
        // Inflates into this view itself, then makes it fill the parent's width and wrap its
        // height.
        inflate(getContext(), R.layout.view_image_ad_item, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override public Context getObserverContext() {
        return getContext();
    }

    /**
     * A Voice key only redraws. A ThirdAd key also reads the cached ThirdAd to set the action and
     * call updateExposeTimes(0), or sets an empty action when the cache has none. Both paths pass
     * true, so both can report.
     */
    @Override public void onNotify(String key, Object target) {
        if (Voice.notificationKey(groupId).equals(key)) {

            refreshAd(true);
        } else if (ThirdAd.notificationKey(groupExtraId, 1).equals(key)) {
            refreshAd(true);
            ThirdAd thirdAd = ThirdAdCache.getInstance().getThirdAd(groupExtraId);
            if (thirdAd != null) {
                setAction(thirdAd.action);
                thirdAd.updateExposeTimes(0);
            } else {
                setAction("");
            }
        }
    }

    @Override public String getTitle() {
        // Yields an empty string rather than null when the advertisement or its title is missing;
        // getSummary does the same for the summary.
        Advertisement advertisement = AdvertisementStorage.getInstance().getAdvertisement(groupExtraId);
        return advertisement == null ? "" : advertisement.mAdTitle == null ? "" : advertisement.mAdTitle;
    }

    @Override public String getSummary() {
        Advertisement advertisement = AdvertisementStorage.getInstance().getAdvertisement(groupExtraId);
        return advertisement == null ? "" : advertisement.mAdSummary == null ? "" : advertisement.mAdSummary;
    }

    /**
     * Without a cached ThirdAd the badge comes from getAdBadgeText; with one it comes from the
     * stored advertisement's mBadgeText, falling back to an empty string.
     */
    public String getAdBadge() {

        String adBadge;
        if (ThirdAdCache.getInstance().getThirdAd(groupExtraId) == null) {
            adBadge = getAdBadgeText();
        } else {
            Advertisement advertisement = AdvertisementStorage.getInstance().getAdvertisement(groupExtraId);
            adBadge = advertisement == null ? "" : advertisement.mBadgeText == null ? "" : advertisement.mBadgeText;
        }
        return adBadge;
    }

    @Override public String getImageUrl() {
        Advertisement advertisement = AdvertisementStorage.getInstance().getAdvertisement(groupExtraId);
        // A blank URL also yields an empty string, which refreshAd treats as having no image to
        // load.
        return advertisement == null ? "" : StringUtils2.isBlankOrNull(advertisement.mAdUrl) ? "" : advertisement.mAdUrl;
    }

    /**
     * Redraws with refresh false, so a successful image load here never sends a report.
     */
    public void reloadAd() {
        refreshAd(false);
    }

    protected void refreshAd(final boolean refresh) {
        title = getTitle();
        summary = getSummary();
        // getAdBadge is evaluated twice, once for the check and once for the text. A blank badge
        // hides the tag with GONE, so it takes no layout space.
        if (!StringUtils2.isBlankOrNull(getAdBadge())) {
            adTagView.setVisibility(VISIBLE);
            adTagView.setText(getAdBadge());
        } else {
            adTagView.setVisibility(GONE);
        }
        final String imageUrl = getImageUrl();
        // With a blank URL nothing is loaded: the image view keeps what it showed before, and no
        // report is sent.
        if (!StringUtils2.isBlankOrNull(imageUrl)) {
            LZImageLoader.getInstance().displayImage(imageUrl, adImageView, imageOptions, new ImageLoadingListener() {
                // Load failures are ignored here; the error drawable from imageOptions is what is
                // displayed.
                @Override public void onException(String url, View view, Exception e) {

                }

                @Override public void onResourceReady(String url, View view, Bitmap resource) {
                    // only ad type 1 reports its data, and only on a notified refresh
                    if (adType == 1 && refresh) {
                        requestAd(1);
                    }
                }
            });
        }
    }

    public void setGroupId(long groupId) {
        // Both ids take the same value, so both notification keys and every storage lookup follow
        // this one id.
        this.groupId = groupId;
        this.groupExtraId = groupId;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    /**
     * Reads the advertisement from AdvertisementStorage in getData. onSucceed then sends a
     * RequestReportThirdAdDataScene built from groupExtraId, type, a constant 1 and the
     * advertisement's mAdRequestData. refreshAd always passes 1 as type, and a failed fetch does
     * nothing.
     */
    public void requestAd(final int type) {
        RxDB.fetchData(new RxDB.RxGetDBDataListener() {
            @Override public Object getData() {
                return loadAdvertisement();
            }

            @Override public void onSucceed(Object t) {
                requestReport((Advertisement) t);
            }

            public Advertisement loadAdvertisement() {
                Advertisement advertisement = AdvertisementStorage.getInstance().getAdvertisement(groupExtraId);
                return advertisement;
            }

            public void requestReport(Advertisement advertisement) {
                RequestReportThirdAdDataScene rscene =
                        new RequestReportThirdAdDataScene(groupExtraId, type, 1, advertisement.mAdRequestData);
                NetworkState.getNetCore().send(rscene);
            }

            @Override public void onFail() {
            }
        });
    }
}
