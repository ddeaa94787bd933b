/*
 * Keeps a shared, ordered list of SongInfo entries for background music. Instances are held in a
 * map keyed by string, and the public accessor always uses the "record" key. Callers add entries
 * to the list or replace it, sort it so that entries without the audio-effect flag come first, and
 * step forward to the entry after a given song.
 */
package com.dorvinia.lizhifm.recordbusiness.common.managers;

import android.support.v4.util.ArrayMap;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BackgroundMusicManager {

    private final String TAG = "BackgroundMusicManager";

    private static Map<String, BackgroundMusicManager> instances = new ArrayMap<>();

    public static BackgroundMusicManager getInstance(){
        return getInstanceByKey("record");
    }

    /**
     * Synchronized so that concurrent first calls for the same key create only one instance.
     */
    private static synchronized BackgroundMusicManager getInstanceByKey(String key){
        BackgroundMusicManager instance = instances.get(key);
        if(instance == null){
            instance = new BackgroundMusicManager();
            instances.put(key, instance);
        }
        return instance;
    }

    private int mode = MODE_DEFAULT;

    /**
     * getMusicList returns this same list object, so changes made by callers act directly on the
     * manager's state.
     */
    private List<SongInfo> musicList = new LinkedList<>();

    public static int MODE_DEFAULT = 0;
    public static int MODE_SINGLE = 1;
    public static int MODE_LOOP = 2;


    private BackgroundMusicManager() {
    }

    public void addMusic(SongInfo songInfo){
        LogUtils.debug("%s addMusic %s", TAG, songInfo);
        musicList.add(songInfo);
    }

    public void refreshAllData(List<SongInfo> dataList) {
        // The log shows -1 for a null dataList, and a null list simply empties musicList.
        LogUtils.debug("%s refreshAllData dataList size: %s, mMusicList size: %d", TAG,
                dataList != null ? dataList.size() : -1,
                musicList.size());
        musicList.clear();
        if (dataList != null) {
            musicList.addAll(dataList);
        }
    }

    public List<SongInfo> getMusicList() {
        return musicList;
    }

    public void sortMusicList(){
        if(musicList != null){
            // Collections.sort is stable, so each group keeps its order. For example, [effect A,
            // song B, effect C] becomes [B, A, C].
            Collections.sort(musicList, comparator);
        }
    }

    private Comparator<SongInfo> comparator = new Comparator<SongInfo>() {
        @Override
        public int compare(SongInfo o1, SongInfo o2) {
            return (toInt(o1.isAudioEffect) - toInt(o2.isAudioEffect));
        }

        private int toInt(boolean value) {
            if (value) {
                return 1;
            }
            return 0;
        }
    };

    public SongInfo getNextMusic(SongInfo songInfo){
        try {
            boolean isFind = false;
            int loc = 0;
            for(int i=0; i< musicList.size(); i++){
                // The first entry whose tag equals songInfo.tag under == is taken as the current
                // position.
                if(musicList.get(i).tag == songInfo.tag){
                    loc = i;
                    isFind = true;
                    break;
                }
            }

            // There is no wraparound. In a list of 3 with a match at index 2, the check 3 > 3
            // fails and null is returned. A song that is not found also yields null, and any
            // exception, such as one from a null songInfo, is logged and yields null.
            if(isFind && musicList.size() > loc+1 )
                return musicList.get(loc+1);
        }catch (Exception e){
            LogUtils.debug(e);
        }
        return null;
    }

    public void clearMusicList(){
        musicList.clear();
    }
}
