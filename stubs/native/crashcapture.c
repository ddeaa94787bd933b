/*
 * Stand-in for libcrashcapture.so, the native crash handler (JNICrashCapture). It installs no
 * signal handler and captures nothing.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_sdk_platformtools_JNICrashCapture_initial(JNIEnv *env, jclass clazz, jstring cpuAbi)
{
}
