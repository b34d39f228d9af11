/*
 * Reads network, CPU and memory figures for the running app. isWifi asks ConnectivityManager about
 * the active network. The CPU methods parse tick counters from /proc/stat and /proc/<pid>/stat,
 * and getProcessCpuRate samples both twice to turn them into a percentage. getAppMemory reads the
 * resident set size from /proc/<pid>/status and getAppk reports the current heap size; nothing is
 * kept between calls.
 */
package com.ralrinia.app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class BKSystemInfoUtils {

    /**
     * 判断当前网络是否为wifi
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        // No active network gives null and so false; only TYPE_WIFI counts, so mobile or ethernet
        // connections return false.
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * 获取应用程序CPU使用率
     */
    public static float getProcessCpuRate() {
        float totalCpuTime1 = getTotalCpuTime();
        float processCpuTime1 = getAppCpuTime();
        try {
            // Both samples are 360 ms apart; an interrupt is swallowed, which can only shorten the
            // window.
            Thread.sleep(360);
        } catch (Exception e) {
        }
        float totalCpuTime2 = getTotalCpuTime();
        float processCpuTime2 = getAppCpuTime();
        // Both counters use the same kernel clock ticks, so the ratio needs no conversion: total
        // 1000 to 1100 and app 50 to 55 give 100 * 5 / 100 = 5.0. In float arithmetic a zero total
        // delta gives NaN or Infinity, not an exception.
        return 100 * (processCpuTime2 - processCpuTime1) / (totalCpuTime2 - totalCpuTime1);
    }

    /**
     * 获取系统总CPU使用时间
     */
    public static long getTotalCpuTime() {
        String[] cpuInfos = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream("/proc/stat")), 1000);
            String load = reader.readLine();
            reader.close();
            // The aggregate line starts "cpu" and two spaces, so split(" ") puts an empty element
            // at index 1; indices 2 to 8 are user, nice, system, idle, iowait, irq and softirq,
            // all summed, idle included.
            cpuInfos = load.split(" ");
        } catch (IOException ex) {
            ex.printStackTrace();
            // A read failure returns 0; a parse failure is not caught.
            return 0;
        }
        long totalCpu = Long.parseLong(cpuInfos[2])
                + Long.parseLong(cpuInfos[3]) + Long.parseLong(cpuInfos[4])
                + Long.parseLong(cpuInfos[6]) + Long.parseLong(cpuInfos[5])
                + Long.parseLong(cpuInfos[7]) + Long.parseLong(cpuInfos[8]);
        return totalCpu;
    }

    /**
     * 获取应用占用的CPU时间
     */
    public static long getAppCpuTime() {
        String[] cpuInfos = null;
        try {
            int pid = android.os.Process.myPid();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream("/proc/" + pid + "/stat")), 1000);
            String load = reader.readLine();
            reader.close();
            cpuInfos = load.split(" ");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // In the per-process stat format, 0-based fields 13 to 16 are utime, stime, cutime and
        // cstime: the process's own user and kernel time plus that of its waited-for children.
        long appCpuTime = Long.parseLong(cpuInfos[13])
                + Long.parseLong(cpuInfos[14]) + Long.parseLong(cpuInfos[15])
                + Long.parseLong(cpuInfos[16]);
        return appCpuTime;
    }

    public static String getAppMemory() {
        String mem = null;
        try {
            int pid = android.os.Process.myPid();

            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream("/proc/" + pid + "/status")), 1000);
            String line;
            while ((line = reader.readLine()) != null) {

                // Worked: "VmRSS:     12345 kB" loses its spaces to "VmRSS:12345kB", and splitting
                // on ':', space, 'k' or 'K' gives ["VmRSS", "12345", "B"], so mem is "12345", in
                // kilobytes.
                String[] splid = line.replace(" ", "").split("[: k K]");

                if (splid[0].equals("VmRSS")) {
                    mem = splid[1];
                    break;
                }
            }
            reader.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Stays null when no VmRSS line is found or the file cannot be read.
        return mem;
    }

    public static String getAppk(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = manager.getMemoryClass();
        long maxMemory = Runtime.getRuntime().maxMemory();//虚拟机的最大可用内存
        long totalMemory = Runtime.getRuntime().totalMemory();//当前堆内存大小（和JVM选项-xms参数有关）
        long freeMemory = Runtime.getRuntime().freeMemory();//当前堆内的空闲内存
        // The result is the heap currently allocated, not its maximum, in MiB: 16777216 bytes
        // gives "16.0".
        return String.valueOf((float) ((1.0 * totalMemory) / (1024 * 1024)));
    }

}
