/*
 * Stand-in for libresample.so, the sample-rate converter (JNIResample). It converts nothing:
 * doSRC copies the input samples through, as many as both buffers hold.
 */
#include <jni.h>

static jlong handles = 0;

JNIEXPORT jlong JNICALL Java_com_dorvinia_lizhifm_record_recordutilities_JNIResample_srcInit(JNIEnv *env, jobject thiz, jdouble inRate, jdouble outRate, jint nchannels, jint quality)
{
    return __sync_add_and_fetch(&handles, 1);
}

JNIEXPORT jint JNICALL Java_com_dorvinia_lizhifm_record_recordutilities_JNIResample_doSRC(JNIEnv *env, jobject thiz, jlong handle, jshortArray inBuffer, jshortArray outBuffer, jint inLength, jint outLength)
{
    jint count = inLength < outLength ? inLength : outLength;
    jshort *in = (*env)->GetShortArrayElements(env, inBuffer, NULL);
    (*env)->SetShortArrayRegion(env, outBuffer, 0, count, in);
    (*env)->ReleaseShortArrayElements(env, inBuffer, in, JNI_ABORT);
    return count;
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_record_recordutilities_JNIResample_srcDelete(JNIEnv *env, jobject thiz, jlong handle)
{
}
