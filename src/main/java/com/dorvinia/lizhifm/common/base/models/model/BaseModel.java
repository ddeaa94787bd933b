package com.dorvinia.lizhifm.common.base.models.model;

/**
 * 同 mvp.BaseModel，供沿用此包名的 model 继承
 */
public class BaseModel extends com.dorvinia.lizhifm.common.base.mvp.BaseModel implements IBaseModel {
}
