/*
 * Contract for one pageable list of voices: playing by index, voice or next; paging through
 * loadPrePage and loadNextPage with hasPrePage and hasNextPage flags that callers may also set;
 * looking up and deleting voices by id; and list metadata such as group id, name, type and reverse
 * order.
 */
package com.dorvinia.lizhifm.common.base.listeners.playlist;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;

import java.util.List;

public interface PlayVoiceListInterface {

    boolean refreshData(int index);

    int playNextVoice(boolean isAuto);

    /**
     * This overload takes an isNext direction flag; the other playVoiceAtIndex omits it.
     */
    int playVoiceAtIndex(boolean isNext, int index, boolean isAuto, int source);

    int playVoiceAtIndex(int index, boolean isAuto, int source);

    int playVoice(Voice voice, boolean isAuto, int sourcePlay);

    boolean hasNextPage();

    int getVoiceCount();

    boolean hasPrePage();

    void setHasPrePage(boolean hasPrePage);

    void setHasNextPage(boolean hasNextPage);

    boolean needExpand(boolean isNext);

    boolean loadPrePage(int count);

    boolean loadNextPage(int count);

    List<Long> getAppendData(boolean isReverse, boolean isForce);

    List<Long> getAppendDataWithVoiceId(long startVoiceId, boolean isReverse, boolean isForce);

    List<Long> getVoiceIdList();

    long getGroupId();

    boolean isReverse();

    String getPlayListName();

    int getPlayListType();

    Voice getVoiceById(long id);

    Voice getPlayedVoice();

    void deleteVoice(long id);

    void checkCurPlayPos(long id);

    int getType();

    boolean hasNextVoice(boolean isCircle);

    /**
     * Notified with the new voice, whether the change was automatic, and a source int.
     */
    interface OnPlayedVoiceChangedListener {
        void fireVoiceChange(boolean isAuto, Voice voice, int sourcePlay);
    }
}
