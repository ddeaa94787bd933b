/*
 * Pairs a path string with a File; both start unset.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.model.datamodel;

import java.io.File;

public class PathFile {

    public String path;
    public File file;
}
