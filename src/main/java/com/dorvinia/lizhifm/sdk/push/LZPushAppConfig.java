/*
 * Holds the push channel switches the server sends, one BaseBean per phone maker plus xinge, and
 * the default channel number.
 */
package com.dorvinia.lizhifm.sdk.push;

/**
 * The server's push settings: whether each maker's channel is on, and which channel to use by default.
 */
public class LZPushAppConfig {
    /**
     * Each channel starts with a BaseBean that is on, so a channel the server leaves out stays
     * enabled and toString can read enable without a null check.
     */
    public BaseBean meizu = new BaseBean();
    public BaseBean xiaomi = new BaseBean();
    public BaseBean vivo = new BaseBean();
    public BaseBean oppo = new BaseBean();
    public BaseBean huawei = new BaseBean();
    public BaseBean xinge = new BaseBean();
    /**
     * Stays 0 until setDefaultChanel is called.
     */
    private int defaultChanel;

    public BaseBean getMeizu() {
        return meizu;
    }

    public BaseBean getXiaomi() {
        return xiaomi;
    }

    public BaseBean getVivo() {
        return vivo;
    }

    public BaseBean getOppo() {
        return oppo;
    }

    public BaseBean getHuawei() {
        return huawei;
    }

    public int getDefaultChanel() {
        return defaultChanel;
    }

    public void setDefaultChanel(int defaultChanel) {
        this.defaultChanel = defaultChanel;
    }

    @Override
    public String toString() {
        // Prints each channel's enable integer as stored, not a true or false.
        return "LZPushAppConfig{meizu=" + meizu.enable + ", xiaomi=" + xiaomi.enable + ", vivo=" + vivo.enable
                + ", oppo=" + oppo.enable + ", huawei=" + huawei.enable + ", xinge=" + xinge.enable
                + ", defaultChanel=" + defaultChanel + "}";
    }

    /** One channel's switch: 1 on, 0 off; on until the server says. */
    public static class BaseBean {
        private int enable = 1;

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }
    }
}
