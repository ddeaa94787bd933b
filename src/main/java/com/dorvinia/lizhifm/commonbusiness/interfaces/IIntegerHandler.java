package com.dorvinia.lizhifm.commonbusiness.interfaces;

/**
 * Takes a number handed on by another page, such as a count to show.
 */
public interface IIntegerHandler {
    void handleIntegerMsg(int integer);
}
