/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.dorvinia.lizhifm.station.mainvenue.common;

public class FirstVenuePlaceholder {
}
