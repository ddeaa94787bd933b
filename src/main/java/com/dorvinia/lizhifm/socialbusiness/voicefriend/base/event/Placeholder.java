/*
 * Declares an empty class with no members or behaviour.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.base.event;

public class Placeholder {
}
