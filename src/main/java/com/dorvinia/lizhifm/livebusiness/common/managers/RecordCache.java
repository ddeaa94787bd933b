/*
 * Keeps, per numeric key, a list of flow records in state 1. mergeRecords, called from the
 * registry in this package, drops any stored record that shares an id with an incoming one and
 * appends the incoming state-1 records. isFlagClear reads one key's list, and clearRecords empties
 * every key.
 */
package com.dorvinia.lizhifm.livebusiness.common.managers;

import com.dorvinia.lizhifm.livebusiness.common.base.bean.FlowRecord;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 按id缓存流程状态记录
 */
public class RecordCache {

    private Map<Long, List<FlowRecord>> recordsByKey = new HashMap<>();

    RecordCache() {

    }

    // 去掉与新记录id相同的旧记录，再加入状态为1的新记录
    void mergeRecords(long key, List<FlowRecord> records) {
        if (records == null || records.isEmpty()) {
            return;
        }
        // The list is taken out and put back afterwards, so after a merge the key is present even
        // when its list is empty, as when a new key gets only records whose state is not 1.
        List<FlowRecord> appRecords = recordsByKey.remove(key);
        if (appRecords == null) {
            appRecords = new LinkedList<>();
        }
        List<FlowRecord> removeCandidates = new LinkedList<>();
        List<FlowRecord> endCandidates = new LinkedList<>();
        for (FlowRecord record : records) {
            // Per incoming record, only the first stored record with the same id is collected. An
            // incoming record in any state evicts it, so stored id 5 plus incoming id 5 in state 0
            // leaves no id 5.
            for (FlowRecord appRecord : appRecords) {
                if (record.id == appRecord.id) {
                    removeCandidates.add(appRecord);
                    break;
                }
            }
            if (record.state == 1) {
                endCandidates.add(record);
            }
        }
        appRecords.removeAll(removeCandidates);
        appRecords.addAll(endCandidates);
        recordsByKey.put(key, appRecords);
    }

    /**
     * 判断指定key下是否没有id为1的记录
     *
     * @param key 记录所属的id
     * @return true表示没有id为1的记录
     */
    public boolean isFlagClear(long key) {
        // A key with no stored list counts as clear.
        boolean result = true;
        List<FlowRecord> records = recordsByKey.get(key);
        if (records != null) {
            for (FlowRecord record : records) {
                if (record.id == 1) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    public void clearRecords() {
        recordsByKey.clear();
    }

}
