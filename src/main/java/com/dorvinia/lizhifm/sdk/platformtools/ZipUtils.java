/*
 * Two decompression helpers: unzip extracts a ZIP file into a directory that it first deletes and
 * recreates, and gunzip inflates a GZIP byte array in memory. unzip reports every failure as an
 * IOException. gunzip prints failures and returns null instead.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {


    /**
     * 串行的解压文件
     */
    public static void unzip(File zipFile, String targetDir) throws IOException {
        int BUFFER = 5 * 1024;
        File targetDirFile = new File(targetDir);
        if (targetDirFile.exists()) {
            FileUtils.deleteFile(targetDirFile);
        }

        targetDirFile.mkdirs();

        InputStream is = new BufferedInputStream(new FileInputStream(zipFile));
        ZipInputStream zis = new ZipInputStream(is);
        try {
            ZipEntry entry; // 每个zip条目的实例

            byte data[] = new byte[BUFFER];
            // Canonical paths resolve ".." and symbolic links. Each entry must resolve to the
            // target itself or to a path under it, so an entry named "../x" throws before anything
            // is written for it.
            String targetDirPath = targetDirFile.getCanonicalPath();
            while ((entry = zis.getNextEntry()) != null) {
                File outputFile = new File(targetDirFile, entry.getName());
                String outputPath = outputFile.getCanonicalPath();
                if (!outputPath.equals(targetDirPath) && !outputPath.startsWith(targetDirPath + File.separator))
                    throw new IOException("Entry is outside of the target dir: " + entry.getName());
                // A directory entry creates itself, and a file entry creates its parent, so files
                // are extracted even when the archive has no separate directory records.
                File destinationParent = entry.isDirectory() ? outputFile : outputFile.getParentFile();

                if (!destinationParent.isDirectory() && !destinationParent.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " + destinationParent.getAbsolutePath());

                if (!entry.isDirectory()) {
                    FileOutputStream fos = new FileOutputStream(outputFile);
                    try {
                        int count;
                        // read returns -1 at the end of the current entry, not of the whole
                        // archive, so this loop copies exactly one entry.
                        while ((count = zis.read(data)) != -1) {
                            fos.write(data, 0, count);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new IOException("Failed to unzip file");
                    } finally {
                        fos.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including the path check above, is rethrown as an IOException carrying
            // its cause. The finally block closes the ZIP stream, which also closes the file
            // stream beneath it.
            throw new IOException("Failed to unzip file", e);
        } finally {
            zis.close();
        }
    }

    /**
     * Reads the whole decompressed stream into memory in 5 KiB chunks. Null input, input that is
     * not GZIP, or a read failure gives null, because every exception is printed and swallowed.
     */
    public static byte[] gunzip(byte[] input) {
        byte[] output = null;
        ByteArrayInputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        GZIPInputStream gZIPInputStream = null;
        try {
            inputStream = new ByteArrayInputStream(input);
            gZIPInputStream = new GZIPInputStream(inputStream);
            byte[] readbufer = new byte[5 * 1024];
            outputStream = new ByteArrayOutputStream();
            int readlen = 0;
            try {
                while ((readlen = gZIPInputStream.read(readbufer, 0, readbufer.length)) != -1) {
                    outputStream.write(readbufer, 0, readlen);
                }
                // output is set only after the stream has been fully read, so a failure partway
                // through leaves it null rather than returning partial data.
                output = outputStream.toByteArray();
                outputStream.flush();
            } catch (Exception e) {
                throw new IOException("Failed to unzip file");
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                outputStream.close();
                gZIPInputStream.close();
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return output;
    }
}
