package com.dorvinia.lizhifm.recordbusiness.common.base.utils.file;

import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;

import java.io.File;
import java.io.FileFilter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Walks a folder and its subfolders and emits each music file in it (see MusicScanUtils for what
 * counts as music). Hidden files and folders are skipped; a file given instead of a folder is
 * emitted if it is music.
 */
public class MusicFileScanner {

    public static Observable<File> scanFiles(final File folder) {
        return Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                scan(folder, FileUtils.getFileFilter(MusicScanUtils.getMusicSuffixes()), emitter);
                emitter.onComplete();
            }
        });
    }

    private static void scan(File file, FileFilter filter, ObservableEmitter<File> emitter) {
        if (file == null || emitter.isDisposed() || file.getName().startsWith(".") || !filter.accept(file)) {
            return;
        }
        if (!file.isDirectory()) {
            emitter.onNext(file);
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                scan(child, filter, emitter);
            }
        }
    }
}
