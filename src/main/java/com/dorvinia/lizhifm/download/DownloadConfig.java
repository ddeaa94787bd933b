package com.dorvinia.lizhifm.download;

/**
 * How the download manager runs: how many downloads at once, and how often a failed one is tried again.
 */
public class DownloadConfig {
    private final int maxTaskCount;
    private final int retryCount;

    private DownloadConfig(DownloadConfigBuilder builder) {
        this.maxTaskCount = Math.max(1, builder.maxTaskCount);
        this.retryCount = Math.max(0, builder.retryCount);
    }

    public int getMaxTaskCount() {
        return maxTaskCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Builds a config; the thread count per download is accepted for callers that give it, and each download
     * uses one connection.
     */
    public static class DownloadConfigBuilder {
        private int maxTaskCount = 2;
        private int retryCount = 1;

        public DownloadConfigBuilder setMaxTaskCount(int count) {
            this.maxTaskCount = count;
            return this;
        }



        public DownloadConfigBuilder setThreadCount(int count) {
            return this;
        }


        public DownloadConfigBuilder setRetryCount(int count) {
            this.retryCount = count;
            return this;
        }

        public DownloadConfig build() {
            return new DownloadConfig(this);
        }
    }
}
