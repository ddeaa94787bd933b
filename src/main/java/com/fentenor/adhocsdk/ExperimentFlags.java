package com.fentenor.adhocsdk;

import org.json.JSONObject;

/**
 * The experiment flags saved for this client: the "flags" object of the server's answer, as
 * ExperimentFlagManager stores it. A flag that is missing, or whose value is of another kind than
 * the default, reads as the default.
 */
public class ExperimentFlags {
    private final JSONObject flags;
    private String flagState;

    public ExperimentFlags(JSONObject json) {
        JSONObject f = json.optJSONObject("flags");
        flags = f != null ? f : new JSONObject();
    }

    public static ExperimentFlags getNullExperimentflag() {
        return new ExperimentFlags(new JSONObject());
    }

    public void setFlagState(String flagState) {
        this.flagState = flagState;
    }

    @SuppressWarnings("unchecked")
    public <T> T getFlag(String key, T defaultValue) {
        Object value = flags.opt(key);
        if (value == null || defaultValue == null) {
            return value == null ? defaultValue : (T) value;
        }
        if (defaultValue instanceof Number && value instanceof Number) {
            Number n = (Number) value;
            if (defaultValue instanceof Integer) {
                return (T) Integer.valueOf(n.intValue());
            }
            if (defaultValue instanceof Long) {
                return (T) Long.valueOf(n.longValue());
            }
            if (defaultValue instanceof Double) {
                return (T) Double.valueOf(n.doubleValue());
            }
        }
        return defaultValue.getClass().isInstance(value) ? (T) value : defaultValue;
    }
}
