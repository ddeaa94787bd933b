/*
 * Mutable record of one diagnosis step; each instance starts with its own empty JSONObject for
 * details.
 */
package com.dorvinia.lizhifm.network.checker.netchecktask;

import org.json.JSONObject;

/**
 * 某一步的结果
 */
public class StepResult {
    public StepResult() {
        jsonObject = new JSONObject();
    }

    public String type;
    public int progress;
    public long cost;
    public String info;
    public int status;
    public JSONObject jsonObject;

}
