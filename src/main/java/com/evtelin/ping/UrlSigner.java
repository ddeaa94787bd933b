/*
 * Builds a signature string for a service name. The lowercased service name, a salt picked from a
 * 16-entry table by the current timestamp modulo 16 and the lowercased app key are joined and
 * encoded with UrlResolver.UrlEncoder. The device id, the same timestamp and the key are then
 * appended.
 */
package com.evtelin.ping;

import android.content.Context;

/**
 * 为每个service创建一个签名
 *
 */
public final class UrlSigner {

  /**
   *
   * 签名服务
   * @param context 上下文
   * @param service 服务名
   *
   * @return  返回构建的签名
   */
  public static String sign(Context context, String service) {
    AppSettings settings = AppSettings.getInstance(context);
    // The same timestamp chooses the salt and is written into the result; for example 1234567 % 16
    // = 7 selects entry 7.
    long timestamp = UrlResolver.UrlEncoder.currentTime();
    String key = settings.getAppKey();

    StringBuffer sb = new StringBuffer();

    /**
     * 服务名称
     * 
     * 添加盐值
     * 
     * 添加键
     */
    String input = sb.append(service.toLowerCase())
        .append(signatures[(int) (timestamp % 16)])
        .append(key.toLowerCase()).toString();

    /**
     * 拼接签名结果
     */
    sb.delete(0, sb.length());
    // The buffer is reused: it is emptied after the input string is built, then filled with the
    // signed output.
    sb.append(UrlResolver.UrlEncoder.encode(input)).append(
        "")
        .append(NetworkUtil.getDeviceId(context)).append("")
        .append(timestamp).append("")
        .append(key.toLowerCase());
    return sb.toString();
  }

  /**
   * 按时间戳取模选用的盐值列表
   */
  private static String[] signatures = { "", "", "", "",
      "", "", "", "", "",
      "", "", "", "", "",
      "", "" };

}
