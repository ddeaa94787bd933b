package com.fentenor.editor;

/**
 * Implemented by an endless pager adapter (one that reports 1000 or more pages) to tell the
 * editor how many distinct pages it really has.
 */
public interface IAdhocCount {
    int getRealCount();
}
