/*
 * Turns a message timestamp in Unix seconds into a chat-style label: just now, minutes or hours
 * ago, yesterday plus the time, or the full date and time. formatChatTime scales the seconds to
 * milliseconds, asks getTimeCategory for a bucket, and builds the label from the shared
 * "yyyy-MM-dd HH:mm" text and string resources. getTimeCategory compares now with both the exact
 * message moment and midnight of the message's day, with both formatters in the device's default
 * time zone.
 */
package com.dorvinia.lizhifm.template.common.base.utils;

import android.content.Context;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.template.R;

import java.text.SimpleDateFormat;

/**
 * 聊天时间格式化工具类
 * 将时间戳转换为聊天消息的友好时间显示
 */
public class ChatTimeFormatter {

    // 日期格式化器，用于比较日期
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    // 日期时间格式化器，用于显示日期和时分
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * 格式化聊天时间戳为友好的显示格式
     *
     * @param context   上下文，用于获取字符串资源
     * @param timestamp Unix时间戳（秒）
     * @return 格式化后的时间字符串
     */
    public static String formatChatTime(Context context, long timestamp) {
        // 先获取完整的日期时间字符串
        String fullDateTime = dateTimeFormat.format(timestamp * 1000);
        // 计算当前时间与消息时间的差值（毫秒）
        long timeDifference = System.currentTimeMillis() - (timestamp * 1000);
        // 获取消息的时间分类
        int timeCategory = getTimeCategory(timestamp * 1000);
        // Every value getTimeCategory can return, 1 through 5, has a case below, so this null is
        // always replaced.
        String displayTime = null;

        switch (timeCategory) {
            case 1: // 昨天
                // Characters 11 to 15 of the "yyyy-MM-dd HH:mm" text are the HH:mm part, so a
                // message sent at 21:05 yesterday shows as the yesterday label followed by 21:05.
                displayTime = context.getResources().getString(R.string.chat_time_yesterday)
                        + fullDateTime.substring(11, 16); // 截取时间部分(时:分)
                break;
            case 2: // 更早的日期
                displayTime = fullDateTime;
                break;
            case 3: // 刚刚（5分钟内）
                displayTime = context.getResources().getString(R.string.chat_time_just_now);
                break;
            case 4: // X分钟前（1小时内）
                // Integer division truncates, so a gap of 7 minutes 59 seconds shows as 7 before
                // the minutes-ago text, and 3 hours 50 minutes below shows as 3.
                displayTime = timeDifference / (60 * 1000) + context.getResources().getString(R.string.chat_time_minutes_ago);
                break;
            case 5: // X小时前（今天内）
                displayTime = timeDifference / (60 * 60 * 1000) + context.getResources().getString(R.string.chat_time_hours_ago);
                break;
        }
        return displayTime;
    }

    /**
     * 根据时间戳判断所属的时间分类
     *
     * @param timestamp 时间戳（毫秒）
     * @return 分类标识：
     * 3=刚刚（5分钟内）,
     * 4=X分钟前（1小时内）,
     * 5=X小时前（今天内）,
     * 1=昨天,
     * 2=更早日期
     */
    private static int getTimeCategory(long timestamp) {
        // If formatting or parsing throws, the catch leaves this at 2 and the caller shows the
        // full date and time.
        int timeCategory = 2; // 默认为更早日期
        try {
            // 计算与当前时间的差值
            long timeDifference = System.currentTimeMillis() - timestamp;

            // 提取消息日期（忽略时分秒）
            String fullDateTime = dateTimeFormat.format(timestamp);
            // Keeping only yyyy-MM-dd and parsing it back gives the epoch millis of midnight on
            // the message's day.
            String date = fullDateTime.substring(0, 10).trim();
            // 将日期转回时间戳
            long msgDate = dateFormat.parse(date).getTime();

            // 计算与消息当天0点的差值
            long difTime = System.currentTimeMillis() - msgDate;

            // Midnight of the message's day lying less than 24 hours ago means the message is from
            // today; a future timestamp also lands here and, with a negative gap, counts as just
            // now.
            if (difTime < 24 * 60 * 60 * 1000) { // 今天内
                if (timeDifference < 5 * 60 * 1000) { // 5分钟内
                    timeCategory = 3;
                } else if (timeDifference >= 5 * 60 * 1000 && timeDifference < 60 * 60 * 1000) { // 1小时内
                    timeCategory = 4;
                } else if (timeDifference >= 60 * 60 * 1000) { // 超过1小时
                    timeCategory = 5;
                }
            } else if (difTime >= 24 * 60 * 60 * 1000 && difTime < 2 * 24 * 60 * 60 * 1000) {
                // 昨天
                timeCategory = 1;
            } else if (difTime >= 24 * 60 * 60 * 1000 * 2) {
                // 更早
                timeCategory = 2;
            }

        } catch (Exception e) {
            LogUtils.error(e);
        }
        return timeCategory;
    }
}
