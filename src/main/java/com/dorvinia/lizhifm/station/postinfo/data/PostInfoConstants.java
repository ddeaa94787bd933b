/*
 * Declares an empty class with no constants or members.
 */
package com.dorvinia.lizhifm.station.postinfo.data;

public class PostInfoConstants {
}
