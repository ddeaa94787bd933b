/*
 * Builds a voice recording setting from an entry in the app configuration. The entry is looked up
 * by an integer key and read as JSON. The nested holder keeps its defaults for any value the JSON
 * does not supply.
 */
package com.dorvinia.lizhifm.common.base.models.bean.record;

import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class HumanVoiceConfig {

    public static class HumanVoice {

        /**
         * The defaults describe an unconfigured recorder: closed, duration -1, 128000 bit/s, mono,
         * 44100 Hz.
         */
        private boolean isOpen = false;
        private int duration = -1;
        private int bitRate = 128000;
        private int channel = 1;
        private int sampleRate = 44100;

        public boolean isOpen() {
            return isOpen;
        }

        public void setOpen(boolean open) {
            isOpen = open;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getBitRate() {
            return bitRate;
        }

        public void setBitRate(int bitRate) {
            this.bitRate = bitRate;
        }

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public int getSampleRate() {
            return sampleRate;
        }

        public void setSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
        }
    }

    /**
     * Always returns a non-null holder. It stays closed unless a JSON object is found under the
     * key and all the present keys parse.
     */
    public static HumanVoice parseHumanVoiceParam(int voiceInfoParams) {


        HumanVoice humanVoice = new HumanVoice();
        Object data = AppConfig.getInstance().getExtra(voiceInfoParams);
        JSONObject json = null;
        // A missing entry, or an entry of any other type, leaves json null, and the defaults are
        // returned.
        if (data != null && data instanceof JSONObject) {
            json = (JSONObject)data;
        }

        if (json != null) {
            try {
                if (json.has("duration")) {
                    humanVoice.setDuration(json.getInt("duration"));
                }

                if (json.has("bitRate")) {
                    humanVoice.setBitRate(json.getInt("bitRate"));
                }

                if (json.has("channel")) {
                    humanVoice.setChannel(json.getInt("channel"));
                }

                // This flag is set only after every read has succeeded. For
                // {"duration":30,"bitRate":"x"} the duration becomes 30, getInt throws on "x",
                // bitRate stays 128000, and isOpen stays false.
                humanVoice.setOpen(true);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return humanVoice;
    }
}
