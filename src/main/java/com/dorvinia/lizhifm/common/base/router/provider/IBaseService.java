package com.dorvinia.lizhifm.common.base.router.provider;

/**
 * 经 RouterService 注册、由 ServiceLocator 查找的服务
 */
public interface IBaseService {
}
