package com.dorvinia.lizhifm.livebusiness.common.views.widget;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 表示塔罗牌的状态
 */
@Retention(RetentionPolicy.SOURCE)
public @interface TarotCardStatus {

}
