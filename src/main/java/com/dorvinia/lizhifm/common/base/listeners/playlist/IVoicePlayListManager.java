/*
 * Contract for managing the current voice play list: creating and switching lists, playing a voice
 * by object, index or next, paging through hasNextPage and hasPrePage flags and expansion,
 * fetching appended voice ids, and telling listeners when the list or the played voice changes.
 * Many of its methods share names and signatures with PlayVoiceListInterface, whose instances
 * createVoiceList returns and playSelectVoiceList takes.
 */
package com.dorvinia.lizhifm.common.base.listeners.playlist;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;

import java.util.List;

public interface IVoicePlayListManager {
    
    void changePlaylist(int type,  long groupId, long voiceId);
    
    PlayVoiceListInterface createVoiceList(int type, long groupID, boolean isReverse, String name, int listType);
    
    void playSelectVoiceList(PlayVoiceListInterface playVoiceList, long listId, int voiceIndex, boolean isAuto);
    
    int playVoice(Voice voice, boolean isAuto, int source);
    
    int playVoiceAtIndex(boolean isNext, int voiceIndex, boolean isAuto, int source);
    
    int playNextVoice(boolean isAuto);
    
    int getVoiceCount();
    
    int getType();
    
    int getPlayListType();
    
    boolean hasNextVoice(boolean nextPage);
    
    long getGroupId();
    
    Voice getVoiceById(long id);
    
    boolean needExpand(boolean isNext);
    boolean needExpandList(boolean isPre);
    
    void onExpandedPlayVoiceList(long id, boolean isNext, boolean isPre);
    
    void onRefreshPlayVoiceList(long id);
    
    /**
     * Takes PlayListInterface's listener type; a class implementing the same-named interface
     * nested here does not fit, despite the identical fireGroupChange.
     */
    void setOnPlayListChangedListener(PlayListInterface.OnPlayListChangedListener listener);
    
    /**
     * Likewise takes PlayVoiceListInterface's OnPlayedVoiceChangedListener, not the one nested
     * here.
     */
    void setOnPlayedVoiceChangedListener(PlayVoiceListInterface.OnPlayedVoiceChangedListener listener);

    Voice getPlayedVoice();

    int getVoiceHistoryPosition(Voice playedVoice,int type, boolean isReverseQuery, boolean isForce);

    List<Long> getVoiceIdList();

    void deleteVoice(long id);

    List<Long> getAppendData(boolean isReversed,boolean isForce);

    List<Long> getAppendDataWithVoiceId(long startVoiceId,boolean isReversed,boolean isForce);

    boolean hasNextPage();

    boolean hasPrePage();

    void setHasPrePage(boolean hasPrePage);

    void setHasNextPage(boolean hasNextPage);

    boolean expandVoiceList(boolean isDirectionNext,boolean isForce);

    boolean expandList(boolean isDirectionNext,PlayVoiceListInterface[] playVoiceListInterfaces);

    String getPlayListName();

    boolean playNextVoiceList(boolean isAuto, long typeId);

    boolean isReverse();

    interface OnPlayListChangedListener{
        void fireGroupChange(boolean isAuto, long id, Voice v, String name, int pagerSize);
    }
    interface OnPlayedVoiceChangedListener {
        void fireVoiceChange(boolean isAuto, Voice voice, int sourcePlay);
    }
}
