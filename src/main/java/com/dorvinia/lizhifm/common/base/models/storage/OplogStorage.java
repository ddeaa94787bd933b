/*
 * Keeps a persistent queue of operation logs, each a command int plus a byte payload, held both in
 * memory and in files under PathUtils.internalFilesPath. Normally addOplog appends to op.log and
 * logList; getCommands hands logList out and sets the writing flag, after which new entries go to
 * op.tem and tempList. switchWriteMode ends that phase: true replaces the handed-out entries with
 * the pending ones, false keeps both. On construction, a leftover op.tem is folded into op.log
 * before op.log is parsed.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import com.dorvinia.lizhifm.common.base.listeners.Oplog;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.PathUtils;

import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OplogStorage {

    /**
     * Prefixed directly to each file name, so the log lives at dirPath + "op.log" with no
     * separator inserted.
     */
    private String dirPath;
    private List<Oplog> logList;
    private List<Oplog> tempList;
    /**
     * True from getCommands until switchWriteMode; it picks the list and file that addOplog writes
     * to.
     */
    private boolean writing;

    private OplogStorage() {
        tempList = new ArrayList<Oplog>();
        dirPath = PathUtils.internalFilesPath;
        logList = loadOplogs();
    }

    private static class InstanceHolder {
        private static final OplogStorage instance = new OplogStorage();
    }

    public static OplogStorage getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Appends all of op.tem to op.log, then deletes op.tem; an empty temp file is just deleted,
     * and after a logged read or write error op.tem is still deleted.
     */
    private void mergeTempFile() {
        File temp = new File(dirPath + "op.tem");
        if (!temp.exists()) {
            return;
        }

        if (temp.length() != 0) {
            FileOutputStream fos = null;
            FileInputStream fis = null;
            try {
                fos = new FileOutputStream(dirPath + "op.log", true);
                fis = new FileInputStream(temp);
                // Reads the whole file into one array sized by its length, cast to int.
                byte data[] = new byte[(int) temp.length()];
                fis.read(data);
                fos.write(data);
                fis.close();
                fos.close();
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                closeQuietly(fis);
                closeQuietly(fos);
            }
        }

        temp.delete();
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                LogUtils.error(e);
            }
        }
    }

    public int getCount() {
        return logList.size() + tempList.size();
    }

    /**
     * Record layout is a 4-byte big-endian cmd, a 4-byte length, then the payload; for example,
     * cmd 7 with 3 data bytes appends 11 bytes. Errors are logged, and the caller still adds the
     * entry to its list.
     */
    private void writeOplog(Oplog o, String name) {
        File logFile = new File(dirPath + name);
        DataOutputStream dos = null;
        try {
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            dos = new DataOutputStream(new FileOutputStream(logFile, true));
            byte[] data = o.getData();
            dos.writeInt(o.getCmd());
            dos.writeInt(data.length);
            dos.write(data);
            dos.close();
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            closeQuietly(dos);
        }
    }

    /**
     * Meant to follow getCommands. With true, op.log is deleted and op.tem is renamed to op.log,
     * so the disk matches the new logList; with false, the pending entries are appended in memory
     * and on disk.
     */
    public void switchWriteMode(boolean flag) {
        if (flag) {
            logList = tempList;
            tempList = new ArrayList<Oplog>();

            File logFile = new File(dirPath + "op.log");
            if (logFile.exists()) {
                logFile.delete();
            }

            File tempFile = new File(dirPath + "op.tem");
            if (tempFile.exists()) {
                tempFile.renameTo(new File(dirPath + "op.log"));
            }
        } else {
            logList.addAll(tempList);
            tempList.clear();
            mergeTempFile();
        }

        writing = false;
    }

    /**
     * While writing, entries go to the temp file and list, so the list returned by getCommands is
     * not changed by later additions.
     */
    public final void addOplog(Oplog o) {
        if (writing) {
            writeOplog(o, "op.tem");
            tempList.add(o);
        } else {
            writeOplog(o, "op.log");
            logList.add(o);
        }
    }

    /**
     * Parses the records that writeOplog produced; a missing op.log is created empty and yields an
     * empty list. A truncated trailing record throws, the exception is logged, and the entries
     * parsed before it are kept.
     */
    private List<Oplog> loadOplogs() {
        mergeTempFile();

        List<Oplog> result = new ArrayList<Oplog>();
        FileInputStream fis = null;
        try {

            LogUtils.debug("getOPListFromFiles, file=%s%s", dirPath, "op.log");
            File logFile = new File(dirPath + "op.log");
            if (!logFile.exists()) {
                logFile.createNewFile();
            }

            fis = new FileInputStream(logFile);
            byte data[] = new byte[(int) logFile.length()];
            fis.read(data);
            fis.close();

            int seek = 0;
            while (seek < data.length) {
                OplogEntry entry = new OplogEntry();
                entry.cmd = readInt(seek, data);
                seek += 4;

                int opsize = readInt(seek, data);
                seek += 4;

                entry.data = new byte[opsize];
                System.arraycopy(data, seek, entry.data, 0, opsize);
                seek += opsize;

                result.add(entry);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            closeQuietly(fis);
        }
        return result;
    }

    // Reads a big-endian int, as written by DataOutputStream.writeInt
    private int readInt(int seek, byte[] buf) {
        int result = 0;
        // The lower-byte masks undo sign extension, so byte 0xFF adds 255 rather than -1; for
        // example, bytes 00 00 01 02 give 258.
        result |= buf[seek++] << 24 & -1;
        result |= buf[seek++] << 16 & 0xff0000;
        result |= buf[seek++] << 8 & 0xff00;
        result |= buf[seek++] & 0xff;
        return result;
    }

    private static class OplogEntry implements Oplog {
        int cmd;
        byte[] data;

        @Override
        public int getCmd() {
            return cmd;
        }

        @Override
        public byte[] getData() {
            return data;
        }
    }

    /**
     * A second call while writing gets a new empty list, so the same entries are not handed out
     * twice; the first call returns logList itself.
     */
    public List<Oplog> getCommands() {
        if (writing) {
            return new ArrayList<Oplog>();
        } else {
            writing = true;
            return logList;
        }
    }

}
