/*
 * Holds one A/B test label as a key and value pair, built either from a protocol buffer message or
 * from two plain strings; toString prints both for logging.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

public class ABTestLabel {
    public String labelKey;
    public String labelValue;

    /**
     * Copies the values only when the message is non-null and has both key and value; otherwise
     * both fields stay null, so a label with only one field set is never produced here.
     */
    public ABTestLabel(LZModelsPtlbuf.abTestLabel abTestLabel) {
        if (abTestLabel != null && abTestLabel.hasLabelKey() && abTestLabel.hasLabelValue()) {
            this.labelKey = abTestLabel.getLabelKey();
            this.labelValue = abTestLabel.getLabelValue();
        }
    }

    public ABTestLabel(String labelKey, String labelValue) {
        this.labelKey = labelKey;
        this.labelValue = labelValue;
    }

    @Override
    public String toString() {
        return "ABTestLabel{" +
                "labelKey=" + labelKey +
                ", labelValue=" + labelValue +
                '}';
    }
}
