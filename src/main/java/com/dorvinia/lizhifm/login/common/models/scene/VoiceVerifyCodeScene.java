/*
 * Requests a voice verification code for a phone number, encrypting the number first on a
 * background thread. Both constructors store their inputs, start the thread and block up to three
 * seconds on a shared lock waiting for it. getSceneType sends the request only when an encrypted
 * phone exists and returns -1 otherwise. onResponse accepts errType 0 or 4, reads the reply and
 * always ends with the end callback. cancelTask interrupts the thread and wakes lock waiters
 * before the base cancel runs.
 */
package com.dorvinia.lizhifm.login.common.models.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.login.common.models.requests.SendVoiceVerifyCodeRequest;
import com.dorvinia.lizhifm.login.common.models.network.clientpackets.SendVoiceVerifyCodeScene;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.secret.LizhiSecret;
import java.security.SecureRandom;

public class VoiceVerifyCodeScene extends NetScene<LZUserCommonPtlbuf.ResponseSendVoiceVerifyCode>
                implements
                ResponseHandle
{
    public String encryptedParams;
    public String encryptedPhone;
    public String phoneNumber;
    public int    type;
    public int    extra;

    /**
     * This constructor leaves type and extra at their default 0, so the request goes out with type
     * 0.
     */
    public VoiceVerifyCodeScene(String phoneNumber)
    {
        this.phoneNumber = phoneNumber;
        waitForEncryption();
        setReqResp(new SendVoiceVerifyCodeRequest());
    }

    /**
     * All fields are assigned before waitForEncryption because the thread reads phoneNumber. extra
     * is stored but never read by the thread.
     */
    public VoiceVerifyCodeScene(String phoneNumber, int type, int extra)
    {
        this.phoneNumber = phoneNumber;
        this.type = type;
        this.extra = extra;
        waitForEncryption();
        setReqResp(new SendVoiceVerifyCodeRequest());
    }

    @Override
    public int getSceneType()
    {
        SendVoiceVerifyCodeScene realReq = (SendVoiceVerifyCodeScene) this.reqResp.buildRequest();
        realReq.phone = this.phoneNumber;
        // The request message carries no encrypted phone, params or extra: the phone goes as phone.
        realReq.type = this.type;
        // If encryption failed or timed out, encryptedPhone is null or blank; dispatch is skipped
        // and -1 goes back to the caller.
        if (StringUtils2.isBlankOrNull(encryptedPhone))
        {
            return -1;
        }
        return this.dispatch(this.reqResp, this);
    }

    @Override
    public void onResponse(int sessionId, int errType, int errCode, String errMsg, ITReqResp reqResp)
    {
        LogUtils.debug("onResponse netId=%s,errType=%s,errCode=%s,errMsg=%s,packet=%s", sessionId, errType, errCode,
               errMsg, reqResp);
        // errType 4 is accepted alongside 0. Any other error type skips the reply and goes
        // straight to the callback.
        if ((errType == 0 || errType == 4) && reqResp != null)
        {
            // The reply is read from this scene's own reqResp via buildResponse, not from the
            // reqResp argument, which is only checked for null.
            LZUserCommonPtlbuf.ResponseSendVoiceVerifyCode response = this.reqResp.buildResponse().response;

            if (response != null && response.hasRcode())
            {
                // Only rcode 0 logs success; every code then reaches the callback the same way.
                switch (response.getRcode())
                {
                    case 0:
                        LogUtils.debug("onResponse ITSendVoiceVerifyCodeScene success");
                        break;
                    default:
                        break;
                }
            }
        }

        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId()
    {
        return this.reqResp.getOP();
    }

    /**
     * Only the array's monitor is used, shared by the encryption thread, waitForEncryption and
     * cancelTask; its contents are never read.
     */
    private byte[] lock = new byte[1];

    /**
     * The thread is built during field initialization, before either constructor body runs, so
     * waitForEncryption can start it; it can be started only once per scene.
     */
    private Thread encryptThread = new Thread(new Runnable() {
        @Override
        public void run()
        {
            try
            {
                StringBuilder data = new StringBuilder();
                String channel = DeviceUtils2.getChannel();
                String deviceModel = DeviceUtils2.getDeviceModel();
                long pid = LizhiSecret.getEncryptPid();
                SecureRandom rand = new SecureRandom();
                StringBuilder chthA = new StringBuilder();
                chthA.append("A");
                // 65 plus nextInt(25) gives codes 65 to 89, 'A' to 'Y'. With the leading letter,
                // each tag is ten characters long.
                for (int i = 0; i < 9; i++)
                {
                    chthA.append((char) (rand.nextInt(25) + 65));
                }
                StringBuilder chthB = new StringBuilder();
                chthB.append("B");
                for (int i = 0; i < 9; i++)
                {
                    chthB.append((char) (rand.nextInt(25) + 65));
                }
                // encryptedParams becomes channel, deviceModel, pid, the A tag and the B tag,
                // joined by commas: five fields in all.
                data.append(channel).append(",").append(deviceModel).append(",").append(pid).append(",").append(chthA)
                                .append(",").append(chthB);
                encryptedParams = data.toString();
                // The fallback key string is used only when LiZhiSecretKey is null.
                encryptedPhone = LizhiSecret
                                .encryptPhone(LizhiSecret.LiZhiSecretKey != null ? LizhiSecret.LiZhiSecretKey : "uw4BDNXjWylB5FRZ7RbjsaTzcFxuyfK20iN1kI/b+ntegHZH2GYaqCNGL1ygNnU4ojltJDbEeG97kM42j4ZVgiLNse19A/mHOa1JZ3khOZL/92HtbmYTuSvS69w/En2Ew/L/Rd8zCLPz6ZVnNLrp4sHOlsLzGkU5UAn32IA6OhVStP==",
                                                chthA.toString(), chthB.toString(), phoneNumber, deviceModel,
                                                channel);
                LogUtils.error("secretText=%s", encryptedPhone);
                // The notify ends the constructor's wait early, once encryptedPhone has been set.
                synchronized (lock)
                {
                    lock.notifyAll();
                }
            } catch (Exception e)
            {
                // On any exception encryptedPhone stays null and no notify happens, so the waiter
                // runs to its three-second limit.
                LogUtils.error("ITRequestSendSMSCodeScene secret error");
            }
        }
    });

    @Override
    public void cancelTask()
    {
        // The interrupt is sent to the encryption thread, and notifyAll wakes any thread still
        // waiting on the lock.
        synchronized (lock)
        {
            if (encryptThread != null)
            {
                encryptThread.interrupt();
            }
            lock.notifyAll();
        }
        super.cancelTask();
    }

    // runs the encryption thread and waits up to 3 seconds for its result
    private void waitForEncryption()
    {
        LogUtils.debug("ITRequestSendSMSCodeScene secret encrypt");
        if (encryptThread != null)
        {
            LogUtils.debug("ITRequestSendSMSCodeScene secret encrypt start");
            encryptThread.start();
        }
        synchronized (lock)
        {
            try
            {
                // Checking encryptedPhone under the lock avoids waiting when the thread has
                // already finished. Otherwise the wait ends on notify or after 3000 ms.
                if (encryptedPhone == null)
                {
                    lock.wait(3 * 1000);
                }
            } catch (InterruptedException e)
            {
                // An interrupt of the waiting thread is only logged. Construction continues, and
                // getSceneType returns -1 if no result arrived.
                LogUtils.error(e);
            }
        }
    }

}
