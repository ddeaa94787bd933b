package com.dorvinia.lizhifm.itnet.dns;

import android.os.Build;

import com.dorvinia.lizhifm.itnet2.utils.NetUtils;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PingUtil {

  static final Logger LOG = LoggerFactory.getLogger(PingUtil.class);

  /**
   * Wait for the given process of the given timeout value.
   *
   * @param process the process to wait for
   * @param timeout the timeout value
   * @param unit the {@link TimeUnit} of the timeout value
   * @return true, when the process terminated before the timeout, false
   * otherwise
   * @throws InterruptedException, if the current thread is interrupted while
   * waiting for the process to die
   */
  static boolean waitForProcess(final Process process, final long timeout, final TimeUnit unit)
      throws InterruptedException {
    //目前时间
    final long startNanos = System.nanoTime();
    //约定的超时时间
    long remainingTime = unit.toNanos(timeout);

    //模拟 process.waitFor(timeout)
    do {
      // see if the process is still alive
      boolean hasDied;
      try {
        //执行过程 通过退出值判断结束
        process.exitValue();
        hasDied = true;
      } catch (final IllegalThreadStateException e) {
        // the process is still alive
        hasDied = false;
      }
      // Always checked at least once, so a zero timeout still reports a process that has already
      // exited.
      if (hasDied) {
        return true;
      }

      // if there is remaining time left, wait for a while until the
      // next cycle
      //如果没有结束，并且剩余时间大于0，休眠一定剩余时间
      if (remainingTime > 0) {
        // we need to wait at least one millisecond to give the
        // process a chance to terminate
        final long millisToWait = Math.min(
            TimeUnit.NANOSECONDS.toMillis(remainingTime) + 1
            , 100);

        // Sleeps between 1 and 100 ms. The +1 makes a sub-millisecond remainder still sleep. For
        // example, a 250 ms timeout polls after about 100, 100 and 51 ms.
        Thread.sleep(millisToWait);
      }
      // update the remaining time
      //更新剩余时间
      final long usedTime = System.nanoTime() - startNanos;
      // Recomputed from the start time, so time spent in sleep and polling counts against the
      // timeout.
      remainingTime = unit.toNanos(timeout) - usedTime;
    } while (remainingTime > 0L);

    // no more remaining time left, so lets stop
    return false;
  }

  /**
   * Returns true when ping exits within timeout milliseconds. The exit code is not examined.
   */
  public static boolean ping(String ip, int timeout) {
    LOG.info("NetStateUtils start ping ");
    long start = NetUtils.getSyncedTimeMillis();
    StringBuilder pingCmd = new StringBuilder();
    boolean status = false;
    Process process = null;
    try {
      // On SDK 16 and below the full binary path is used instead of relying on PATH lookup.
      if (Build.VERSION.SDK_INT <= 16) {
        pingCmd.append("/system/bin/ping -c 1 ");
      } else {
        pingCmd.append("ping -c 1 ");
      }
      pingCmd.append(ip);
      process = Runtime.getRuntime().exec(pingCmd.toString());
      LOG.info("NetStateUtils executePing process = {}", process);
      if (process != null) {
        status = waitForProcess(process, timeout, TimeUnit.MILLISECONDS);
        LOG.info("NetStateUtils executePing time = {} status= {}",
            NetUtils.getSyncedTimeMillis() - start, status);

        if (status) {
          LOG.info("NetStateUtils executePing time = {} status= {}",
              NetUtils.getSyncedTimeMillis() - start, status);
          return true;
        }
      }
    } catch (Exception ex) {
      LOG.info("", ex);
    } finally {
      if (process != null) {
        process.destroy();
      }
    }
    return false;
  }
}
