package com.dorvinia.lizhifm.recordbusiness.common.base.utils.file;

import java.util.List;
import java.util.Map;

/**
 * Callbacks of a file search: the folder being searched now, and the files found, grouped by the
 * pattern (file extension) that matched them.
 */
public class FilesFinder {

    public interface OnDirectorScanningListener {
        void onDirectorScanning(String scannedDirectory);
    }

    public interface OnFilesFindedListener {
        void onFilesFinded(String project, Map<String, List<String>> patternsFiles);
    }
}
