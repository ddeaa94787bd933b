/*
 * Keeps an in-memory log of user actions, such as card choices and payments, as JSON records keyed
 * by their millisecond timestamp, to be uploaded as one batch. Each record method builds a
 * JSONObject with the action, the timestamp and a formatted date plus its own fields, then passes
 * it to putRecord, which drops the oldest entries to bound the map. getUserOptionJson gathers all
 * records into one JSONObject keyed by timestamp text and then clears the map, so each call drains
 * what was recorded since the previous one. Callers share the instance returned by getInstance.
 */
package com.dorvinia.lizhifm.livebusiness.common.report;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.livebusiness.common.managers.TarotManager;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class UserOptionRecorder {

    /**
     * Keyed by System.currentTimeMillis at recording time, so two records made in the same
     * millisecond share a key and the later one replaces the earlier.
     */
    private Map<Long, JSONObject> userOptionMap;

    /**
     * Shared by every instance; it formats local time in the device's default time zone.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static class InstanceHolder{
        static UserOptionRecorder instance = new UserOptionRecorder();
    }

    /**
     * Returns the instance created when InstanceHolder is first loaded; a new one is built only if
     * that field is null.
     */
    public static UserOptionRecorder getInstance(){
        if (InstanceHolder.instance == null){
            InstanceHolder.instance = new UserOptionRecorder();
        }
        return InstanceHolder.instance;
    }

    /**
     * Because the constructor is public, other code can create separate recorders whose records
     * callers of getInstance will not see.
     */
    public UserOptionRecorder(){
        userOptionMap = new HashMap<Long, JSONObject>();
    }

    public JSONObject getUserOptionJson(){
        initUserOptionMap();
        List<Map.Entry<Long, JSONObject>> list = new ArrayList<Map.Entry<Long, JSONObject>>(userOptionMap.entrySet());
        // Descending key order puts newer records first; for example, keys 1000, 3000 and 2000 are
        // inserted as 3000, 2000, 1000.
        Collections.sort(list, new Comparator<Map.Entry<Long, JSONObject>>() {
            public int compare(Map.Entry<Long, JSONObject> o1,
                               Map.Entry<Long, JSONObject> o2) {
                int flag = 0;
                flag  = (int)(o2.getKey() - o1.getKey());
                return flag;
            }
        });
        JSONObject jsonObject = new JSONObject();
        for(Map.Entry<Long, JSONObject> mapping : list){
            long currentTimeMillis = mapping.getKey();
            JSONObject json = mapping.getValue();
            try {
                // Each record is nested under its timestamp as text, so the map's unique keys
                // become unique JSON names.
                jsonObject.put(String.valueOf(currentTimeMillis),json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LzLogger.log("getUserOptionString call -> jsonObject = " + jsonObject.toString());

        // Clearing here makes the read destructive: a second call right after returns an empty
        // object.
        clearUserOptions();

        return jsonObject;
    }

    private void clearUserOptions(){
        initUserOptionMap();
        userOptionMap.clear();
    }

    private void initUserOptionMap(){
        if (userOptionMap == null){
            userOptionMap = new HashMap<Long, JSONObject>();
        }
    }

    private String formatNow(){
        return dateFormat.format(new Date());
    }
    
    public void recordAction(String action){
        JSONObject jsonObject = new JSONObject();
        long currentTimeMillis = System.currentTimeMillis();
        try {
            jsonObject.put("action",action);
            jsonObject.put("timeStamp",currentTimeMillis);
            jsonObject.put("date",formatNow());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        putRecord(currentTimeMillis, jsonObject);
    }

    public void recordPayment(String action, int paymentType){
        JSONObject jsonObject = new JSONObject();
        long currentTimeMillis = System.currentTimeMillis();
        try {
            jsonObject.put("action",action);
            // userId and the TarotManager product data are read when the action is recorded, not
            // at upload time.
            jsonObject.put("userId", SessionDbHolder.getSessionDb().getUid());
            jsonObject.put("paymentType", paymentType);
            jsonObject.put("productId", TarotManager.getInstance().getProductId());
            jsonObject.put("extraData", TarotManager.getInstance().toBizJson());
            jsonObject.put("timeStamp",currentTimeMillis);
            jsonObject.put("date",formatNow());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        putRecord(currentTimeMillis, jsonObject);
    }
    
    /**
     * 选择哪种类型的卡牌
     */
    public void recordSelectCard(String action, int selectCardType){
        JSONObject jsonObject = new JSONObject();
        long currentTimeMillis = System.currentTimeMillis();
        try {
            jsonObject.put("action",action);
            jsonObject.put("selectCardType", selectCardType);
            jsonObject.put("timeStamp",currentTimeMillis);
            jsonObject.put("date",formatNow());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        putRecord(currentTimeMillis, jsonObject);
    }

    /**
     * 翻到了哪一张卡
     */
    public void recordCardIndex(String action, int selectCardType, int cardIndex){
        JSONObject jsonObject = new JSONObject();
        long currentTimeMillis = System.currentTimeMillis();
        try {
            jsonObject.put("action",action);
            jsonObject.put("selectCardType", selectCardType);
            jsonObject.put("cardIndex", cardIndex);
            jsonObject.put("timeStamp",currentTimeMillis);
            jsonObject.put("date",formatNow());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        putRecord(currentTimeMillis, jsonObject);
    }

    private void putRecord(long currentTimeMillis, JSONObject jsonObject) {
        initUserOptionMap();
        // Trimming runs before the insert, so the map never holds more than 51 entries. For
        // example, with 51 entries the smallest timestamp is removed, leaving 50, and then the new
        // record is added.
        if (userOptionMap.size() > 50){
            List<Map.Entry<Long, JSONObject>> list = new ArrayList<Map.Entry<Long, JSONObject>>(userOptionMap.entrySet());
            // Ascending order makes list.get(0) the oldest record.
            Collections.sort(list, new Comparator<Map.Entry<Long, JSONObject>>() {
                public int compare(Map.Entry<Long, JSONObject> o1,
                                   Map.Entry<Long, JSONObject> o2) {
                    int flag = 0;
                    flag  = (int)(o1.getKey() - o2.getKey());
                    return flag;
                }
            });
            do {
                long keyInMap = list.get(0).getKey();
                userOptionMap.remove(keyInMap);
                LzLogger.log("finalRecord -> userOptionMap.remove(%s)",keyInMap);
            } while (userOptionMap.size() > 50);
        }
        userOptionMap.put(currentTimeMillis, jsonObject);

        LzLogger.log("finalRecord -> currentTimeMillis = %s , jsonObject = %s",currentTimeMillis, jsonObject.toString());
    }
    
}
