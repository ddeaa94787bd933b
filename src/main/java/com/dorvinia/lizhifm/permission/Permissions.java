package com.dorvinia.lizhifm.permission;

/**
 * The permission entry points under the name that some callers use; they are PermissionManager's.
 */
public class Permissions extends PermissionManager {
}
