package com.dorvinia.lizhifm.itnet.model;

/**
 * The "ITNetServerConfig" object of the server config, parsed with Gson.
 */
public class ITServerConfigBean {
    private TCP TCP;

    public TCP getTCP() {
        return TCP;
    }

    /**
     * Long-link connect settings: type 0 connects serially, otherwise count connections race.
     */
    public static class TCP {
        private int type;
        private int count;
        private int dnsTimeout;
        private int httpDNSFirst;
        private boolean concurrentDNS;

        public int getType() {
            return type;
        }

        public int getCount() {
            return count;
        }

        public int getDnsTimeout() {
            return dnsTimeout;
        }

        public int getHttpDNSFirst() {
            return httpDNSFirst;
        }

        public boolean isConcurrentDNS() {
            return concurrentDNS;
        }
    }
}
