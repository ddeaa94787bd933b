/*
 * Stand-in for libencoder.so, which the player service and the start-up tasks load beside
 * audioprocess, decoder and resample. No Java class of the tree binds a native method to it:
 * it only has to load.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    return JNI_VERSION_1_6;
}
