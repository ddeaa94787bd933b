package com.dorvinia.lizhifm.sdk.platformtools;

/**
 * Deleting files under the name that some callers use; it is FileUtils'.
 */
public class FileDeleteUtils extends FileUtils {
}
