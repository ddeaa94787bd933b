/*
 * Empty storage interface that declares no methods.
 */
package com.dorvinia.lizhifm.common.base.router.provider.message.db;

public interface IChatExtendedFunctionStorage {
}
