/*
 * Fills a ProgramData holder from a JSON object's optional "program" and "jockey" entries, then
 * cross-links the entities: radio and jockey each hold the other's id, and the program records the
 * jockey's id. The radio is never parsed here, so it must be set on the passed holder beforehand
 * for the linking to happen. save then persists the program and jockey, but not the radio.
 */
package com.dorvinia.lizhifm.common.base.utils;

import com.dorvinia.lizhifm.common.base.models.bean.Radio;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析节目单数据模块
 */
public class ProgramJsonParser {


    public static ProgramData parseProgramInfo(JSONObject jsonObject, ProgramData data) throws JSONException {

        // A null holder starts a fresh one; absent keys leave any fields already in a passed
        // holder untouched.
        if (data == null) {
            data = new ProgramData();
        }

        if (jsonObject.has("program")) {
            JSONObject jsonProgram = jsonObject.getJSONObject("program");
            data.program = Voice.parseJson(jsonProgram);
        }
        if (jsonObject.has("jockey")) {
            JSONObject jsonJockey = jsonObject.getJSONObject("jockey");
            data.jockey = User.parseJson(jsonJockey);
        }

        if (data.radio != null && data.jockey != null) {
            // A null list, or one that is not an ArrayList, is replaced by a new ArrayList before
            // clear, so each side ends with exactly one id.
            if (data.radio.jockeys == null || !(data.radio.jockeys instanceof ArrayList<?>)) {
                data.radio.jockeys = new ArrayList<Long>();
            }
            data.radio.jockeys.clear();
            data.radio.jockeys.add(data.jockey.id);
            if (data.jockey.radio == null || !(data.jockey.radio instanceof ArrayList<?>)) {
                data.jockey.radio = new ArrayList<Long>();
            }
            data.jockey.radio.clear();
            data.jockey.radio.add(data.radio.id);
        }

        if (data.program != null && data.jockey != null) {
            data.program.jockeyId = data.jockey.id;
        }
        return data;
    }

    public static class ProgramData {
        public Voice program;
        public User jockey;
        public Radio radio;

        public void save() {
            if (program != null) VoiceDao.getInstance().addVoice(program);
            if (jockey != null) UserStorage.getInstance().saveUser(jockey);
        }
    }
}
