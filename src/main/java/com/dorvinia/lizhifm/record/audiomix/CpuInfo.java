/*
 * Both frequency getters read cpu0's cpufreq files through readMhz, so they describe cpu0 alone;
 * the core count lists the sysfs cpu folders.
 */
package com.dorvinia.lizhifm.record.audiomix;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/** CPU facts read from /sys: frequencies as "<MHz>Mhz" ("0Mhz" when unknown), core count. */
public class CpuInfo {
    private static final String CPU0 = "/sys/devices/system/cpu/cpu0/cpufreq/";

    public static String getMaxCpuFreq() {
        return readMhz(CPU0 + "cpuinfo_max_freq");
    }

    public static String getCpuFrequency() {
        return readMhz(CPU0 + "scaling_cur_freq");
    }

    public static int getCpuCoreCount() {
        // Only entries named "cpu" plus digits count; a null or empty listing falls back to the
        // runtime's count.
        File[] cpus = new File("/sys/devices/system/cpu/").listFiles((dir, name) -> name.matches("cpu[0-9]+"));
        return cpus != null && cpus.length > 0 ? cpus.length : Runtime.getRuntime().availableProcessors();
    }

    private static String readMhz(String path) {
        long khz = 0;
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            // A missing file, an empty file (null line) or non-numeric text is caught below and
            // leaves khz at 0.
            khz = Long.parseLong(reader.readLine().trim());
        } catch (Exception e) {
            // no cpufreq on this device
        }
        // Integer division truncates: 1804800 kHz gives "1804Mhz".
        return (khz / 1000) + "Mhz";
    }
}
