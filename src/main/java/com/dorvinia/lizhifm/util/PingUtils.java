/*
 * Runs one system ping to a host in a background thread and returns its text output, enforcing a
 * short timeout. The calling thread and PingThread share a PingResult, whose volatile fields pass
 * the exit code and the output between them. exitCode keeps its sentinel value until the process's
 * waitFor returns, so the caller can detect a timeout.
 */
package com.dorvinia.lizhifm.util;

import android.os.Build;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.OkHttpClient;

@NBSInstrumented
public class PingUtils {
    /**
     * Client with connection retry, 10 s connect and read timeouts and a 2 s write timeout.
     */
    static OkHttpClient httpClient = NBSOkHttp3Instrumentation.builderInit().retryOnConnectionFailure(true)
                    .readTimeout(10000L, TimeUnit.MILLISECONDS)
                    .writeTimeout(2000L, TimeUnit.MILLISECONDS)
                    .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                    .build();

    public static String pingHost(String host) throws Exception {
        // Allows the ping process at most 1000 ms. Output can still be null if reading the process
        // output failed.
        PingResult result = runPingWithTimeout(1000L, host);
        return result != null ? result.output : "出错";
    }

    private static PingResult runPingWithTimeout(long timeoutMillis, String host) throws IOException, InterruptedException, TimeoutException {
        Process process;
        // On API level 16 and below the binary is called by its absolute path; newer levels rely
        // on PATH lookup.
        if (Build.VERSION.SDK_INT <= 16) {
            process = Runtime.getRuntime().exec(new String[]{"/system/bin/ping", "-c", "1", String.valueOf(host)});
        } else {
            process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", String.valueOf(host)});
        }

        PingThread pingThread = new PingThread(process);
        pingThread.start();
        // Taken before the wait so that this thread sees the fields the worker writes into the
        // same object.
        PingResult result = pingThread.getResult();

        try {
            pingThread.join(timeoutMillis);
            // If the worker's waitFor has not returned within the timeout, exitCode still holds
            // the sentinel. For example, a ping taking 1.5 s is interrupted after 1000 ms and a
            // TimeoutException is thrown.
            switch(result.exitCode) {
                case -257:
                    pingThread.interrupt();
                    throw new TimeoutException();
            }
            // The process has exited, so wait for the worker to finish reading its output.
            pingThread.join();
        } catch (InterruptedException e) {
            pingThread.interrupt();
            throw e;
        } finally {
            // Runs on every path, including the timeout and interrupt paths.
            process.destroy();
        }

        return result;
    }

    private static class PingThread extends Thread {
        private final Process process;
        private PingResult result;

        private PingThread(Process process) {
            this.process = process;
            this.result = new PingResult();
        }

        @Override
        public void run() {
            try {
                // Blocks until the process exits; output is only read after that.
                this.result.exitCode = this.process.waitFor();
                InputStream is = this.process.getInputStream();

                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                    StringBuffer buffer = new StringBuffer();

                    String line;
                    while((line = reader.readLine()) != null) {
                        // Each line is given back its newline, unlike the feedback file reader.
                        buffer.append(line).append("\n");
                    }

                    this.result.output = buffer.toString();
                } catch (IOException e) {
                    // 读取失败时不保留输出
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag; output stays null and exitCode keeps the sentinel.
                Thread.currentThread().interrupt();
            }
        }

        public PingResult getResult() {
            return this.result;
        }
    }

    private static class PingResult {
        // -257 表示 ping 进程尚未结束
        public volatile int exitCode = -257;
        /**
         * Null until the worker has read all output successfully.
         */
        public volatile String output;

        private PingResult() {
        }
    }
}
