/*
 * Declares the lab entrance storage type as an interface with no methods.
 */
package com.dorvinia.lizhifm.common.base.router.provider.usercenter.db;

public interface IGetLabEntranceStorage {
}
