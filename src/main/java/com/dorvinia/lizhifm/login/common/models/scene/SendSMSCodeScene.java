/*
 * Requests an SMS verification code for a phone number after first encrypting that number on a
 * background thread. The constructor stores the number and type, starts the thread and blocks on a
 * shared lock for up to three seconds until the thread reports back. getSceneType builds the
 * request and dispatches it only if the encrypted phone is non-blank; otherwise it returns -1 and
 * sends nothing. cancelTask interrupts the thread and wakes lock waiters before the base cancel
 * runs.
 */
package com.dorvinia.lizhifm.login.common.models.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.login.common.models.requests.SendSmsCodeRequest;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.secret.LizhiSecret;
import java.security.SecureRandom;

public class SendSMSCodeScene extends NetScene<LZUserCommonPtlbuf.ResponseSendSMSCode>
                implements
                ResponseHandle
{
    public String phoneNumber;
    public String encryptedPhone;
    public String encryptedParams;
    public int    type;
    public int    extra;

    /**
     * phoneNumber must be assigned before waitForEncryption because the thread reads it. The
     * thread already exists at this point, since field initializers run before the constructor
     * body.
     */
    public SendSMSCodeScene(String phoneNumber, int type)
    {
        this.phoneNumber = phoneNumber;
        this.type = type;
        waitForEncryption();
        setReqResp(new SendSmsCodeRequest());
    }

    public SendSMSCodeScene(String phoneNumber, int type, int extra)
    {
        // extra is set only after encryption has finished or timed out; the encryption thread
        // never reads it.
        this(phoneNumber, type);
        this.extra = extra;
    }

    @Override
    public int getSceneType()
    {
        com.dorvinia.lizhifm.login.common.models.network.clientpackets.SendSmsCodeScene realReq = (com.dorvinia.lizhifm.login.common.models.network.clientpackets.SendSmsCodeScene) this.reqResp.buildRequest();
        realReq.phone = this.phoneNumber;
        // The request message carries no encrypted phone, params or extra: the phone goes as phone.
        realReq.type = this.type;
        // A blank encryptedPhone means the thread failed, timed out or was interrupted; returning
        // -1 skips dispatch, so nothing is sent.
        if (StringUtils2.isBlankOrNull(encryptedPhone))
        {
            return -1;
        }
        return this.dispatch(this.reqResp, this);
    }

    @Override
    public int getCmdId()
    {
        return this.reqResp.getOP();
    }

    @Override
    public void onResponse(int sessionId, int errType, int errCode, String errMsg, ITReqResp reqResp)
    {
        // The typed reply is read only after a transport-level success with a packet; the end
        // callback below runs for every outcome.
        if (errType == 0 && reqResp != null)
        {
            LZUserCommonPtlbuf.ResponseSendSMSCode res = ((com.dorvinia.lizhifm.login.common.models.scene2.SendSmsCodeScene) reqResp.getResponse()).response;
            if (res != null)
            {
            }
        }
        endCallback.end(errType, errCode, errMsg, this);
    }

    /**
     * This one-byte array serves only as a monitor, shared by the encryption thread,
     * waitForEncryption and cancelTask.
     */
    private byte[] lock = new byte[1];

    /**
     * One thread is created per scene as a field. A Thread can be started only once, and
     * waitForEncryption starts it from the constructor.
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
                // nextInt(25) yields 0 to 24, so adding 65 gives 'A' through 'Y'. With the leading
                // A, the tag is ten characters, the A followed by nine random letters.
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
                // The params string joins five comma-separated values: channel, device model, pid,
                // the A tag and the B tag.
                data.append(channel).append(",").append(deviceModel).append(",").append(pid).append(",").append(chthA)
                                .append(",").append(chthB);
                encryptedParams = data.toString();
                // The built-in key string is used only when LiZhiSecretKey is null. The two random
                // tags, the phone, the model and the channel are encrypted along with it.
                encryptedPhone = LizhiSecret
                                .encryptPhone(LizhiSecret.LiZhiSecretKey != null ? LizhiSecret.LiZhiSecretKey : "uw4BDNXjWylB5FRZ7RbjsaTzcFxuyfK20iN1kI/b+ntegHZH2GYaqCNGL1ygNnU4ojltJDbEeG97kM42j4ZVgiLNse19A/mHOa1JZ3khOZL/92HtbmYTuSvS69w/En2Ew/L/Rd8zCLPz6ZVnNLrp4sHOlsLzGkU5UAn32IA6OhVStP==",
                                                chthA.toString(), chthB.toString(), phoneNumber, deviceModel,
                                                channel);
                LogUtils.error("secretText=%s", encryptedPhone);
                // The notify ends the constructor's wait as soon as encryptedPhone is set, instead
                // of at the three-second limit.
                synchronized (lock)
                {
                    lock.notifyAll();
                }
            } catch (Exception e)
            {
                // Any exception leaves encryptedPhone null and skips the notify, so the
                // constructor waits out the full three seconds and getSceneType later returns -1.
                LogUtils.error("ITRequestSendSMSCodeScene secret error");
            }
        }
    });

    @Override
    public void cancelTask()
    {
        // The interrupt targets the encryption thread, and notifyAll under the lock wakes any
        // thread still waiting on it.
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
                // If the thread finished before the lock was taken, the wait is skipped. Otherwise
                // the wait ends on notify, after 3000 ms, or on an interrupt of the calling
                // thread, which is only logged.
                if (encryptedPhone == null)
                {
                    lock.wait(3 * 1000);
                }
            } catch (InterruptedException e)
            {
                LogUtils.error(e);
            }
        }
    }
}
