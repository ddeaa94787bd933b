package com.dorvinia.lizhifm.commonbusiness.base.models.results;

/**
 * Posted on EventBus with the JSON answer for a web page's function call.
 */
public class JsEventMessage {

    public String data;

    public JsEventMessage(String data) {
        this.data = data;
    }
}
