package com.dorvinia.lizhifm.common.base.models.model;

/**
 * 同 mvp.IBaseModel，供沿用此包名的组件接口继承
 */
public interface IBaseModel extends com.dorvinia.lizhifm.common.base.mvp.IBaseModel {
}
