package com.dorvinia.lizhifm.recordbusiness.common.base.utils.file;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The song picker's folder scan: music files in subfolders are found, whatever the case of their
 * extension; other files and hidden folders are not.
 */
public class MusicFileScannerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void scanFindsMusicInSubfoldersOnly() throws Exception {
        File root = folder.getRoot();
        new File(root, "a.mp3").createNewFile();
        new File(root, "notes.txt").createNewFile();
        File sub = folder.newFolder("sub");
        new File(sub, "b.M4A").createNewFile();
        File hidden = folder.newFolder(".hidden");
        new File(hidden, "c.mp3").createNewFile();

        List<String> names = new ArrayList<>();
        for (File file : MusicFileScanner.scanFiles(root).toList().blockingGet()) {
            names.add(file.getName());
        }
        Collections.sort(names);
        assertEquals(java.util.Arrays.asList("a.mp3", "b.M4A"), names);
    }
}
