package com.dorvinia.lizhifm.livebusiness.common.httpdns;

import com.dorvinia.lizhifm.common.base.callbacks.BaseValueCallback;

/**
 * A BaseValueCallback of Boolean that adds no members.
 */
public class HttpDnsSceneCallback extends BaseValueCallback<Boolean> {
}
