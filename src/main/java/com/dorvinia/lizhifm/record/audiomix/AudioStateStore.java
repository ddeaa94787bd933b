/*
 * Persists AudioMixState as one-line text files named path plus ".cfg", and runs a background
 * writer that alternates between basePath_1.cfg and basePath_2.cfg. start3 starts the writer on a
 * fresh shared state, which waits because pending begins true. Each updateState copies fields into
 * that state under lock and wakes the writer, which writes one file and waits again, so the two
 * files hold the last two written states. stop ends the loop. The static helpers check for, choose
 * between and delete the two files, and readState loads a serialized RecordEditSnapshot at the
 * bare path or the first line of path.cfg.
 */
package com.dorvinia.lizhifm.record.audiomix;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.PrintWriter;

public class AudioStateStore implements Runnable {

    private String basePath;
    private int writeIndex;

    /**
     * True while the writer must wait. updateState and stop clear it, and the writer sets it again
     * before each write.
     */
    private volatile boolean pending;
    private volatile boolean stopped;
    private volatile boolean running;

    private Object lock = new Object();

    private AudioMixState state;

    public AudioStateStore() {
        writeIndex = 0;
    }

    public static boolean hasBackupFiles(String path) {
        File fn1 = new File(path + "_1.cfg");
        File fn2 = new File(path + "_2.cfg");

        return fn1.exists() && fn2.exists();
    }

    /**
     * Chooses by file length, not by time: the longer file wins, a tie goes to _1, and the result
     * is null unless both files exist. The returned path has no ".cfg", matching what readState
     * and writeState append.
     */
    public static String pickNewestBackup(String path) {
        File fn1 = new File(path + "_1.cfg");
        File fn2 = new File(path + "_2.cfg");

        if (fn1.exists() && fn2.exists()) {
            if (fn1.length() >= fn2.length()) {
                return path + "_1";
            } else {
                return path + "_2";
            }
        }

        return null;
    }

    public static void deleteBackups(String path) {
        File fn1 = new File(path + "_1.cfg");
        File fn2 = new File(path + "_2.cfg");

        if (fn1.exists()) {
            fn1.delete();
        }

        if (fn2.exists()) {
            fn2.delete();
        }
    }

    /**
     * If the path itself exists, it is read as a serialized RecordEditSnapshot and converted.
     * After a successful read it is deleted and rewritten as path.cfg text, so the next call takes
     * the text branch. Otherwise only the first line of path.cfg is parsed, and a missing or empty
     * file gives null. Runtime exceptions from parseFields are not caught here.
     */
    public AudioMixState readState(String path) {
        AudioMixState st = null;
        File f;

        LogUtils.error("recordtest path=%s", path);

        f = new File(path);
        if (f.exists() == false) {
            f = new File(path + ".cfg");
            if (f.exists()) {
                LogUtils.error("recordtest file  exist delete f 111 =%s", f.getName());
                FileInputStream fis = null;
                BufferedReader br = null;

                try {
                    fis = new FileInputStream(f);
                    br = new BufferedReader(new InputStreamReader(fis));

                    String line;

                    line = br.readLine();
                    LogUtils.error("recordtest file  exist strs=%s", line);
                    if (line != null && line.length() > 0) {
                        st = new AudioMixState();
                        st.parseFields(line);
                    }

                } catch (FileNotFoundException e1) {
                    LogUtils.error(e1);
                } catch (IOException e1) {
                    LogUtils.error(e1);
                } finally {
                    try {
                        if (br != null)
                            br.close();
                        if (fis != null)
                            fis.close();
                    } catch (IOException ioex) {
                        LogUtils.error(ioex);
                    }
                }
            } else {
                LogUtils.error("recordtest file not exist");
            }
        } else {
            FileInputStream fis = null;
            ObjectInputStream ois = null;

            try {
                LogUtils.error("recordtest file  exist delete f 000 =%s", f.getName());
                fis = new FileInputStream(f);
                ois = new ObjectInputStream(fis);
                RecordEditSnapshot rm = (RecordEditSnapshot) ois.readObject();
                st = rm.generateRecordEditObj();

                f.delete();

            } catch (FileNotFoundException e1) {
                LogUtils.error(e1);
            } catch (IOException e1) {
                LogUtils.error(e1);
            } catch (ClassNotFoundException e1) {
                LogUtils.error(e1);
            } finally {
                try {
                    if (ois != null)
                        ois.close();
                    if (fis != null)
                        fis.close();
                } catch (IOException ioex) {
                    LogUtils.error(ioex);
                }
            }

            if (st != null)
                writeState(path, st);
        }

        return st;
    }

    /**
     * Rewrites path.cfg from the start with one toString line. A null state or an empty path is
     * ignored, and write errors are only logged.
     */
    public void writeState(String path, AudioMixState st) {
        if (st == null || path == null || path.length() <= 0)
            return;

        File f;

        f = new File(path + ".cfg");
        if (f.exists() == false) {
            try {
                f.createNewFile();
            } catch (IOException e1) {
                LogUtils.error(e1);
            }

        }
        PrintWriter pw = null;
        try {
            pw = new PrintWriter(f);
            pw.println(st.toString());
        } catch (FileNotFoundException e) {
            LogUtils.error(e);
        } finally {
            if (pw != null) {
                pw.close();
            }
        }
    }

    /**
     * Acts only while stopped is false, so a store cannot be restarted after stop. updateState
     * needs this call first, because state is null until it runs. Each call replaces the shared
     * state and starts a new thread running run().
     */
    public void start3(String path) {
        if (stopped == false) {
            basePath = path;
            state = new AudioMixState();

            running = true;
            stopped = false;
            pending = true;

            Thread th = new Thread(this);
            th.start();
        }
    }

    /**
     * Copies the fields instead of keeping st, so later changes to the caller's object reach the
     * file only through another call. Several updates before the writer wakes collapse into one
     * write of the latest values.
     */
    public void updateState(AudioMixState st) {
        synchronized (lock) {
            state.audioEngineHandle = st.audioEngineHandle;
            state.micOn = st.micOn;
            state.currentVolume = st.currentVolume;
            state.musicVolume = st.musicVolume;
            state.music1On = st.music1On;
            state.audioEffectOn = st.audioEffectOn;
            state.fifoCount = st.fifoCount;
            state.transNum = st.transNum;
            state.musicPath = st.musicPath;
            state.audioType = st.audioType;
            state.audioEffectPath = st.audioEffectPath;
            state.audioEffectType = st.audioEffectType;
            state.readSampNum = st.readSampNum;
            state.totalSampNum = st.totalSampNum;
            state.song1Pos = st.song1Pos;
            state.song2Pos = st.song2Pos;
            state.musicListTag = st.musicListTag;
            state.musicBoxTag = st.musicBoxTag;


            pending = false;
            lock.notify();
        }
    }

    /**
     * Clearing pending frees a waiting writer, which writes once more before it sees stopped and
     * exits.
     */
    public void stop() {
        stopped = true;
        pending = false;

        synchronized (lock) {
            lock.notify();
        }
    }

    @Override
    public void run() {
        String path;

        // Writes alternate between _1 and _2, starting with _1, as writeIndex toggles between 0
        // and 1 after each write.
        writeIndex = 0;
        path = basePath + "_1";
        while (stopped == false) {
            synchronized (lock) {
                while (pending) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                pending = true;
                writeState(path, state);
            }

            writeIndex++;
            if (writeIndex > 1) {
                writeIndex = 0;
            }

            if (writeIndex == 0) {
                path = basePath + "_1";
            } else {
                path = basePath + "_2";
            }
        }

        stopped = true;
        running = false;
    }
}
