/*
 * Collects SDK settings through a Builder and applies them globally with initAdhoc. build()
 * rejects a missing context or an empty app key. The private constructor copies the builder's
 * values and keeps only the application context. initAdhoc writes them in order into shared static
 * fields and singletons: context and app key first, then the provider address derived from the
 * package name, preferences, report switches, crash reporting, the client key, custom parameters
 * and debug logging.
 */
package com.fentenor.config;

import android.content.Context;
import android.text.TextUtils;

import com.fentenor.CrashReporter;
import com.fentenor.CustomDataStore;
import com.fentenor.PrefsHelper;
import com.fentenor.PrefsStore;
import com.fentenor.ProviderInfo;
import com.fentenor.ReportSwitches;
import com.fentenor.SdkLogger;
import com.fentenor.adhocsdk.AdhocTracker;

import java.util.HashMap;

/**
 * <pre>
 *  对Adhoc的基本配置。需要主动调用启动SDK。
 * 	这里只介绍核心的API。
 * 
 * 	使用示范:
 * 	AdhocConfig build = new AdhocConfig.Builder().context(AdhocTest.this)
 * 				.enableDebugAssist(true).appKey("appkey").clientId("demo")
 * 				.reportWifi().reportCrash().reportImmediately().build();
 * 		if(build != null ){
 * 			AdhocConfig.initAdhoc(build);
 *     }
 * </pre>
 */
public class AdhocConfig {
	private Context context;
	private String appKey;
	/**
	 * 是否是多进程
	 */
	private boolean multiProcess;
	private HashMap<String, String> customParams;
	private String clientId;
	// 是否上报Crash
	private boolean crashReport;
	// 是否Wi-Fi上报
	private boolean wifiReport;
	// 是否立即上报
	private boolean reportImmediately;

	private boolean debug;
	
	private boolean clientIdSet;

	private AdhocConfig(Builder builder) {
		// Keeping the application context means passing an Activity to the builder does not tie
		// this config to that activity's lifetime.
		this.context = builder.mContext.getApplicationContext();
		this.appKey = builder.mAppKey;
		// The map is shared with the builder, so further addCustom calls on the same builder also
		// change this config.
		this.customParams = builder.mCustom;
		this.clientId = builder.mClientId;
		this.crashReport = builder.mCrashReport;
		this.wifiReport = builder.mWifiReport;
		this.reportImmediately = builder.reportImmediately;
		this.debug = builder.mDebug;
		this.clientIdSet = builder.mIsSetClientId;
		this.multiProcess = builder.mIsMultiProcess;
	}

	public static boolean initAdhoc(AdhocConfig config) {
		// If clientId() was called with null or an empty string, nothing is initialized and false
		// is returned. If clientId() was never called, a null client id is passed on.
		if (config.clientIdSet && TextUtils.isEmpty(config.getClientId())) {
			return false;
		}
		// This must come first, because the following lines read AdhocTracker.sAdhocContext.
		AdhocTracker.sAdhocContext = config.getContext();
		AdhocTracker.APPKEY = config.getAppKey();
		ProviderInfo.authority = AdhocTracker.sAdhocContext.getPackageName()
				+ ".adhoc_provider";
		ProviderInfo.contentUri = "content://" + ProviderInfo.authority;
		PrefsHelper.init(AdhocTracker.sAdhocContext,config.isMultiProcess());
		// PrefsStore is initialized only in single-process mode, but resolveClientKey below is
		// called in both modes.
		if (!config.isMultiProcess()) {
			PrefsStore.init(AdhocTracker.sAdhocContext);
		}
		ReportSwitches.setWifiReport(config.isWifiReport());
		ReportSwitches.setReportImmediately(config.isReportImmediately());
		CrashReporter.getInstance().setEnabled(config.isCrashReport());
		PrefsStore.resolveClientKey(config.getClientId());
		CustomDataStore.getInstance(AdhocTracker.sAdhocContext).setCustomParams(
				config.getCustomParams());
		SdkLogger.setDebugEnabled(config.isDebug());
		return true;
	}

	private String getAppKey() {
		return appKey;
	}

	private String getClientId() {
		return clientId;
	}

	private HashMap<String, String> getCustomParams() {
		return customParams;
	}

	private boolean isCrashReport() {
		return crashReport;
	}

	private boolean isWifiReport() {
		return wifiReport;
	}

	private boolean isReportImmediately() {
		return reportImmediately;
	}
	/**
	 * 是否处于Debug
	 * @return
	 * 				true or false
	 */
	private boolean isDebug() {
		return debug;
	}

	public Context getContext() {
		return context;
	}

	public boolean isMultiProcess() {
		return multiProcess;
	}

	public static class Builder {
		private Context mContext;
		private boolean mIsSetClientId;
		private boolean mIsMultiProcess;
		private String mAppKey;
		private String mClientId;
		private boolean mWifiReport;
		private boolean mCrashReport;
		private boolean mDebug;
		private boolean reportImmediately;
		private HashMap<String, String> mCustom = new HashMap<String, String>();

		public Builder addCustom(String key, String value) {
			// A repeated key replaces the earlier value.
			mCustom.put(key, value);
			return this;
		}

		public Builder appKey(String appKey) {
			if (appKey != null) {
				// A null argument leaves the previous key unchanged. A key made only of spaces
				// becomes empty after trimming, so build() then throws.
				mAppKey = appKey.trim();
			}
			return this;
		}

		public AdhocConfig build() {
			if (mContext == null) {
				// build() throws instead of returning null, so a caller never receives a null
				// config.
				throw new IllegalArgumentException(
						"Context must be not empty!");
			}
			if (TextUtils.isEmpty(mAppKey)) {
				throw new IllegalArgumentException(
						"Appkey must be not empty.");
			}
			return new AdhocConfig(this);
		}

		public Builder clientId(String clientId) {
			this.mClientId = clientId;
			// The flag is set even for a null or empty id, which makes initAdhoc return false.
			this.mIsSetClientId = true;
			return this;
		}

		public Builder context(Context context) {
			this.mContext = context;
			return this;
		}

		/**
		 * enableDebugAssist 方法用于配置是否启用Debug模式。
		 * @param enabled
		 * 					true(启用), false(不启用)
		 * @return
		 * 		Builder
		 */
		public Builder enableDebugAssist(boolean enabled) {
			// The value is applied to SdkLogger when initAdhoc runs.
			this.mDebug = enabled;
			return this;
		}
		/**
		 * 启用Crash上报
		 * @return
		 * 		Builder
		 */
		public Builder reportCrash() {
			mCrashReport = true;
			return this;
		}
		/**
		 * 立即上报
		 * @return
		 * 		Builder
		 */
		public Builder reportImmediately() {
			this.reportImmediately = true;
			return this;
		}
		/**
		 * 启用Wi-Fi上报
		 * @return
		 * 	  Builder
		 */
		public Builder reportWifi() {
			mWifiReport = true;
			return this;
		}
		/**
		 * 开启多进程支持
		 * @return
		 * 			Builder
		 */
		public Builder supportMultiProcess() {
			// With this option set, initAdhoc skips PrefsStore.init and passes true to
			// PrefsHelper.init.
			this.mIsMultiProcess = true;
			return this;
		}

	}

}
