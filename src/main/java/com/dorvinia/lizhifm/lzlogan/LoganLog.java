package com.dorvinia.lizhifm.lzlogan;

/**
 * The log under the name that some callers use; it is LzLogger.
 */
public class LoganLog extends LzLogger {
}
