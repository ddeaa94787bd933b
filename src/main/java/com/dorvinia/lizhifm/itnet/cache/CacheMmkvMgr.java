/*
 * Stores raw byte arrays as one file per key and reads them back while they are younger than the
 * age limit. init must run first: until it does, dir is null, so load returns null and save does
 * nothing. load deletes an entry it finds too old, so expired files are removed only when they are
 * read. save writes a ".tmp" sibling and only renames it to the key's name once every byte is
 * written, so a half-written file never sits under that name.
 */
package com.dorvinia.lizhifm.itnet.cache;

import android.content.Context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

/**
 * Response cache kept as one file per key under the app's cache dir ("itnet_pb_cache"); a file's
 * modification time is its save time.
 */
public class CacheMmkvMgr implements ICacheMgr {
    private static final Logger logger = LoggerFactory.getLogger(CacheMmkvMgr.class);

    private File dir;
    private long maxAgeMs;

    @Override
    public boolean init(Context ctx, long maxAgeDays) {
        // 7 days gives 604800000 ms. With 0, any file whose age is more than 0 ms counts as
        // expired on load.
        maxAgeMs = TimeUnit.DAYS.toMillis(maxAgeDays);
        dir = new File(ctx.getCacheDir(), "itnet_pb_cache");
        // dir is set even when this returns false, so later load and save calls still try to use
        // it.
        return dir.isDirectory() || dir.mkdirs();
    }

    @Override
    public ByteBuffer load(String key) {
        if (dir == null || key == null) {
            return null;
        }
        // The key is used as the file name exactly as given.
        File file = new File(dir, key);
        if (!file.isFile()) {
            return null;
        }
        // Too old: dropped, so the caller waits for the network answer.
        if (System.currentTimeMillis() - file.lastModified() > maxAgeMs) {
            file.delete();
            return null;
        }
        // The buffer is sized from the file's length at this moment.
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int off = 0;
            // read may return fewer bytes than asked for, so it is called until the buffer is
            // full. An early end of stream gives null, not a partial buffer.
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    return null;
                }
                off += n;
            }
            return ByteBuffer.wrap(data);
        } catch (IOException e) {
            logger.warn("cache load failed, key={}", key, e);
            return null;
        }
    }

    @Override
    public void save(String key, byte[] data) {
        if (dir == null || key == null || data == null) {
            return;
        }
        File tmp = new File(dir, key + ".tmp");
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            out.write(data);
        } catch (IOException e) {
            logger.warn("cache save failed, key={}", key, e);
            tmp.delete();
            return;
        }
        // Rename sets the file's modification time to the time it was written, so saving again
        // resets its age. If the rename fails, the tmp file is removed and any older entry stays.
        if (!tmp.renameTo(new File(dir, key))) {
            tmp.delete();
        }
    }
}
