/*
 * Holds one snapshot of a mixing session: engine handle, mic and music switches, volumes, file
 * paths with their decoder audio types, sample counts, playback positions and two tags. toString
 * turns it into a single comma-separated line of key=value pairs, and parseFields reads such a
 * line back, using a default for any missing key. musicVolume is never written by toString and
 * never read by parseFields. parseFields also reads keys that toString never writes, such as
 * Song1Pos2, Decoder1Idx, music2On and musicPath1, and maps them onto the current fields.
 */
package com.dorvinia.lizhifm.record.audiomix;

import com.dorvinia.lizhifm.record.recordutilities.JNIFFmpegDecoder;

import java.util.Properties;

public class AudioMixState {
    public long audioEngineHandle;
    public boolean micOn;
    public float currentVolume = 1.0f;
    public float musicVolume = 1.0f;
    public boolean music1On = false;
    public boolean audioEffectOn = false;
    public int fifoCount = 0;
    public int transNum = 0;
    public String musicPath = "";
    public JNIFFmpegDecoder.AudioType audioType;
    public String audioEffectPath = "";
    public JNIFFmpegDecoder.AudioType audioEffectType;
    public int readSampNum = 0;
    public long totalSampNum = 0;
    public int song1Pos = 0, song2Pos = 0;
    public long musicListTag = 0L;
    public long musicBoxTag = 0L;

    @Override
    public String toString() {
        // The key names here, including audioEgineHandle, tansNum, mAudioType, FIFOCount and
        // Song1Pos1, must match the lookups in parseFields exactly. If one is renamed, parseFields
        // silently falls back to that key's default.
        return "audioEgineHandle="
                + audioEngineHandle
                + ", micOn=" + micOn
                + ", currentVolume=" + currentVolume
                + ", music1On=" + music1On
                + ", audioEffectOn=" + audioEffectOn
                + ", FIFOCount=" + fifoCount
                + ", tansNum=" + transNum
                + ", musicPath=" + musicPath
                + ", mAudioType=" + audioType
                + ", audioEffectPath=" + audioEffectPath
                + ", audioEffectType=" + audioEffectType
                + ", readSampNum=" + readSampNum
                + ", totalSampNum=" + totalSampNum
                + ", Song1Pos1=" + song1Pos
                + ", Song2Pos1=" + song2Pos
                + ", musicListTAG=" + musicListTag
                + ", musicBoxTAG=" + musicBoxTag
                ;
    }

    /**
     * Splits on commas, then splits each item on '='. An item without '=' stores an empty value,
     * and a later duplicate key overwrites an earlier one. There is no escaping, so a path
     * containing a comma or '=' is cut at that character.
     */
    public void parseFields(String s) {
        Properties prop = new Properties();
        String[] array = s.split(",");

        for (String ss : array) {
            String[] kv = ss.split("=");//kv[0]:key, kv[1]:value

            prop.put(kv[0].trim(), kv.length > 1 ? kv[1].trim() : "");
        }

        // Each numeric parse throws NumberFormatException on a malformed value, including an empty
        // one such as "FIFOCount=", and the exception reaches the caller. Boolean.parseBoolean
        // instead yields false for anything other than "true".
        audioEngineHandle = Long.parseLong(prop.getProperty("audioEgineHandle", "0"));
        micOn = Boolean.parseBoolean(prop.getProperty("micOn", "false"));
        currentVolume = Float.parseFloat(prop.getProperty("currentVolume", "1"));
        fifoCount = Integer.parseInt(prop.getProperty("FIFOCount", "0"));
        transNum = Integer.parseInt(prop.getProperty("tansNum", "0"));
        musicPath = prop.getProperty("musicPath", "");
        // toString prints a null path as the text "null", so that text is turned back into an
        // empty path here.
        musicPath = "null".equals(musicPath) ? "" : musicPath;
        String audioTypeTxt = prop.getProperty("mAudioType", "unknown");
        audioTypeTxt = "null".equals(audioTypeTxt) ? "unknown" : audioTypeTxt;
        // valueOf throws IllegalArgumentException for any text that is not an AudioType constant
        // name, and that includes the "unknown" default unless AudioType declares it.
        audioType = JNIFFmpegDecoder.AudioType.valueOf(audioTypeTxt);
        audioEffectPath = prop.getProperty("audioEffectPath", "");
        audioEffectPath = "null".equals(audioEffectPath) ? "" : audioEffectPath;
        String audioEffectTxt = prop.getProperty("audioEffectType", "unknown");
        audioEffectTxt = "null".equals(audioEffectTxt) ? "unknown" : audioEffectTxt;
        audioEffectType = JNIFFmpegDecoder.AudioType.valueOf(audioEffectTxt);
        readSampNum = Integer.parseInt(prop.getProperty("readSampNum", "0"));
        totalSampNum = Long.parseLong(prop.getProperty("totalSampNum", "0"));

        song1Pos = Integer.parseInt(prop.getProperty("Song1Pos1", "0"));
        // Song1Pos2 replaces Song1Pos1 only when Decoder1Idx is 1 and Song1Pos2 is nonzero. For
        // example, Song1Pos1=5, Decoder1Idx=1, Song1Pos2=12 gives 12, while Song1Pos2=0 keeps 5.
        int tag = Integer.parseInt(prop.getProperty("Decoder1Idx", "0"));
        if (tag == 1 && Integer.parseInt(prop.getProperty("Song1Pos2", "0")) != 0) {
            song1Pos = Integer.parseInt(prop.getProperty("Song1Pos2", "0"));
        }

        song2Pos = Integer.parseInt(prop.getProperty("Song2Pos1", "0"));
        tag = Integer.parseInt(prop.getProperty("Decoder2Idx", "0"));
        if (tag == 1 && Integer.parseInt(prop.getProperty("Song2Pos2", "0")) != 0) {
            song2Pos = Integer.parseInt(prop.getProperty("Song2Pos2", "0"));
        }

        // Unlike the other numeric fields, musicListTag defaults to 1 when its key is absent.
        musicListTag = Long.parseLong(prop.getProperty("musicListTAG", "1"));
        musicBoxTag = Long.parseLong(prop.getProperty("musicBoxTAG", "0"));

        music1On = Boolean.parseBoolean(prop.getProperty("music1On", "false"));
        // A line that has audioEffectOn uses that value as given. Without that key, a true
        // music2On moves the second slot into slot one: musicPath1 and mAudioType1 replace the
        // path and type, song2Pos becomes song1Pos, and music1On follows whether musicPath1
        // exists. If mAudioType1 is absent, valueOf receives null and throws. In this branch
        // audioEffectOn always ends false.
        String audioEffectOnFlag = prop.getProperty("audioEffectOn");
        audioEffectOn = Boolean.parseBoolean(audioEffectOnFlag);
        if (audioEffectOnFlag == null) {

            String music2OnFlag = prop.getProperty("music2On");

            if (music2OnFlag != null) {
                boolean music2On = Boolean.parseBoolean(music2OnFlag);

                if (music2On) {
                    musicPath = prop.getProperty("musicPath1");
                    audioType = JNIFFmpegDecoder.AudioType.valueOf(prop.getProperty("mAudioType1"));
                    song1Pos = song2Pos;
                    if (musicPath == null) {
                        music1On = false;
                    } else {
                        music1On = true;
                    }
                }
            }

            audioEffectOn = false;
        }
    }
}
