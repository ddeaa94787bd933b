/*
 * Shows gift banners in two stacked slots and queues the rest. A new banner is first matched by
 * event id against the shown ones and merged into their gift count. Otherwise it joins
 * mPendingBanners, and showPendingBanners moves queue heads into free slots. When both slots are
 * full, showPendingBanners asks findChannelFor whether the head may push a shown banner out. A
 * slot's end() callback runs the queue again without contesting full slots, and channelOccupied
 * together with each view's banner tells which slots are free.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.common.base.models.bean.social.KaraokeBanner;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.KaraokeBannerComparator;

import java.util.Collections;
import java.util.LinkedList;

public class KaraokeBannerLayout extends LinearLayout {

    /**
     * Boxed values start as null, so the instance initializer sets both to false before
     * getEmptyChannle unboxes them.
     */
    private Boolean[] channelOccupied = new Boolean[2];
    private LinkedList<KaraokeBanner> mPendingBanners = new LinkedList<>();
    private KaraokeBannerView[] channelViews = new KaraokeBannerView[2];
    /**
     * One listener is shared by both slots, so whichever slot finishes, the queue is re-run.
     */
    private KaraokeBannerView.KaraokeBannerListener bannerListener = new KaraokeBannerView.KaraokeBannerListener() {
        @Override
        public void end() {
            onBannerEnded();
        }
    };
    private boolean initialized = false;

    {
        channelOccupied[0] = false;
        channelOccupied[1] = false;
    }

    public KaraokeBannerLayout(@NonNull Context context) {
        this(context, null);
    }

    public KaraokeBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KaraokeBannerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initChannels(context);
    }

    private void initChannels(Context context) {

        this.setOrientation(LinearLayout.VERTICAL);

        // Both slots start hidden; each slot's index is set when a banner is placed in it.
        channelViews[0] = new KaraokeBannerView(context);
        channelViews[1] = new KaraokeBannerView(context);

        channelViews[0].setBannerListener(bannerListener);
        channelViews[1].setBannerListener(bannerListener);

        channelViews[0].setVisibility(GONE);
        channelViews[1].setVisibility(GONE);
        this.addView(channelViews[0]);
        this.addView(channelViews[1]);
    }

    private void showBannerInChannel(final KaraokeBanner banner, final int channel) {
        channelViews[channel].setIndex(channel);
        channelOccupied[channel] = true;
        channelViews[channel].setBanner(banner);
    }

    /**
     * Called only when no slot is free, which getEmptyChannle reports only when both views hold a
     * banner, so the banner reads below do not meet null. Returns the slot the new banner may
     * replace, or -1 to keep it waiting.
     */
    public int findChannelFor(final KaraokeBanner banner) {
        int lizhiCount0 = channelViews[0].getLizhiCount();
        int lizhiCount1 = channelViews[1].getLizhiCount();
        int sumP = banner.mGift.goldCoins;
        int channel = -1;

        // A banner whose sender type is not 1 never displaces a type-1 banner: it may only take
        // the other slot, and only if that slot's lizhi count is below the new gift's goldCoins.
        if (banner.mSenderType != 1) {
            if (channelViews[1].banner.mSenderType == 1
                    || channelViews[0].banner.mSenderType == 1) {
                if (channelViews[1].banner.mSenderType != 1) {
                    // 检查是否超越1
                    if (lizhiCount1 < sumP) {
                        channel = 1;
                    }
                } else if (lizhiCount0 < sumP) {
                    // 检查是否超越0
                    channel = 0;
                }
            } else {
                // 对比荔枝数
                if (lizhiCount0 < lizhiCount1) {
                    // Neither slot shows a type-1 banner, so the slot with fewer lizhi is the
                    // candidate: with counts 5 and 9 and a 7-coin gift, slot 0 is taken, and on a
                    // tie slot 1 is checked.
                    if (lizhiCount0 < sumP) {
                        channel = 0;
                    }
                } else if (lizhiCount1 < sumP) {
                    channel = 1;
                }
            }

        } else {
            // A type-1 banner always gets a slot: the one with fewer lizhi, or slot 0 on a tie.
            if (lizhiCount0 > lizhiCount1) {
                channel = 1;
            } else {
                channel = 0;
            }
        }

        return channel;
    }

    public void onBannerEnded() {
        showPendingBanners(false);
    }

    /**
     * checkOccupied true lets the head displace a shown banner, while false only fills free slots.
     * At most two queue heads are handled per call, and never more than were queued at the start.
     */
    public void showPendingBanners(final boolean checkOccupied) {
        int capacity = mPendingBanners.size();
        if (capacity > 0) {
            for (int i = 0; i < 2 && i < capacity; i++) {
                final int channel = getEmptyChannle();
                final KaraokeBanner banner = mPendingBanners.getFirst();

                // Neither slot is free here, and only the queue head is considered.
                if (channel == -1 && checkOccupied) {
                    // 没有空channel，检查banner是否能顶替
                    final int instead = findChannelFor(banner);

                    if (instead != -1) {
                        if (channelViews[instead].banner.mEventId != null
                                && channelViews[instead].banner.mEventId.equals(banner.mEventId)) {
                            // Same event as the shown banner, so it is merged into that slot's
                            // count instead of being shown again.
                            final KaraokeBanner remove = mPendingBanners.removeFirst();
                            channelViews[instead].updateGiftCount(remove.mChatRoomGiftRepeatStatus.sum);
                        } else {
                            // The head stays queued while the shown banner animates out; it is
                            // placed on a later pass, such as the one onBannerEnded runs.
                            channelViews[instead].animateOut();
                        }
                    }
                } else if (channel == 0 || channel == 1) {
                    final KaraokeBanner remove = mPendingBanners.removeFirst();
                    // Even with a free slot, a banner for an event already shown in either slot
                    // only updates that slot's count.
                    if (channelViews[0].banner != null
                            && channelViews[0].banner.mEventId != null
                            && channelViews[0].banner.mEventId.equals(remove.mEventId)) {
                        channelViews[0].updateGiftCount(remove.mChatRoomGiftRepeatStatus.sum);
                    } else if (channelViews[1].banner != null
                            && channelViews[1].banner.mEventId != null
                            && channelViews[1].banner.mEventId.equals(remove.mEventId)) {
                        channelViews[1].updateGiftCount(remove.mChatRoomGiftRepeatStatus.sum);
                    } else {
                        showBannerInChannel(remove, channel);
                    }
                }
            }
        }
    }

    public void setFireWorkListener(KaraokeTextView.FireWorkListener listener) {
        for (int i = 0; i < channelViews.length; i++) {
            channelViews[i].setShowFireWorkListener(listener);
        }
    }

    public void enqueueBanner(KaraokeBanner banner) {
        if (banner != null) {

            KaraokeBannerView viewWithTheSameBanner = null;

            if (channelViews != null) {
                for (KaraokeBannerView channelView : channelViews) {
                    if (channelView.banner != null
                            && channelView.banner.mEventId != null
                            && banner.mEventId != null
                            && banner.mEventId.equals(channelView.banner.mEventId)) {
                        viewWithTheSameBanner = channelView;
                        break;
                    }
                }
            }

            if (viewWithTheSameBanner != null) {
                // Merges a repeat of a shown event into that slot's count; the banner is not
                // queued.
                viewWithTheSameBanner.updateGiftCount(banner.mChatRoomGiftRepeatStatus.sum);
            } else {
                // enqueue
                mPendingBanners.addLast(banner);
                // Sorted on every add, so the queue head is the first banner in
                // KaraokeBannerComparator's order.
                Collections.sort(mPendingBanners, new KaraokeBannerComparator());
                showPendingBanners(true);
            }
        }
    }

    /**
     * Works like enqueueBanner but skips the sort, so this banner is tried first; the next
     * enqueueBanner call re-sorts the whole queue and may move it back.
     */
    public void enqueueBannerFirst(KaraokeBanner banner) {
        if (banner != null) {

            KaraokeBannerView viewWithTheSameBanner = null;

            if (channelViews != null) {
                for (KaraokeBannerView channelView : channelViews) {
                    if (channelView.banner != null
                            && channelView.banner.mEventId != null
                            && banner.mEventId != null
                            && banner.mEventId.equals(channelView.banner.mEventId)) {
                        viewWithTheSameBanner = channelView;
                        break;
                    }
                }
            }

            if (viewWithTheSameBanner != null) {
                viewWithTheSameBanner.updateGiftCount(banner.mChatRoomGiftRepeatStatus.sum);
            } else {
                // enqueue
                mPendingBanners.addFirst(banner);
                showPendingBanners(true);
            }
        }
    }

    /**
     * A slot whose view holds no banner counts as free even if its flag is still set, so the flags
     * are corrected on every call. Slot 0 is preferred, and -1 means both slots are taken.
     */
    public int getEmptyChannle() {

        if (channelViews[0].banner == null) {
            channelOccupied[0] = false;
        }
        if (channelViews[1].banner == null) {
            channelOccupied[1] = false;
        }

        if (!channelOccupied[0]) {
            return 0;
        }
        if (!channelOccupied[1]) {
            return 1;
        }

        return -1;
    }
}
