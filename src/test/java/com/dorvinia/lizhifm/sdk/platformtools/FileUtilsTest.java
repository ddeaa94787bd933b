/*
 * Exercises FileUtils on real files made in a JUnit temporary folder: clearing a directory except
 * some paths, adding up sizes, reading a byte range, and formatting a speed. Expected sizes and
 * byte values follow from how many bytes the file helper writes.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Creates dir/name and fills it with size bytes counting up from 0. Missing parent folders are
     * made first so nested names such as config/server.cfg work. For sizes up to 256, byte i holds
     * i.
     */
    private File file(File dir, String name, int size) throws IOException {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            for (int i = 0; i < size; i++) {
                out.write(i);
            }
        }
        return f;
    }

    @Test
    public void clearingAFolderKeepsTheGivenPathsAndTheFoldersThatLeadToThem() throws IOException {
        File root = tmp.newFolder("files");
        File kept = file(root, "config/server.cfg", 3);
        file(root, "config/other.cfg", 3);
        file(root, "cache/a.tmp", 3);
        FileUtils.clearDirectoryExcept(root.getPath(), new String[]{kept.getPath()});
        assertTrue(kept.exists());
        assertFalse(new File(root, "config/other.cfg").exists());
        // cache holds nothing kept, so the whole folder goes, while config stays because it leads
        // to the kept file.
        assertFalse(new File(root, "cache").exists());
        assertTrue(root.exists());
    }

    @Test
    public void sizesAddUpNestedFilesAndAMissingPathIsEmpty() throws IOException {
        File root = tmp.newFolder("sizes");
        file(root, "a", 10);
        file(root, "b/c", 20);
        // 10 bytes in a plus 20 in b/c makes 30; a single file gives its own length, and a missing
        // path given as a string gives 0.
        assertEquals(30, FileUtils.getFolderSize(root));
        assertEquals(20, FileUtils.getFolderSize(new File(root, "b/c")));
        assertEquals(0, FileUtils.getFolderSize(new File(root, "none").getPath()));
    }

    @Test
    public void aChunkReadStopsAtTheEndOfTheFile() throws IOException {
        try (RandomAccessFile f = new RandomAccessFile(file(tmp.getRoot(), "chunks", 10), "r")) {
            // The file holds bytes 0 to 9. Asking for 4 bytes at offset 8 gets only the two left,
            // 8 and 9, and at offset 10 it gets none.
            assertArrayEquals(new byte[]{8, 9}, FileUtils.readBytes(f, 8, 4));
            assertEquals(0, FileUtils.readBytes(f, 10, 4).length);
        }
    }

    @Test
    public void speedsShowInKilobytesBelowAMegabyte() {
        // 1536 is 1.5 times 1024, shown with one decimal; 2 * 1024 * 1024 crosses into megabytes
        // as 2.0.
        assertEquals("1.5KB/s", FileUtils.formatSpeed(1536));
        assertEquals("2.0MB/s", FileUtils.formatSpeed(2 * 1024 * 1024));
    }
}
