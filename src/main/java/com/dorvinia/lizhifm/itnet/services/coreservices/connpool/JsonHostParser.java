/*
 * RxJava mapping step that passes each host name, with the JSON config captured at creation, to
 * InAddress.queryHostTasks and emits its result. Input that is not a String fails the cast.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import io.reactivex.functions.Function;

import org.json.JSONObject;

final class JsonHostParser implements Function {
    private final JSONObject json;

    private JsonHostParser(JSONObject json) {
        this.json = json;
    }

    public static Function of(JSONObject json) {
        return new JsonHostParser(json);
    }

    @Override
    public Object apply(Object o) throws Exception {
        return InAddress.queryHostTasks(json, (String) o);
    }
}
