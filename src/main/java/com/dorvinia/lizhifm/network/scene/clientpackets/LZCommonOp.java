/*
 * Empty interface that declares no members, so implementing it adds nothing.
 */
package com.dorvinia.lizhifm.network.scene.clientpackets;

public interface LZCommonOp{
}
