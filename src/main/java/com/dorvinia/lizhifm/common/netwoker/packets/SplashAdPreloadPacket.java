/*
 * Requests splash-screen ad data for preloading through one chained builder call: the common head,
 * the three int fields and the device model read from Build.MODEL at write time go into a
 * RequestSplashAdPreloadData message that is serialized at once.
 */
package com.dorvinia.lizhifm.common.netwoker.packets;

import android.os.Build;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZAdBusinessPtlbuf;

/**
 * 预加载启动页广告数据
 */
public class SplashAdPreloadPacket extends BaseClientPacket {
    public int adType;
    public int position;
    public int count;

    @Override
    public byte[] write() {
        return LZAdBusinessPtlbuf.RequestSplashAdPreloadData.newBuilder()
                .setHead(RequestHeaders.buildHead())
                .setTimeStamp(adType)
                .setModel(Build.MODEL)
                .setScreenWidth(position)
                .setScreenHeight(count)
                .build()
                .toByteArray();
    }
}
