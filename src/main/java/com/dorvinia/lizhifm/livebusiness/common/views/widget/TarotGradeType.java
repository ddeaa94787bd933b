package com.dorvinia.lizhifm.livebusiness.common.views.widget;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 代表塔罗牌的等级类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface TarotGradeType {

}
