/*
 * Serializes a query for the caller's live tag list, optionally narrowed by the tagName search
 * text.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request;

import android.text.TextUtils;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.RequestMyLiveTagList;

/**
 * 获取我的直播标签列表
 */
public class MyLiveTagListScene extends BaseClientPacket {

    public String tagName;//tagName 查询tag

    @Override
    public byte[] write() {
        RequestMyLiveTagList.Builder builder = RequestMyLiveTagList.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // TextUtils.isEmpty treats both null and "" as empty, so either one leaves the tag filter
        // unset.
        if (!TextUtils.isEmpty(tagName)) {
            builder.setTagName(tagName);
        }
        return builder.build().toByteArray();
    }
}
