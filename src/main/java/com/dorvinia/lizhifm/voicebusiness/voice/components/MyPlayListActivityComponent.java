/*
 * Contract for a playlist screen whose presenter requests banner cards. The view receives those
 * cards as a BannerCard list and is told when a load ends, whether it was a refresh or a
 * load-more.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.components;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.BannerCard;

import java.util.List;

public interface MyPlayListActivityComponent {

    interface View extends ILifecycleListener<ActivityEvent> {

        /**
         * 加载结果
         *
         * @param refresh true 则为刷新数据， false 则加载更多
         */
        void loadResult(boolean refresh);

        /**
         * 课程广告位列表
         */
        void courseBannerList(List<BannerCard> banners);
    }

    interface Presenter {

        /**
         * 请求列表banner
         */
        void getPlaylistBanner();
    }
}
