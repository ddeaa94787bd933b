package com.dorvinia.lizhifm.util;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs shell command lines and collects what they print (NetChecker's traceroute).
 */
public class GroupListDao {

    /** Runs each command line in sh, one after another, and returns their output lines; null when sh cannot run. */
    public static List<String> execCommand(String[] commands) {
        List<String> lines = new ArrayList<>();
        for (String command : commands) {
            try {
                Process process = new ProcessBuilder("sh", "-c", command).redirectErrorStream(true).start();
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    lines.add(line);
                }
                reader.close();
                process.waitFor();
            } catch (Exception e) {
                LogUtils.error(e);
                return null;
            }
        }
        return lines;
    }
}
