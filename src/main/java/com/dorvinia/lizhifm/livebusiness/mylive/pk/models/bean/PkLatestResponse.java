package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean;

/**
 * PK 推送与最新 PK 查询的 JSON：单个 PK 或一个直播间的 PK 列表
 */
public class PkLatestResponse {
    public PkInfo pkInfo;
    public PkInfoList pkInfoList;
}
