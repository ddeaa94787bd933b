package com.dorvinia.lizhifm.livebusiness.mylive.models.bean;

import java.util.List;

/**
 * PK 面板的显示配置（由网页以 JSON 下发）：是否隐藏段位，以及要隐藏的 PK 标记
 */
public class PkConfig {
    /** Shows everything. */
    public static final PkConfig DEFAULT = new PkConfig();

    public boolean hideRank;
    public List<Integer> hideFlagList;
}
