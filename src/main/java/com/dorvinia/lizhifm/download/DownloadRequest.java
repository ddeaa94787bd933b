package com.dorvinia.lizhifm.download;

import android.net.Uri;

import java.io.File;

/**
 * One file to download: from where, into which folder and under which name, and what to do with it after:
 * check its md5, unzip it, have the media scanner see it.
 */
public class DownloadRequest {
    final String uri;
    final String name;
    final File folder;
    final String md5;
    final boolean needUnzip;
    final String unzipPath;
    final boolean scannable;
    final boolean resumable;

    DownloadRequest(Builder b) {
        this.uri = b.uri;
        this.folder = b.folder;
        this.md5 = b.md5;
        this.needUnzip = b.needUnzip;
        this.unzipPath = b.unzipPath;
        this.scannable = b.scannable;
        this.resumable = b.resumable;
        String n = b.name != null ? b.name : b.title;
        if (n == null && b.uri != null) {
            n = Uri.parse(b.uri).getLastPathSegment();
        }
        this.name = n;
    }

    /** Where the file goes. */
    public File getFile() {
        return new File(folder, name);
    }

    public static class Builder {
        private String uri;
        private String name;
        private String title;
        private File folder;
        private String md5;
        private boolean needUnzip;
        private String unzipPath;
        private boolean scannable = true;
        private boolean resumable = true;

        public Builder setUri(String uri) {
            this.uri = uri;
            return this;
        }



        public Builder setName(String name) {
            this.name = name;
            return this;
        }



        /** The file's name when no other is set. */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setFolder(File folder) {
            this.folder = folder;
            return this;
        }



        public Builder setMd5(String md5) {
            this.md5 = md5;
            return this;
        }

        public Builder setNeedUnzip(boolean needUnzip) {
            this.needUnzip = needUnzip;
            return this;
        }

        public Builder setUnzipPath(String unzipPath) {
            this.unzipPath = unzipPath;
            return this;
        }

        public Builder setScannable(boolean scannable) {
            this.scannable = scannable;
            return this;
        }

        /** Whether a broken download goes on from where it stopped. */
        public Builder setResumable(boolean resumable) {
            this.resumable = resumable;
            return this;
        }


        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }
}
