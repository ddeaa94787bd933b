/*
 * Empty event class with no fields; only its type carries meaning.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.events;

public class ShowTagEvent {
}
