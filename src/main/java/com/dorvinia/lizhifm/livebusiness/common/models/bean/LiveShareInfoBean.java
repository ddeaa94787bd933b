/*
 * Flattens a protocol liveShareInfo into eight public string fields through the static from
 * factory; the bean has no other behaviour.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.bean;

import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * 直播间分享信息：链接、图片、标题文案与微信小程序路径
 */
public class LiveShareInfoBean {
    public String url;
    public String imageUrl;
    public String title;
    public String description;
    public String showTitle;
    public String showSubtitle;
    public String miniProgramId;
    public String pagePath;

    /**
     * Makes a new bean on each call and copies the eight fields one to one, with no checks on the
     * message.
     */
    public static LiveShareInfoBean from(LZLiveBusinessPtlbuf.liveShareInfo proto) {
        LiveShareInfoBean bean = new LiveShareInfoBean();
        bean.url = proto.getUrl();
        bean.imageUrl = proto.getImageUrl();
        bean.title = proto.getTitle();
        bean.description = proto.getDescription();
        bean.showTitle = proto.getShowTitle();
        bean.showSubtitle = proto.getShowSubtitle();
        bean.miniProgramId = proto.getMiniProgramId();
        bean.pagePath = proto.getPagePath();
        return bean;
    }
}
