/*
 * Collects the version numbers of the app's local databases.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

/**
 * 存储版本系列常量
 */
public interface StorageVersionConstant {
    int DB_VERSION = 88;

    // 融云私信所用数据库版本号
    int DB_VERSION_FOR_PRIVATE_MESSAGE_IN_RONGCLOUD = 58;
}
