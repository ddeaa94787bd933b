/*
 * Picks a per-model float by testing Build.MODEL against a chain of substrings, with the first
 * match winning. Each matching branch sets its own value, and a few matching branches keep the
 * starting 0.05. Any model that matches no test falls through to 0.025. The tests are
 * case-sensitive contains checks, so one entry covers every model string that includes that text,
 * such as variants with suffixes.
 */
package com.dorvinia.lizhifm.utilities;

import android.os.Build;

public class DeviceThresholds
{
    public static float getDeviceThreshold()
    {
        // Only models that hit one of the empty branches return 0.05; an unknown model does not
        // get this value.
        float threshold = 0.05f;
        String deviceModel = Build.MODEL;

        // Empty branches keep the default threshold.
        if ((deviceModel.contains("HUAWEI P6")))
        {

        } else if (deviceModel.contains("HUAWEI G750"))
        {
            threshold = 0.02f;
        } else if (deviceModel.contains("PE-TL") || deviceModel.contains("PE-UL") || deviceModel.contains("PE-CL"))
        {
            // Any model string containing one of these three prefixes matches, whatever follows
            // it, for example a trailing variant number.
            threshold = 0.015f;
        } else if (deviceModel.contains("EVA-AL") || deviceModel.contains("EVA-TL") || deviceModel.contains("EVA-CL") || deviceModel.contains("EVA-DL"))
        {
            threshold = 0.045f;
        } else if (deviceModel.contains("NXT-AL") || deviceModel.contains("NXT-TL") || deviceModel.contains("NXT-CL") || deviceModel.contains("NXT-DL"))
        {

        } else if (deviceModel.contains("MX4 Pro"))
        {
            threshold = 0.01f;
        } else if (deviceModel.contains("m1 note"))
        {
            threshold = 0.11f;
        } else if (deviceModel.contains("M571"))
        {
            threshold = 0.03f;
        } else if (deviceModel.contains("U705"))
        {
            threshold = 0.025f;
        } else if (deviceModel.contains("R7Plus"))
        {
            threshold = 0.01f;
        } else if (deviceModel.contains("GT-I93"))
        {
            threshold = 0.06f;
        } else if (deviceModel.contains("GT-I95"))
        {
            threshold = 0.005f;
        } else if (deviceModel.contains("GT-N71"))
        {
            threshold = 0.02f;
        } else if (deviceModel.contains("SM-N90"))
        {
            threshold = 0.025f;
        } else if (deviceModel.contains("SM-G9350"))
        {
            threshold = 0.01f;
        } else if (deviceModel.contains("MI NOTE Pro"))
        {
            threshold = 0.01f;
        } else if (deviceModel.contains("MI 5"))
        {
            // A model string containing "MI NOTE Pro" is caught by the branch above and never
            // reaches this test or the "MI 4" and "MI 3" tests below.
            threshold = 0.03f;
        } else if (deviceModel.contains("MI 4"))
        {
            threshold = 0.015f;
        } else if (deviceModel.contains("MI 3"))
        {
            threshold = 0.035f;
        } else if (deviceModel.contains("Mi-4c"))
        {
            // Because contains is case-sensitive, a model written "Mi-4c" does not match "MI 4"
            // above, so it reaches this branch.
            threshold = 0.06f;
        } else if (deviceModel.contains("2014011"))
        {
            threshold = 0.08f;
        } else if (deviceModel.contains("2013023"))
        {
            threshold = 0.04f;
        } else if (deviceModel.contains("2014811"))
        {
            threshold = 0.015f;
        } else if (deviceModel.contains("HM NOTE 1"))
        {
        } else if (deviceModel.contains("D6503"))
        {
            threshold = 0.2f;
        } else if (deviceModel.contains("YQ60"))
        {
            threshold = 0.008f;
        } else if (deviceModel.contains("vivo Y35"))
        {
            threshold = 0.02f;
        } else if (deviceModel.contains("vivo X5"))
        {
            threshold = 0.02f;
        } else if (deviceModel.contains("NX511"))
        {
            threshold = 0.01f;
        } else if (deviceModel.contains("x600"))
        {
            threshold = 0.01f;
        } else
        {
            // Every model that matches none of the substrings above gets this value, which is
            // lower than the starting 0.05.
            threshold = 0.025f;
        }

        return threshold;
    }
}
