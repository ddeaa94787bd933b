package com.dorvinia.lizhifm.model.publicer;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * The group this user is in for one A/B test, with the test's config text and report label.
 */
public class ABTestConfig {
    public String testId;
    public int groupId;
    public String config;
    public String reportLabel;

    /** Null when the test id is blank. */
    public static ABTestConfig parse(String testId, int groupId, String config, String reportLabel) {
        if (StringUtils2.isBlankOrNull(testId)) {
            return null;
        }
        ABTestConfig abTestConfig = new ABTestConfig();
        abTestConfig.testId = testId;
        abTestConfig.groupId = groupId;
        abTestConfig.config = config;
        abTestConfig.reportLabel = reportLabel;
        return abTestConfig;
    }

    public static ABTestConfig parse(LZModelsPtlbuf.abTestConfig config) {
        return parse(config.getTestId(), config.getGroupId(), config.getConfig(), config.getReportLabel());
    }

    @Override
    public String toString() {
        return "ABTestConfig{testId=" + testId + ", groupId=" + groupId + ", config=" + config + ", reportLabel=" + reportLabel + "}";
    }
}
