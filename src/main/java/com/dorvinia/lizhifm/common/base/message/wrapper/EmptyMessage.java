/*
 * Class with no members; an instance carries meaning only through its type.
 */
package com.dorvinia.lizhifm.common.base.message.wrapper;

public class EmptyMessage {
}
