/*
 * Gathers device facts as strings: the supported ABIs joined by commas, the first CPU's maximum
 * frequency read by running cat on a sysfs file, and total RAM from the first line of
 * /proc/meminfo, formatted for display.
 */
package com.lannoria.sdk.common;

import android.content.Context;
import android.os.Build;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStream;

public class DevInfo {

    public static String getAbis() {
        String[] abis;
        // SUPPORTED_ABIS exists from API 21; older devices expose only two ABI fields.
        if (Build.VERSION.SDK_INT >= 21) {
            abis = Build.SUPPORTED_ABIS;
        } else {
            abis = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        }
        StringBuilder abiString = new StringBuilder();
        for (String abi : abis) {
            abiString.append(abi).append(",");
        }
        try {
            // Drops the trailing comma. On an empty array, substring(0, -1) throws and null is
            // returned.
            return abiString.toString().substring(0, abiString.toString().length() - 1);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getMaxCpuFreq() {
        String result = "";
        String[] args = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
        try {
            ProcessBuilder cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            InputStream in = process.getInputStream();
            byte[] re = new byte[24];
            // Output is read in 24-byte chunks, appended, then trimmed; any failure yields an
            // empty string.
            while (in.read(re) != -1) {
                result += new String(re);
            }
            in.close();
        } catch (Exception ex) {
            result = "";
        }
        return result.trim();
    }

    public static String getTotalMemory(Context context) {
        String memInfoPath = "/proc/meminfo";
        String firstLine;
        String[] fields;
        long initial_memory = 0;
        try {
            FileReader fileReader = new FileReader(memInfoPath);
            BufferedReader bufferedReader = new BufferedReader(
                    fileReader, 8192);
            firstLine = bufferedReader.readLine();

            fields = firstLine.split("\\s+");
            for (String num : fields) {
            }
            // The first line reads "MemTotal: N kB", so fields[1] is kilobytes and multiplying by
            // 1024 gives bytes. On any failure the total stays 0 and is formatted as such.
            initial_memory = Long.valueOf(fields[1]) * 1024;
            bufferedReader.close();

        } catch (Exception e) {
        }
        return Formatter.formatFileSize(context, initial_memory);
    }
}
