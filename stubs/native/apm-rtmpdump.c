/*
 * Stand-in for libapm-rtmpdump.so, the live-audio engine: RTMP playback (JNIRtmpDump) and push
 * (JNIRtmpSenderEngine), the OpenSL ES recorder (JNIOpenslesRecord), the sound console and voice
 * effects (JNISoundConsole, JNIAudioASMR, JNIReverbEngine, JNIChannelVocoder, JNIRubberband,
 * JNIEqualizer, JNIWhiffmicDetection) and the voice-call mixer (LiveBroadcastVoiceConnectData).
 * No stream is opened, nothing is recorded or sent and no effect is applied: a stream read gives
 * a frame of silence (4096 bytes, paced as 16-bit stereo at 44100 Hz), a push reports each packet
 * as sent, effects leave their samples as they are (or copy them to the output buffer), and the
 * call mixer keeps the music switch and volume it is given.
 */
#include <jni.h>
#include <unistd.h>

#define FRAME_BYTES 4096
#define FRAME_MICROS 23220

static jlong handles = 0;
static jboolean musicOn = JNI_FALSE;
static jfloat musicVolumeSet = 0.0f;

static jlong next_handle(void)
{
    return __sync_add_and_fetch(&handles, 1);
}

/* Copies count samples (as many as both arrays hold) from one array to the other; gives the count. */
static jint copy_samples(JNIEnv *env, jshortArray from, jshortArray to, jint count)
{
    jint fromLength = (*env)->GetArrayLength(env, from);
    jint toLength = (*env)->GetArrayLength(env, to);
    if (count > fromLength) {
        count = fromLength;
    }
    if (count > toLength) {
        count = toLength;
    }
    jshort *samples = (*env)->GetShortArrayElements(env, from, NULL);
    (*env)->SetShortArrayRegion(env, to, 0, count, samples);
    (*env)->ReleaseShortArrayElements(env, from, samples, JNI_ABORT);
    return count;
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_livebroadcast_LiveBroadcastVoiceConnectData_initLZSoundConsole(JNIEnv *env, jclass clazz)
{
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_livebroadcast_LiveBroadcastVoiceConnectData_setLZSoundConsoleType(JNIEnv *env, jclass clazz, jint type, jstring path)
{
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_livebroadcast_LiveBroadcastVoiceConnectData_setLZVocoderStrength(JNIEnv *env, jclass clazz, jfloat rate)
{
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_livebroadcast_LiveBroadcastVoiceConnectData_releaseLZSoundConsole(JNIEnv *env, jclass clazz)
{
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_livebroadcast_LiveBroadcastVoiceConnectData_agoraRegisterObserver(JNIEnv *env, jclass clazz, jlong observerPtr)
{
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_livebroadcast_LiveBroadcastVoiceConnectData_setSingDecoder(JNIEnv *env, jclass clazz, jstring musicPath, jint volume)
{
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_livebroadcast_LiveBroadcastVoiceConnectData_setSingMusicVolume(JNIEnv *env, jclass clazz, jfloat musicVolume)
{
    musicVolumeSet = musicVolume;
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_livebroadcast_LiveBroadcastVoiceConnectData_setSingVoiceVolume(JNIEnv *env, jclass clazz, jfloat voiceVolume)
{
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_livebroadcast_LiveBroadcastVoiceConnectData_setSingMusicOn(JNIEnv *env, jclass clazz, jboolean isMusicOn)
{
    musicOn = isMusicOn;
}

JNIEXPORT jlong JNICALL Java_com_dorvinia_lizhifm_livebroadcast_LiveBroadcastVoiceConnectData_getSingMusicDuration(JNIEnv *env, jclass clazz)
{
    return 0;
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_livebroadcast_LiveBroadcastVoiceConnectData_setSingMusicPosition(JNIEnv *env, jclass clazz, jlong pos)
{
}

JNIEXPORT jboolean JNICALL Java_com_dorvinia_lizhifm_livebroadcast_LiveBroadcastVoiceConnectData_getSingMusicOn(JNIEnv *env, jclass clazz)
{
    return musicOn;
}

JNIEXPORT jfloat JNICALL Java_com_dorvinia_lizhifm_livebroadcast_LiveBroadcastVoiceConnectData_getSingMusicVolume(JNIEnv *env, jclass clazz)
{
    return musicVolumeSet;
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_livebroadcast_LiveBroadcastVoiceConnectData_setMusicPitchSemiTonesOpen(JNIEnv *env, jclass clazz, jboolean isMusicPitchSemiTonesIsOpen)
{
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_livebroadcast_LiveBroadcastVoiceConnectData_setMusicPitchSemiTones(JNIEnv *env, jclass clazz, jint semiTones)
{
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_livebroadcast_LiveBroadcastVoiceConnectData_setSingEffectDecoder(JNIEnv *env, jclass clazz, jstring musicPath, jint volume)
{
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_livebroadcast_LiveBroadcastVoiceConnectData_setSingEffectOn(JNIEnv *env, jclass clazz, jboolean isEffectOn)
{
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_livebroadcast_LiveBroadcastVoiceConnectData_muteAgoraLocalVoice(JNIEnv *env, jclass clazz, jboolean mute)
{
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_livebroadcast_LiveBroadcastVoiceConnectData_agoraUploadMusic4Visitor(JNIEnv *env, jclass clazz, jshortArray data, jint len)
{
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_livebroadcast_LiveBroadcastVoiceConnectData_agoraUploadMusicRelease(JNIEnv *env, jclass clazz)
{
}

JNIEXPORT jlong JNICALL Java_com_dorvinia_lizhifm_soundconsole_JNISoundConsole_init(JNIEnv *env, jobject thiz, jint sampleRate, jint channelCount, jint frameLen)
{
    return next_handle();
}

JNIEXPORT jint JNICALL Java_com_dorvinia_lizhifm_soundconsole_JNISoundConsole_getGender(JNIEnv *env, jobject thiz, jlong handle, jshortArray inSamples, jint inLen)
{
    return 0;
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_soundconsole_JNISoundConsole_setType(JNIEnv *env, jobject thiz, jlong handle, jint type, jstring modelPath)
{
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_soundconsole_JNISoundConsole_setStrength(JNIEnv *env, jobject thiz, jlong handle, jfloat pitch)
{
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_soundconsole_JNISoundConsole_process(JNIEnv *env, jobject thiz, jlong handle, jshortArray inSamples, jint inLen, jshortArray outSamples, jintArray outLenArr)
{
    jint count = copy_samples(env, inSamples, outSamples, inLen);
    (*env)->SetIntArrayRegion(env, outLenArr, 0, 1, &count);
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_soundconsole_JNISoundConsole_release(JNIEnv *env, jobject thiz, jlong handle)
{
}

JNIEXPORT jlong JNICALL Java_com_dorvinia_lizhifm_liveutilities_JNIAudioASMR_init(JNIEnv *env, jobject thiz, jint sampleRate)
{
    return next_handle();
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_liveutilities_JNIAudioASMR_process(JNIEnv *env, jobject thiz, jlong handle, jshortArray input, jint len, jshortArray output)
{
    copy_samples(env, input, output, len);
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_liveutilities_JNIAudioASMR_setDiraction(JNIEnv *env, jobject thiz, jlong handle, jint direction)
{
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_liveutilities_JNIAudioASMR_setDistance(JNIEnv *env, jobject thiz, jlong handle, jfloat distance)
{
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_liveutilities_JNIAudioASMR_setRotate(JNIEnv *env, jobject thiz, jlong handle, jboolean enable, jboolean clockwise)
{
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_liveutilities_JNIAudioASMR_release(JNIEnv *env, jobject thiz, jlong handle)
{
}

JNIEXPORT jlong JNICALL Java_com_dorvinia_lizhifm_liveutilities_JNIReverbEngine_init(JNIEnv *env, jobject thiz, jint frameLen, jfloatArray params)
{
    return next_handle();
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_liveutilities_JNIReverbEngine_setScense(JNIEnv *env, jobject thiz, jlong handle, jint scene, jfloatArray params)
{
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_liveutilities_JNIReverbEngine_process(JNIEnv *env, jobject thiz, jlong handle, jshortArray samples, jint len)
{
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_liveutilities_JNIReverbEngine_release(JNIEnv *env, jobject thiz, jlong handle)
{
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_liveutilities_JNIRtmpDump_setRTMPTheadListener(JNIEnv *env, jobject thiz, jobject listener)
{
}

JNIEXPORT jint JNICALL Java_com_dorvinia_lizhifm_liveutilities_JNIRtmpDump_rtmpInit(JNIEnv *env, jobject thiz, jstring url)
{
    return 0;
}

JNIEXPORT jbyteArray JNICALL Java_com_dorvinia_lizhifm_liveutilities_JNIRtmpDump_rtmpRead(JNIEnv *env, jobject thiz)
{
    usleep(FRAME_MICROS);
    return (*env)->NewByteArray(env, FRAME_BYTES);
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_liveutilities_JNIRtmpDump_rtmpRelease(JNIEnv *env, jobject thiz)
{
}

JNIEXPORT jlong JNICALL Java_com_dorvinia_lizhifm_liveutilities_JNIChannelVocoder_init(JNIEnv *env, jobject thiz)
{
    return next_handle();
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_liveutilities_JNIChannelVocoder_setStyle(JNIEnv *env, jobject thiz, jlong handle, jobject type, jstring styleName)
{
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_liveutilities_JNIChannelVocoder_setStrength(JNIEnv *env, jobject thiz, jlong handle, jfloat strength)
{
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_liveutilities_JNIChannelVocoder_process(JNIEnv *env, jobject thiz, jlong handle, jshortArray samples, jint len)
{
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_liveutilities_JNIChannelVocoder_release(JNIEnv *env, jobject thiz, jlong handle)
{
}

JNIEXPORT jlong JNICALL Java_com_dorvinia_lizhifm_liveutilities_JNIRtmpSenderEngine_rtmpSendAlloc(JNIEnv *env, jobject thiz)
{
    return next_handle();
}

JNIEXPORT jboolean JNICALL Java_com_dorvinia_lizhifm_liveutilities_JNIRtmpSenderEngine_rtmpSendInit(JNIEnv *env, jobject thiz, jlong handle, jstring url)
{
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL Java_com_dorvinia_lizhifm_liveutilities_JNIRtmpSenderEngine_rtmpSendPro(JNIEnv *env, jobject thiz, jlong handle, jbyteArray data, jint size)
{
    return size;
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_liveutilities_JNIRtmpSenderEngine_sendSynchronInfo(JNIEnv *env, jobject thiz, jlong handle, jbyteArray data, jint size)
{
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_liveutilities_JNIRtmpSenderEngine_rtmpSendRelease(JNIEnv *env, jobject thiz, jlong handle)
{
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_liveutilities_JNIOpenslesRecord_setOpenslesRecordListener(JNIEnv *env, jobject thiz, jobject listener)
{
}

JNIEXPORT jlong JNICALL Java_com_dorvinia_lizhifm_liveutilities_JNIOpenslesRecord_openRecord(JNIEnv *env, jobject thiz, jint audioSource, jint sampleRate)
{
    return next_handle();
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_liveutilities_JNIOpenslesRecord_playdata(JNIEnv *env, jobject thiz, jlong handle, jshortArray data, jint len)
{
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_liveutilities_JNIOpenslesRecord_releaseRecord(JNIEnv *env, jobject thiz, jlong handle)
{
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_liveutilities_JNIWhiffmicDetection_init(JNIEnv *env, jobject thiz, jint samplesPerFrame)
{
}

JNIEXPORT jint JNICALL Java_com_dorvinia_lizhifm_liveutilities_JNIWhiffmicDetection_process(JNIEnv *env, jobject thiz, jshortArray samples, jint len)
{
    return 0;
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_liveutilities_JNIWhiffmicDetection_release(JNIEnv *env, jobject thiz)
{
}

JNIEXPORT jlong JNICALL Java_com_dorvinia_lizhifm_liveutilities_JNIRubberband_init(JNIEnv *env, jobject thiz, jint sampleRate, jint channels, jfloat pitch, jfloat tempo)
{
    return next_handle();
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_liveutilities_JNIRubberband_setPitch(JNIEnv *env, jobject thiz, jlong handle, jfloat pitch)
{
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_liveutilities_JNIRubberband_proc(JNIEnv *env, jobject thiz, jlong handle, jshortArray samples, jint len)
{
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_liveutilities_JNIRubberband_release(JNIEnv *env, jobject thiz, jlong handle)
{
}

JNIEXPORT jlong JNICALL Java_com_dorvinia_lizhifm_liveutilities_JNIEqualizer_init(JNIEnv *env, jobject thiz, jint sampleRate, jint frameSize, jint style, jfloatArray params)
{
    return next_handle();
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_liveutilities_JNIEqualizer_setStyle(JNIEnv *env, jobject thiz, jlong handle, jint style, jfloatArray params)
{
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_liveutilities_JNIEqualizer_process(JNIEnv *env, jobject thiz, jlong handle, jshortArray samples, jint len)
{
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_liveutilities_JNIEqualizer_release(JNIEnv *env, jobject thiz, jlong handle)
{
}
