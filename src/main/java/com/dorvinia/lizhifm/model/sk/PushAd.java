package com.dorvinia.lizhifm.model.sk;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad the server pushes, and the result of running it that goes back with it.
 */
public class PushAd {
    public String adid;
    public String subAdid;
    public int ver;
    public boolean isBackResp;
    public List<String> backResp = new ArrayList<>();
    public boolean isLast;
    public String extStr;
    public int scode;
    public String resultDesc;

    public void copyWithProtoBufPushAd(LZModelsPtlbuf.pushAd ad) {
        adid = ad.getAdid();
        subAdid = ad.getSubAdid();
        ver = ad.getVer();
        isBackResp = ad.getIsBackResp();
        isLast = ad.getIsLast();
        extStr = ad.getExtStr();
    }
}
