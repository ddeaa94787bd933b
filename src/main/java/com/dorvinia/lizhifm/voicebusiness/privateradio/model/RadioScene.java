/*
 * Turns a radioScene protobuf message into a plain object with public id, name, background URL and
 * blurred background URL fields.
 */
package com.dorvinia.lizhifm.voicebusiness.privateradio.model;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

public class RadioScene {

    public long id;
    public String bgUrl;
    public String name;
    public String blurBgUrl;

    /**
     * Copies a field only when the proto reports it as set, so unset fields keep Java defaults: id
     * stays 0 and the strings stay null.
     */
    public static RadioScene fromProto(LZModelsPtlbuf.radioScene radioScene) {
        RadioScene result = new RadioScene();
        if (radioScene.hasId()) {
            result.id = radioScene.getId();
        }

        if (radioScene.hasBgUrl()) {
            result.bgUrl = radioScene.getBgUrl();
        }

        if (radioScene.hasName()) {
            result.name = radioScene.getName();
        }

        if (radioScene.hasBlurBgUrl()) {
            result.blurBgUrl = radioScene.getBlurBgUrl();
        }

        return result;
    }
}
