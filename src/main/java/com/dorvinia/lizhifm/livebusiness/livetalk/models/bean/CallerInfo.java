package com.dorvinia.lizhifm.livebusiness.livetalk.models.bean;

import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;

/**
 * A user in the call list of a live.
 */
public class CallerInfo {
    public SimpleUser user;
}
