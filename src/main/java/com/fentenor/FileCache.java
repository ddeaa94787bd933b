/*
 * Reads, appends, overwrites, counts and deletes small text files in the app's private files
 * directory. One shared instance serves every caller, and its synchronized methods serialize each
 * access made through this class within the process. Each method resolves a bare file name against
 * the files directory of either the passed Context or the tracker's static context. Four methods
 * first create a missing file through ensureFile. Writers take an exclusive FileChannel lock on
 * their output stream; readers try the same lock, but an input stream's channel refuses it, so
 * they read unlocked. readLines consumes a file by deleting it after reading, readJson deletes
 * only when asked, and countLines never deletes.
 */
package com.fentenor;

import android.content.Context;
import android.text.TextUtils;

import com.fentenor.adhocsdk.AdhocTracker;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.channels.FileLock;
import java.nio.channels.NonWritableChannelException;
import java.util.ArrayList;

import org.json.JSONObject;

@NBSInstrumented
public class FileCache {

    private FileCache() {}

    /**
     * The holder class is loaded only when getInstance first touches it, so the single instance is
     * created lazily, and the class-initialization rules make that creation happen exactly once.
     */
    static class InstanceHolder {
        private static FileCache instance = new FileCache();
    }
    public static FileCache getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns the named file under the context's files directory, creating an empty one if it does
     * not exist yet. It returns null only when creation throws. Because the call is synchronized
     * and reentrant, the public methods can call it while they already hold the monitor.
     */
    private synchronized File ensureFile(Context context, String fileName) {
        File newFile = null;
        File file = new File(context.getFilesDir(), fileName);
        if (file != null && !file.exists()) {
            try {
                file.createNewFile();
                newFile = file;
                AdhocLog.info("create file " + fileName);
            } catch (Throwable e) {
                AdhocLog.logError(e);
            }
        } else
            newFile = file;
        return newFile;
    }


    /**
     * Returns every line of the file in order, without terminators, and then deletes the file, so
     * each stored line is handed out once. For example, a file holding "a\nb\n" yields ["a", "b"]
     * and is removed. On a missing file it creates an empty one, reads nothing, deletes it and
     * returns an empty list.
     */
    public synchronized ArrayList<String> readLines(Context context, String fileName) {
        ArrayList<String> lines = new ArrayList<String>();
        File file = ensureFile(context, fileName);
        if (file != null) {
            FileInputStream fis = null;
            FileLock lock = null;
            InputStreamReader isr = null;
            BufferedReader br = null;
            try {
                // 上锁
                fis = new FileInputStream(file);
                try {
                    // lock() asks for an exclusive lock, which a read-only channel rejects with
                    // NonWritableChannelException, so lock stays null and only the method's
                    // monitor orders this read.
                    lock = fis.getChannel().lock();
                } catch (NonWritableChannelException e1) {// 只读流无法加锁
                }
                isr = new InputStreamReader(fis, "utf-8");
                br = new BufferedReader(isr);
                String line = null;
                while ((line = br.readLine()) != null) {
                    lines.add(line);
                }
                // Deletion goes through deleteFile, which resolves the name against the tracker's
                // static context rather than the context passed in.
                deleteFile(fileName);
            } catch (FileNotFoundException e) {
                AdhocLog.printError(e);
            } catch (IOException e) {
                AdhocLog.warn(String.format("Fails to read file: %s",fileName));
                // An unreadable file is discarded, so the next call starts from an empty file
                // instead of failing again.
                context.deleteFile(fileName);
            } catch (Throwable e) {
                AdhocLog.logError(e);
            } finally {
                if (lock != null) {
                    try {
                        lock.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        AdhocLog.printError(e);
                    }
                }
                if (isr != null) {
                    try {
                        isr.close();
                    } catch (IOException e) {
                        AdhocLog.printError(e);
                    }
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        AdhocLog.printError(e);
                    }
                }
            }
        }
        return lines;
    }

    /**
     * Reads the whole file and parses it as one JSON object. It returns null when the static
     * context is null, the file is missing or empty, or parsing throws. Unlike readLines, it never
     * creates the file.
     */
    public synchronized JSONObject readJson(String fileName, boolean delete) {
        JSONObject jsonObj = null;
        Context context = AdhocTracker.sAdhocContext;
        if (context != null) {
            File dir = context.getFilesDir();
            File file = new File(dir, fileName);
            if (file.exists()) {
                StringBuilder builder = new StringBuilder();
                FileInputStream fis = null;
                FileLock lock = null;
                InputStreamReader isr = null;
                BufferedReader br = null;
                try {
                    // 上锁
                    fis = new FileInputStream(file);
                    try {
                        lock = fis.getChannel().lock();
                    } catch (NonWritableChannelException e1) {// 只读流无法加锁
                    }
                    isr = new InputStreamReader(fis, "utf-8");
                    br = new BufferedReader(isr);
                    String line = null;
                    while ((line = br.readLine()) != null) {
                        builder.append(line);
                        // Each line is rejoined with '\n', so a file holding {"k":1} becomes
                        // "{\"k\":1}\n" before parsing.
                        builder.append('\n');
                    }
                    // Deletion happens only after a full read. If reading throws, the file is kept
                    // even when delete is true.
                    if (delete)
                        deleteFile(fileName);
                } catch (IOException e) {
                    AdhocLog.printError(e);
                } catch (Throwable e) {
                    AdhocLog.logError(e);
                } finally {
                    if (lock != null) {
                        try {
                            lock.release();
                        } catch (Throwable e) {
                            AdhocLog.logError(e);
                        }
                    }
                    if (br != null) {
                        try {
                            br.close();
                        } catch (Throwable e) {
                            AdhocLog.logError(e);
                        }
                    }
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Throwable e) {
                            AdhocLog.logError(e);
                        }
                    }
                    if (isr != null) {
                        try {
                            isr.close();
                        } catch (Throwable e) {
                            AdhocLog.logError(e);
                        }
                    }
                }
                // An empty buffer skips parsing and leaves the result null.
                if (!TextUtils.isEmpty(builder.toString()))
                    try {
                        jsonObj = NBSJSONObjectInstrumentation.init(builder.toString());
                    } catch (Throwable e) {
                        AdhocLog.logError(e);
                    }
            }
        }
        return jsonObj;
    }

    /**
     * Resolves the name against the tracker's static context, and logs only when a file was
     * actually there to delete.
     */
    public synchronized void deleteFile(String fileName) {
        File dir = AdhocTracker.sAdhocContext.getFilesDir();
        File file = new File(dir, fileName);
        if (file.exists()) {
            file.delete();
            AdhocLog.info("delete file " + fileName);
        }
    }

    /**
     * Appends writeString to the end of the file, creating the file first if needed. It returns
     * true only when no step before the finally block throws. No line terminator is added, so
     * callers that later read with readLines or countLines must end each record with '\n'
     * themselves.
     */
    public synchronized boolean appendData(Context context, String fileName, String writeString) {
        boolean success = false;
        File file = ensureFile(context, fileName);
        FileOutputStream fos = null;
        FileLock lock = null;
        OutputStreamWriter osw = null;
        BufferedWriter writer = null;

        try {
            // The true flag opens the stream in append mode. If ensureFile returned null, this
            // line throws, the catch logs the error, and the method returns false.
            fos = new FileOutputStream(file.getAbsolutePath(), true);
            lock = fos.getChannel().lock();
            // Without a named charset, the writer encodes with the platform default, whereas the
            // readers decode as UTF-8.
            osw = new OutputStreamWriter(fos);
            writer = new BufferedWriter(osw);
            writer.write(writeString);
            // For a string shorter than the writer's buffer, the text has not reached the file
            // yet, so the logged length is the size before this append.
            AdhocLog.error("FileHandler", "writeCacheLines -------- fileName = " + fileName + "length = "+file.length());

            AdhocLog.info("write file data :" + writeString);
            success = true;
        } catch (Throwable e) {
            AdhocLog.logError(e);
        } finally {
            if (lock != null) {
                try {
                    lock.release();
                } catch (Throwable e) {
                    AdhocLog.logError(e);
                }
            }
            // Closing the writer flushes the buffered text and also closes the wrapped streams;
            // the later close calls on osw and fos then have nothing left to do.
            if (writer != null) {
                try {
                    writer.close();
                } catch (Throwable e) {
                    AdhocLog.logError(e);
                }
            }
            if (osw != null) {
                try {
                    osw.close();
                } catch (Throwable e) {
                    AdhocLog.logError(e);
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Throwable e) {
                    AdhocLog.logError(e);
                }
            }
        }
        return success;
    }

    /**
     * 写入数据
     *
     * @param filePath
     *            文件路径
     * @param writeString
     *            要写入的数据
     */
    public synchronized boolean writeData(String filePath, String writeString) {
        // Replaces the whole content of the named file, which is resolved in the static context's
        // files directory, and returns whether writing finished without an exception.
        boolean success = false;
        File file = ensureFile(AdhocTracker.sAdhocContext, filePath);
        FileOutputStream fos = null;
        FileLock lock = null;
        try {

            // Opening without the append flag truncates the file, so earlier content is lost even
            // if the write that follows fails.
            fos = new FileOutputStream(file);
            // 上锁
            lock = fos.getChannel().lock();
            // getBytes uses the platform default charset.
            fos.write(writeString.getBytes());
            success = true;
        } catch (Throwable e) {
            AdhocLog.logError(e);
        } finally {
            if (lock != null) {
                try {
                    lock.release();
                } catch (Throwable e) {
                    AdhocLog.logError(e);
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Throwable e) {
                    AdhocLog.logError(e);
                }
            }
        }
        return success;
    }

    /**
     * Counts the lines in the file without deleting it. It returns 0 for an empty or newly created
     * file and on any failure.
     */
    public synchronized int countLines(Context context, String fileName) {
        int count = 0;
        // A missing file is created as a side effect, so asking for the count leaves an empty file
        // behind.
        File file = ensureFile(context, fileName);
        FileInputStream fis = null;
        FileLock lock = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            // 上锁
            fis = new FileInputStream(file);
            try {
                lock = fis.getChannel().lock();
            } catch (NonWritableChannelException e1) {// 只读流无法加锁
            }
            isr = new InputStreamReader(fis, "utf-8");
            br = new BufferedReader(isr);
            // readLine also counts a final line that has no terminator, so "a\nb" and "a\nb\n"
            // both give 2.
            while ((br.readLine()) != null) {
                count++;
            }
        } catch (FileNotFoundException e) {
            AdhocLog.printError(e);
        } catch (IOException e) {
            AdhocLog.printError(e);
        } catch (Throwable e) {
            AdhocLog.logError(e);
        } finally {
            if (lock != null) {
                try {
                    lock.release();
                } catch (Throwable e) {
                    AdhocLog.logError(e);
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (Throwable e) {
                    AdhocLog.logError(e);
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (Throwable e) {
                    AdhocLog.logError(e);
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (Throwable e) {
                    AdhocLog.logError(e);
                }
            }
        }
        return count;
    }
}
