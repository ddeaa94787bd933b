/*
 * Provides static helpers that format seconds, unix times and chat timestamps as strings, plus a
 * singleton sleep timer that ends playback. A timer choice from showTimerDialog or setTimer first
 * resets a wake-up broadcast alarm, then applyTimer saves the choice to TimerPrefs and calls
 * startCountdown. startCountdown reads the saved state back, rebuilds a one-second java.util.Timer
 * through stopTimer, setTimerParams and startTimer, and registers it with TimerManager. Each tick
 * posts to the main thread, which recomputes leftTime from the prefs, stops the timer at zero and
 * pushes leftTime to the registered AlarmDialogListener objects.
 */
package com.dorvinia.lizhifm.common.base.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.models.prefs.TimerPrefs;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.timer.TickCallback;
import com.dorvinia.lizhifm.common.base.utils.timer.TimerCallback;
import com.dorvinia.lizhifm.common.base.utils.timer.TimerManager;
import com.dorvinia.lizhifm.common.base.utils.timer.TimerType;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class TimerUtil {
	/**
	 * volatile is what makes the double-checked locking in getInstance work: another thread never
	 * sees a non-null reference to an instance that is only partly built.
	 */
	private static volatile TimerUtil instance = null;
	private Timer timer;
	private TimerTask timerTask;
	private TickCallback callback;
	private int period;
	private long delay;
	private int playMode;
	/**
	 * Remaining countdown in milliseconds, written both on the Timer thread (onTick) and on the
	 * main thread (updateLeftTime, startCountdown), and handed to every listener.
	 */
	private long leftTime;
	private LinkedList<AlarmDialogListener> listeners = new LinkedList<AlarmDialogListener>();
	private long tickCount = 0;
	/**
	 * Used as the key for both TimerManager.setTimer in startTimer and cancelTimerWithRequestCode
	 * in stopTimer, so that stop cancels the entry that start made.
	 */
	private int timerType = TimerType.getDefaultType();
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private static SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private static SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
	private TimerManager timerController;

	private TimerUtil() {
		timerController = TimerManager.getInstance(AppContext.getContext());
	}

	public static TimerUtil getInstance() {
		if (instance == null) {
			synchronized (TimerUtil.class) {
				if (instance == null) {
					instance = new TimerUtil();
				}
			}
		}
		return instance;
	}

	/**
	 * Example: 3725 gives min 62, hour 1, then min 2 and sec 5, so "01:02:05"; 125 gives
	 * "00:02:05"; 360000 (100 hours) clamps to "99:59:59"; zero or negative gives all zeros.
	 */
	public static String formatHms(int sec) {
		String formatString;
		if (sec <= 0) {
			formatString = "00:00:00";
		} else {
			int min = sec / 60;
			if (min < 60) {
				sec -= min * 60;
				formatString = "00:" + padTwoDigits(min) + ":" + padTwoDigits(sec);
			} else {
				int hour = min / 60;
				if (hour > 99) {
					formatString = "99:59:59";
				} else {
					min -= hour * 60;
					sec -= (hour * 3600 + min * 60);
					formatString = padTwoDigits(hour) + ":" + padTwoDigits(min) + ":" + padTwoDigits(sec);
				}
			}
		}
		return formatString;
	}

	/**
	 * Like formatHms, but under an hour it drops the hour field: 125 gives "02:05", while 3725
	 * still gives "01:02:05".
	 */
	public static String formatMinSec(int sec) {
		String formatString;
		if (sec <= 0) {
			formatString = "00:00";
		} else {
			int min = sec / 60;
			if (min < 60) {
				sec -= min * 60;
				formatString = padTwoDigits(min) + ":" + padTwoDigits(sec);
			} else {
				int hour = min / 60;
				if (hour > 99) {
					formatString = "99:59:59";
				} else {
					min -= hour * 60;
					sec -= (hour * 3600 + min * 60);
					formatString = padTwoDigits(hour) + ":" + padTwoDigits(min) + ":" + padTwoDigits(sec);
				}
			}
		}
		return formatString;
	}

	/**
	 * Only 0 to 9 get a leading zero; 123 stays "123" and -5 stays "-5".
	 */
	public static String padTwoDigits(int sec) {
		return sec >= 0 && sec < 10 ? "0" + Integer.toString(sec) : sec + "";
	}

	public static interface AlarmDialogListener {

		/**
		 * leftTime is in milliseconds. Calls come on the main thread from timer ticks, or on the
		 * caller's thread from startCountdown and applyTimer.
		 */
		public void renderTimerView(long leftTime);
	}

	/*
	 * 聊天时间显示格式
	 */
	public static String formatChatTime(Context context, long recordTime) {
		// recordTime is in unix seconds here, so it is scaled to milliseconds; the "yyyy-MM-dd
		// HH:mm" result is 16 characters, and substring(11, 16) below picks out "HH:mm".
		String resultTime = minuteFormat.format(recordTime * 1000);
		long betweenTime = System.currentTimeMillis() - recordTime * 1000;
		switch (getChatTimeCategory(recordTime * 1000)) {
		case 1:
			resultTime = context.getResources().getString(R.string.chat_time_yesterday) + resultTime.substring(11, 16);
			break;
		case 2:
			// 显示时间
			break;
		case 3:
			resultTime = context.getResources().getString(R.string.chat_time_just_now);
			break;
		case 4:
			// Example: 21 minutes elapsed is 1,260,000 ms, and 1,260,000 / 60,000 = 21, so the
			// text is 21 followed by the minutes-ago string.
			resultTime = (betweenTime / (1000 * 60)) + context.getResources().getString(R.string.chat_time_minutes_ago);
			break;
		case 5:
			resultTime = (betweenTime / (1000 * 60 * 60)) + context.getResources().getString(R.string.chat_time_hours_ago);
			break;
		default:
			resultTime = null;
			break;
		}
		return resultTime;
	}

	/**
	 * 使用unix时间
	 *
	 * @param unixTime
	 * @return 2010-11-09
	 */
	public static String formatDate(long unixTime) {
		String timeStr = "";
		// Zero or negative unix times yield an empty string instead of the epoch date.
		if (unixTime > 0) {
			timeStr = dateFormat.format(unixTime * 1000);
		}
		return timeStr;
	}
	public static String formatDateTime(long unixTime) {
		String timeStr = "";
		if (unixTime > 0) {
			timeStr = fullDateFormat.format(unixTime * 1000);
		}
		return timeStr;
	}

	/**
	 * Takes milliseconds, not the seconds that formatChatTime receives. betweenDays counts from
	 * local midnight of the record's day: the record time is formatted, cut to "yyyy-MM-dd" and
	 * parsed back. Example: a record at 23:50 yesterday checked at 00:10 gives betweenDays of
	 * 24h10m and so category 1, though only 20 minutes passed. A parse failure is logged and
	 * returns the default 2.
	 */
	public static int getChatTimeCategory(long recordTime) {
		int category = 2;
		try {
			long betweenTime = System.currentTimeMillis() - recordTime;
			long betweenDays = System.currentTimeMillis()
					- dateFormat.parse(minuteFormat.format(recordTime).substring(0, 10).trim()).getTime();

			// Same calendar day: under 5 minutes is 3, 5 to 60 minutes is 4, an hour or more is 5.
			// A future time gives a negative betweenTime and falls into 3.
			if (betweenDays < (1000 * 60 * 60 * 24)) {// 判断是否是同一天
				if (betweenTime < (5 * 60 * 1000)) {
					category = 3;// 小于5分钟：like刚刚
				} else if (betweenTime >= (5 * 60 * 1000) && betweenTime < (60 * 60 * 1000)) {
					category = 4;// 5分钟至1小时：like3分钟前
				} else if (betweenTime >= (60 * 60 * 1000)) {
					category = 5;// 大于1小时：like2小时前
				}
			} else if (betweenDays >= (1000 * 60 * 60 * 24) && betweenDays < (2 * 1000 * 60 * 60 * 24)) {
				category = 1;// 18-30-48小时：like昨天22:33
			} else if (betweenDays >= (2 * 1000 * 60 * 60 * 24)) {
				category = 2;// 大于48小时：2011-10-11
			}
		} catch (Exception e) {
			LogUtils.error(e);
		}
		return category;
	}

	/**
	 * 格式化 月-日 时间
	 *
	 * @return MM月dd日 HH:mm
	 */
	public static String formatMonthDayTime(long lTime) {
		// A new formatter on each call. The fixed-width output puts month in chars 0-1, 月 at 2,
		// day at 3-4, 日 at 5, a space at 6 and HH:mm from 7; the substring offsets in the methods
		// below rely on this layout.
		SimpleDateFormat dateformat1 = new SimpleDateFormat("MM月dd日 HH:mm");
		String timeStr = dateformat1.format(new Date(lTime));

		return timeStr;
	}

	/**
	 * 格式化 时-分 时间
	 *
	 * @return HH:mm
	 */
	public static String formatHourMinute(long lTime) {
		SimpleDateFormat dateformat1 = new SimpleDateFormat("HH:mm");
		String timeStr = dateformat1.format(new Date(lTime));

		return timeStr;
	}

	/**
	 * 格式化时间
	 */
	public static String formatClockTime(long lTime) {
		SimpleDateFormat dateformat1 = new SimpleDateFormat("HH:mm");
		String timeStr = dateformat1.format(new Date(lTime));
		return timeStr;
	}

	/**
	 * 格式化日期和时间
	 */
	public static String formatDateAndTime(long lTime1, long lTime2) {
		// Example: lTime1 today at 14:30 and lTime2 at 16:00 give "今天 14:30 - 16:00"; substring(6)
		// keeps the space before the time.
		String strTime1 = formatMonthDayTime(lTime1);
		String strTime2 = formatHourMinute(lTime2);

		String strMonthDay = new String();

		if (strTime1.substring(2, 3).equals("月")) {
			String strNowTime = formatMonthDayTime(System.currentTimeMillis());// 现在的时间

			// Today is matched on the month and day characters alone. If the day isn't today,
			// isTomorrow decides between 明天 and the full month-day text.
			if (strTime1.substring(0, 2).equals(strNowTime.substring(0, 2))
					&& strTime1.substring(3, 5).equals(strNowTime.substring(3, 5))) {
				strMonthDay = "今天" + strTime1.substring(6);
			} else {
				if (isTomorrow(lTime1)) {
					strMonthDay = "明天" + strTime1.substring(6);
				} else {
					strMonthDay = strTime1;
				}
			}
		}

		String strTime = strMonthDay + " - " + strTime2;
		return strTime;
	}

	/**
	 * 格式化日期显示为相对时间
	 *
	 * @param lTime
	 * @return
	 */
	public static String formatRelativeDay(long lTime) {
		// The same day labelling as formatDateAndTime, returning only the relative-day part
		// without a second time.
		String strTime1 = formatMonthDayTime(lTime);

		String strMonthDay = new String();

		if (strTime1.substring(2, 3).equals("月")) {
			String strNowTime = formatMonthDayTime(System.currentTimeMillis());// 现在的时间

			if (strTime1.substring(0, 2).equals(strNowTime.substring(0, 2))
					&& strTime1.substring(3, 5).equals(strNowTime.substring(3, 5))) {
				strMonthDay = "今天" + strTime1.substring(6);
			} else {
				if (isTomorrow(lTime)) {
					strMonthDay = "明天" + strTime1.substring(6);
				} else {
					strMonthDay = strTime1;
				}
			}
		}

		return strMonthDay;
	}

	/**
	 * 判断给出的时间是不是明天
	 */
	public static boolean isTomorrow(long lTime) {
		// Starts as true and is cleared on any mismatch. With the MM月dd日 pattern, 月 sits at index
		// 2, so month and day come from chars 0-1 and 3-4 and are compared with date[1] and
		// date[2].
		boolean isTomorrow = true;
		int[] date = getTomorrowDate(lTime);

		String time = formatMonthDayTime(lTime);
		int year = 0, month = 0, day = 0;
		if (time.substring(4, 5).equals("年")) {
			year = Integer.parseInt(time.substring(0, 3));
			month = Integer.parseInt(time.substring(5, 7));
			day = Integer.parseInt(time.substring(8, 10));

			if (year != date[0] || month != date[1] || day != date[2]) {
				isTomorrow = false;
			}
		} else {
			if (time.substring(2, 3).equals("月")) {
				month = Integer.parseInt(time.substring(0, 2));
				day = Integer.parseInt(time.substring(3, 5));

				if (month != date[1] || day != date[2]) {
					isTomorrow = false;
				} 
			} else {
				isTomorrow = false;
			}
		}

		return isTomorrow;
	}

	/**
	 * 获得给出时间的明天的年月日
	 */
	public static int[] getTomorrowDate(long lTime) {
		// The date is taken from the current system time and moved one day forward by hand, with
		// its parts placed at indices 0 (year), 1 (month) and 2 (day).
		String time = formatMonthDayTime(System.currentTimeMillis());// 现在的时间

		int[] date = new int[3];
		int year = 0, month = 0, day = 0;
		if (time.substring(4, 5).equals("年")) {
			year = Integer.parseInt(time.substring(0, 3));
			month = Integer.parseInt(time.substring(5, 7));
			day = Integer.parseInt(time.substring(8, 10));
			switch (day) {
			case 31:
				if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
					if (month == 12) {
						month = 1;
						year += 1;
					} else {
						month += 1;
					}
					day = 1;
				} else if (month == 4 || month == 6 || month == 9 || month == 11) {
					month += 1;
					day = 1;
				} else {
					day += 1;
				}
				break;

			case 30:
				if (month == 4 || month == 6 || month == 9 || month == 11) {
					month += 1;
					day = 1;
				} else {
					day += 1;
				}
				break;

			case 28:
				if (month == 2) {
					if (year % 4 == 0) {
						day += 1;
					} else {
						month += 1;
						day = 1;
					}

				} else {
					day += 1;
				}
				break;

			case 29:
				if (month == 2) {
					month += 1;
					day = 1;
				} else {
					day += 1;
				}
				break;

			default:
				day += 1;
				break;
			}
		} else {
			// Month-day branch: year stays 0 unless December 31 rolls it to 1. Example: "04月30日"
			// gives {0, 5, 1} and "12月31日" gives {1, 1, 1}. February 28 moves to 29 only if the
			// current GregorianCalendar year is a leap year.
			month = Integer.parseInt(time.substring(0, 2));
			day = Integer.parseInt(time.substring(3, 5));
			switch (day) {
			case 31:
				if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
					if (month == 12) {
						day = 1;
						month = 1;
						year += 1;
					} else {
						month += 1;
						day = 1;
					}
				} else if (month == 4 || month == 6 || month == 9 || month == 11) {
					month += 1;
					day = 1;
				} else {
					day += 1;
				}
				break;

			case 30:
				if (month == 4 || month == 6 || month == 9 || month == 11) {
					month += 1;
					day = 1;
				} else {
					day += 1;
				}
				break;

			case 28:
				if (month == 2) {

					GregorianCalendar now = new GregorianCalendar();
					if (now.isLeapYear(now.get(GregorianCalendar.YEAR))) {
						day += 1;
					} else {
						month += 1;
						day = 1;
					}

				} else {
					day += 1;
				}
				break;

			case 29:
				if (month == 2) {
					month += 1;
					day = 1;
				} else {
					day += 1;
				}
				break;

			default:
				day += 1;
				break;
			}

		}

		date[0] = year;
		date[1] = month;
		date[2] = day;
		return date;
	}

	/**
	 * Stored only; startTimer reads these values, delay and period in milliseconds, when it
	 * schedules the next Timer.
	 */
	public void setTimerParams(long delay, int period, TickCallback callback) {
		this.callback = callback;
		this.period = period;
		this.delay = delay;
	}

	/**
	 * Duplicates are allowed, and remove drops just the first matching entry, so a listener added
	 * twice is notified twice.
	 */
	public void addListener(AlarmDialogListener listener) {
		LogUtils.verbose("jdoe add listner=%s", listener.hashCode());
		listeners.add(listener);
	}

	public void removeListener(AlarmDialogListener listener) {
		LogUtils.verbose("jdoe remove listner=%s", listener.hashCode());
		listeners.remove(listener);
	}

	/**
	 * Creates a fresh daemon Timer on each call; startCountdown always calls stopTimer first, so
	 * only one is running. A negative delay or a non-positive period throws
	 * IllegalArgumentException, which is logged, and then no ticks occur.
	 */
	public void startTimer() {
		timer = new Timer(true);
		timerTask = new TimerTask() {

			@Override
			public void run() {
				if (callback != null)
					callback.onTick();
			}

		};
		try {
			timer.scheduleAtFixedRate(timerTask, delay, period);
		} catch (IllegalArgumentException e) {
			LogUtils.error(e);
		}
		timerController.setTimer(timerType, Long.MAX_VALUE, null, new TimerCallback() {

			@Override
			public void onTimerCallback(int key, int type, long triggerAtMillis, long intervalMillis, long repeatCount, Bundle b) {
				// nothing
			}
		});
	}

	/**
	 * Clears all three fields that isStopped checks and cancels the TimerManager entry under the
	 * same timerType.
	 */
	public void stopTimer() {
		if (this.timer != null) {
			timer.cancel();
			timer = null;
		}
		if (this.timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (this.callback != null) {
			callback = null;
		}
		timerController.cancelTimerWithRequestCode(timerType);
	}

	public boolean isStopped() {
		return timer == null && timerTask == null && callback == null;
	}

	/**
	 * add picks the list array with the cancel entry. Items 0 to 3 mean 10, 15, 30 and 60 minutes
	 * in milliseconds; item 4 means the end of the current track (time 0); any other index keeps
	 * -1, which applyTimer treats as stopping the timer.
	 */
	public void showTimerDialog(final Context context, boolean add) {
		CommonDialog.showListDialogByResId(context,
				context.getString(R.string.fmradio_player_timer_title),
				add ? R.array.fmradio_player_timer_array_has_cancel : R.array.fmradio_player_timer_array,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int time = -1;
						switch (which) {
							case 0:
								time = 10 * 60 * 1000;// 设置的倒计时时间毫秒
								break;
							case 1:
								time = 15 * 60 * 1000;
								break;
							case 2:
								time = 30 * 60 * 1000;
								break;
							case 3:
								time = 60 * 60 * 1000;
								break;
							case 4:
								time = 0;
								// If nothing is playing, it shows a toast and returns before
								// touching the alarm or the prefs.
								if (ServiceLocator.VoiceServices.mediaPlayer.getDuration() <= 0) {
									ToastUtils.showLongToast(AppContext.getContext(),
											AppContext.getContext().getString(R.string.please_play_first));
									return;
								}
								break;
                            default:
                                break;
						}
						// For 0 or -1, resetPowerOffAlarm only cancels, so the track-end and
						// cancel choices set no alarm.
						resetPowerOffAlarm(context, time);
						applyTimer(context, time, which);
					}
				}
		).show();
	}

	/**
	 * The same path as a dialog choice; position is saved as the timer type, and a negative
	 * position skips saving.
	 */
	public void setTimer(Context context, int milliseconds, int position) {
		resetPowerOffAlarm(context, milliseconds);
		applyTimer(context, milliseconds, position);
	}

	/**
	 * Cancelling first leaves at most one pending power-off broadcast.
	 */
	private void resetPowerOffAlarm(Context context, long timing) {
		cancelPowerOffAlarm(context);
		if (timing > 0) {
			setPowerOffAlarm(context, timing);
		}
	}

	private void setPowerOffAlarm(Context context, long timing) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent i = ServiceLocator.VoiceServices.voiceModule.getTimerPowerOffReceiverIntent(context);
		// RTC_WAKEUP takes wall-clock milliseconds, so the delay is added to currentTimeMillis.
		long triggerAtTime = System.currentTimeMillis() + (timing);
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
		// Newer APIs get an exact alarm that also fires in idle mode, KitKat and later get an
		// exact alarm, and older versions use plain set.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtTime, pi);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			am.setExact(AlarmManager.RTC_WAKEUP, triggerAtTime, pi);
		} else {
			am.set(AlarmManager.RTC_WAKEUP, triggerAtTime, pi);
		}
		LogUtils.verbose("asmith AlarmManager starter");
	}

	private void cancelPowerOffAlarm(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent i = ServiceLocator.VoiceServices.voiceModule.getTimerPowerOffReceiverIntent(context);
    	// FLAG_NO_CREATE returns null when no matching broadcast exists; request code 0 and the
    	// same intent identify the one setPowerOffAlarm made.
    	PendingIntent sender = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_NO_CREATE);
		if (sender != null) {
			LogUtils.verbose("asmith AlarmManager sender isNotNull cann cancel");
			am.cancel(sender);
		} else {
			LogUtils.verbose("asmith AlarmManager sender isNull cannot cancel");
		}
    }

	public void startCountdown(final Context context) {// 根据上次保存的计时状态继续倒计时
		final int type = TimerPrefs.getTimerLastPosition();// 倒计时类型
		long nowTime = System.currentTimeMillis();// 当前系统时间
		long lastTime = TimerPrefs.getTimerLastTime();// 上次计时时间
		// Type 4 measures what is left of the playing track; other types subtract the elapsed time
		// from the saved remainder. Example: 600,000 ms saved, resumed 120,000 ms later, leaves
		// 480,000.
		if (type == 4) {
			leftTime = ServiceLocator.VoiceServices.mediaPlayer.getDuration()
					- ServiceLocator.VoiceServices.mediaPlayer.getCurrentPosition();
		} else {
			leftTime = TimerPrefs.getTimerLeftTime() - (nowTime - lastTime);
		}
        if (getInstance().timer != null) {
		}
		getInstance().stopTimer();// 先停止计时
		if (leftTime > 0) {// 倒计时没结束
			// One-second delay and period. The tick runs on the Timer thread and hands its UI work
			// to the main handler.
			getInstance().setTimerParams(1000, 1000, new TickCallback() {

				@Override
				public void onTick() {
					if (type == 4) {
						leftTime = ServiceLocator.VoiceServices.mediaPlayer.getDuration()
								- ServiceLocator.VoiceServices.mediaPlayer.getCurrentPosition();
					} else {
						leftTime -= 1000;
					}
					// Minutes are not wrapped at 60: 3,725,000 ms gives "62:05".
					final String msg = String.format("%02d:%02d", leftTime / (1000 * 60), (leftTime / 1000) % 60);
					ThreadUtils.MainHandler.post(new Runnable() {
						public void run() {
							// updateLeftTime then replaces the one-second decrement with a value
							// recomputed from the prefs, so timer drift does not build up.
							LogUtils.info("TimerUtil leftTime:%d, msg:%s", leftTime, msg);
							// 重新计算剩余时间
							updateLeftTime();
							// 播放倒计时结束后关闭播放器
							if (leftTime <= 0) {
								// When time runs out, ticking stops; only non-track-end types
								// start the stop-player service.
								TimerUtil.getInstance().stopTimer();
								if (type != 4) {
									LogUtils.info("TimerUtil will run StopPlayerService now");
									ServiceLocator.HostServices.hostModule.runStopPlayerService(context);
								}
							}
							//renderer
							notifyListeners();
						}
					});
				}

			});
			tickCount++;
			getInstance().startTimer();
			// Saving the recomputed remainder with nowTime re-bases later updateLeftTime
			// calculations on this moment.
			TimerPrefs.saveTimer(nowTime, leftTime, type);
			notifyListeners();
		} else {
			notifyListeners();
			// An expired countdown resets the prefs to zeros after the listeners get the
			// non-positive leftTime.
			TimerPrefs.saveTimer(0L, 0, 0);
		}
	}

	private void applyTimer(Context context, int time, int which) {
		// 保存数据 包括上次选择的模式
		// 刷新数据和显示
		playMode = TimerPrefs.getTimerLastPosition();
		long nowTime = System.currentTimeMillis();// 当前系统时间
		// The save must come before startCountdown, which reads the selection back from
		// TimerPrefs; time is stored as the full remainder, starting now.
		if (which >= 0) {
			TimerPrefs.saveTimer(nowTime, time, which);
		}
		if (time >= 0) {
			startCountdown(context);
		} else {// 从计时状态改变到未计时状态

            if (getInstance().timer != null) {
			}
			// The negative time path: ticking stops, leftTime is zeroed, the listeners are told,
			// and the prefs are cleared.
			getInstance().stopTimer();
			this.leftTime = 0;
			notifyListeners();
			TimerPrefs.saveTimer(0L, 0, 0);
		}
	}

	/**
	 * Repeats startCountdown's formula, so each main-thread tick derives leftTime from the saved
	 * base time rather than from a counter.
	 */
	private void updateLeftTime() {
		long nowTime = System.currentTimeMillis();// 当前系统时间
		long lastTime = TimerPrefs.getTimerLastTime();// 上次计时时间
		if (TimerPrefs.getTimerLastPosition() == 4) {
			leftTime = ServiceLocator.VoiceServices.mediaPlayer.getDuration()
					- ServiceLocator.VoiceServices.mediaPlayer.getCurrentPosition();
		} else {
			leftTime = TimerPrefs.getTimerLeftTime() - (nowTime - lastTime);
		}
	}

	/**
	 * Runs on the caller's thread and passes the current leftTime, in milliseconds, to each
	 * listener in the order they were added.
	 */
	private void notifyListeners() {// 刷新剩余时间
		if (this.listeners != null) {
			for (int i = 0; i < listeners.size(); i++) {
				this.listeners.get(i).renderTimerView(leftTime);
			}
		}
	}

	/**
	 * Negative input clamps to 0. hourWidth sets the hour padding: width 2 turns 3725 into
	 * "01:02:05", width 3 gives "001:02:05". With hourWidth at or below 0, under an hour yields
	 * "MM:SS". Over 999 hours clamps to "999:59:59".
	 */
	public static String formatCountdown(int second, int hourWidth) {
		second = Math.max(0, second);
		String tpl = String.format(Locale.CHINA, "%%0%dd:%%02d:%%02d", hourWidth);
		String formatted;
		int minutes = second / 60;
        if (minutes < 60 && hourWidth <= 0) {
			second = second % 60;
			formatted = String.format(Locale.CHINA, "%02d:%02d", minutes, second);
		} else {
			int hour = minutes / 60;
			minutes = minutes % 60;
			second = second - hour * 3600 - minutes * 60;
			formatted = String.format(Locale.CHINA, tpl, hour, minutes, second);
            if (hour > 999) {
				formatted = "999:59:59";
			}
		}
		return formatted;
	}

	/**
	 * Under an hour gives 0, 1 to 99 hours gives 2, and 100 or more gives 3; for example, 7200
	 * gives 2 and 360000 gives 3.
	 */
	public static int getHourLevel(int second) {
		second = Math.max(0, second);
		int hour = second / 3600;
		return hour < 1 ? 0 : hour > 99 ? 3 : 2;
	}
}
