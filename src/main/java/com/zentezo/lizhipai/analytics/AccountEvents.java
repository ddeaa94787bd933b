/*
 * Sends account registration, profile-setup and login analytics events without blocking the
 * caller. Every method posts an anonymous Runnable to the shared ThreadExecutor.ASYNC executor and
 * returns at once. The Runnable either reports a bare event name through
 * AnalyticsReporter.reportEvent, or builds a JSON payload with a new EventParamsBuilder and passes
 * its string to reportEventWithData. Any exception thrown while building or reporting is caught
 * inside the Runnable and logged through LogUtils, so a failed report never reaches the caller. No
 * state is kept between calls, so the methods impose no call order.
 */
package com.zentezo.lizhipai.analytics;

import android.support.annotation.NonNull;

import com.dorvinia.lizhifm.common.base.analytics.AnalyticsReporter;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

public class AccountEvents {

    /**
     * 注册页曝光
     */
    public static void reportRegisterExposure() {
        // Posting to the executor moves the report off the calling thread, so the method returns
        // before the event is sent and gives no sign of success or failure.
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                // The try sits inside run() rather than around execute(), because the work happens
                // later on the executor's thread, where the caller could not catch it.
                try {
                    AnalyticsReporter.reportEvent("EVENT_ACCOUNT_REGISTER_EXPOSURE");
                } catch (Exception e) {
                    // Catching Exception covers the checked exceptions declared by the builder's
                    // put methods as well as runtime failures in the reporter.
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 点击输入手机号的入口
     */
    public static void reportRegisterEnterPhoneClick() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEvent("EVENT_ACCOUNT_REGISTER_ENTERPHONE_CLICK");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 点击输入验证码的入口
     */
    public static void reportRegisterEnterCodeClick() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEvent("EVENT_ACCOUNT_REGISTER_ENTERCODE_CLICK");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    public static void reportGetVerifyCodeClick(final String phoneNumber) {
        // phoneNumber is final so that the anonymous Runnable can capture it.
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The payload holds one key, phoneNumber; the builder turns a null number into
                    // an empty string, so the key is present even when no number was given.
                    AnalyticsReporter.reportEventWithData("EVENT_ACCOUNT_REGISTER_GETVERIFICODE_CLICK", new EventParamsBuilder()
                            .putPhoneNumber(phoneNumber)
                            .toJsonString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 重新获取验证码
     */
    public static void reportResendCodeClick(final String phoneNumber) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Same payload shape as reportGetVerifyCodeClick; only the event name differs,
                    // so both carry the phoneNumber key under the same null rule.
                    AnalyticsReporter.reportEventWithData("EVENT_ACCOUNT_REGISTER_RESENTCODE_CLICK",
                            new EventParamsBuilder()
                                    .putPhoneNumber(phoneNumber)
                                    .toJsonString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 点击下一步
     */
    public static void reportRegisterNextClick() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Bare events like this one send only the event name, with no payload string.
                    AnalyticsReporter.reportEvent("EVENT_ACCOUNT_REGISTER_NEXT_CLICK");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 注册下一步的结果
     */
    public static void reportRegisterNextResult(final int result) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // result is sent as a JSON number exactly as passed; nothing here gives
                    // particular values a meaning, so result 0 is reported as 0.
                    AnalyticsReporter.reportEventWithData("EVENT_ACCOUNT_REGISTER_NEXT_RESULT",
                            new EventParamsBuilder()
                                    .putResult(result)
                                    .toJsonString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 注册资料页曝光
     */
    public static void reportProfileExposure() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // From this event on, every method in this class adds registerType with the
                    // fixed value phone, the only registration type the builder can write.
                    AnalyticsReporter.reportEventWithData("EVENT_ACCOUNT_REGISTER_PROFILE_EXPOSURE",
                            new EventParamsBuilder()
                                    .putRegisterTypePhone()
                                    .toJsonString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 点击上传头像
     */
    public static void reportUploadAvatarClick() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEventWithData("EVENT_ACCOUNT_USERINFO_UPLOADAVATAR_CLICK",
                            new EventParamsBuilder()
                                    .putRegisterTypePhone()
                                    .toJsonString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 点击输入用户名入口
     */
    public static void reportInputNameClick() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEventWithData("EVENT_ACCOUNT_USERINFO_INPUTNAME_CLICK",
                            new EventParamsBuilder()
                                    .putRegisterTypePhone()
                                    .toJsonString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 点击性别选择
     */
    public static void reportGenderOptionsClick(final boolean label) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Example: label true yields registerType phone and label male; false yields
                    // label female, a string rather than a JSON boolean.
                    AnalyticsReporter.reportEventWithData("EVENT_ACCOUNT_USERINFO_GENDEROPTIONS_CLICK",
                            new EventParamsBuilder()
                                    .putRegisterTypePhone()
                                    .putLabel(label)
                                    .toJsonString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 点击资料页返回
     */
    public static void reportProfileBackClick() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The back click carries the same registerType-only payload as the profile
                    // exposure, so the two events differ only by name.
                    AnalyticsReporter.reportEventWithData("EVENT_ACCOUNT_USERINFO_PROFILE_BACK_CLICK",
                            new EventParamsBuilder()
                                    .putRegisterTypePhone()
                                    .toJsonString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 点击注册成功
     */
    public static void reportRegisterSuccessClick() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEventWithData("EVENT_ACCOUNT_REGISTER_SUCCESS_CLICK",
                            new EventParamsBuilder()
                                    .putRegisterTypePhone()
                                    .toJsonString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 登录结果
     */
    public static void reportLoginSuccessResult(final int result, @NonNull final String type) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Three keys are written: registerType phone, result as an integer, and type
                    // as passed; for result 1 and type x the payload holds registerType phone,
                    // result 1 and type x. The NonNull annotation on type is a lint hint only and
                    // is not enforced at runtime.
                    AnalyticsReporter.reportEventWithData("EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                            new EventParamsBuilder()
                                    .putRegisterTypePhone()
                                    .putResult(result)
                                    .putType(type)
                                    .toJsonString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }
}
