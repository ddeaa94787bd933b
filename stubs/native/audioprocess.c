/*
 * Stand-in for libaudioprocess.so, the recording and mixing effects (JNIAudioProcess: gain,
 * noise suppression, fades, volume control). It changes no sample: each processing call leaves
 * its buffer as it is, the level meter reads 0 and the headset gain is 1 (unchanged).
 */
#include <jni.h>

static jlong handles = 0;

JNIEXPORT jlong JNICALL Java_com_dorvinia_lizhifm_record_recordutilities_JNIAudioProcess_init(JNIEnv *env, jobject thiz, jint samplerate, jint channel, jint bufferFrames, jfloat AGC_FirstByteGain, jfloat SpeechGain, jfloat SpeechGain2, jboolean isLowpass, jboolean is20HzHP)
{
    return __sync_add_and_fetch(&handles, 1);
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_record_recordutilities_JNIAudioProcess_destroy(JNIEnv *env, jobject thiz, jlong objID, jint instantaneousVolume)
{
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_record_recordutilities_JNIAudioProcess_doProcessing(JNIEnv *env, jobject thiz, jlong ObjID, jshortArray BufferToChange, jint BufferSize, jint packetNum, jboolean isRecord)
{
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_record_recordutilities_JNIAudioProcess_doVoiceProcessing(JNIEnv *env, jobject thiz, jlong ObjID, jshortArray floatBufferToChangre, jint BufferSize, jboolean assortActive, jint recordId)
{
}

JNIEXPORT jfloat JNICALL Java_com_dorvinia_lizhifm_record_recordutilities_JNIAudioProcess_getCurrentVolume(JNIEnv *env, jobject thiz, jlong ObjID)
{
    return 0.0f;
}

JNIEXPORT jfloat JNICALL Java_com_dorvinia_lizhifm_record_recordutilities_JNIAudioProcess_getHeadsetChangeVolume(JNIEnv *env, jobject thiz, jlong ObjID, jint pkg)
{
    return 1.0f;
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_record_recordutilities_JNIAudioProcess_nsFlush(JNIEnv *env, jobject thiz, jlong ObjID, jint isStreaming)
{
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_record_recordutilities_JNIAudioProcess_fadeStCopy(JNIEnv *env, jobject thiz, jlong ObjID, jlong srcObjID, jint enable)
{
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_record_recordutilities_JNIAudioProcess_fadeStSave(JNIEnv *env, jobject thiz, jlong ObjID)
{
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_record_recordutilities_JNIAudioProcess_recFiFoStatus(JNIEnv *env, jobject thiz, jlong ObjID, jfloat midF, jboolean tail, jint offset)
{
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_record_recordutilities_JNIAudioProcess_setMusicVolume(JNIEnv *env, jobject thiz, jlong ObjID, jfloat volume, jint _sample, jboolean isSpeaker)
{
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_record_recordutilities_JNIAudioProcess_resetDenoise(JNIEnv *env, jobject thiz, jlong ObjID, jint bBtOn, jint bBtRoute)
{
}
