/*
 * Stand-in for libdecoder.so, the FFmpeg-based audio codecs: file decoding (JNIFFmpegDecoder,
 * JNIFFmpegStream), AAC encoding (JNIAACEncode), resampling (JNIFFmpegResampler), pitch
 * (JNISoundTouch) and the native media player (MediaDecoder). Nothing is decoded or encoded:
 * readers give silence for the length asked, a decoded file reports a length of 0 (its end),
 * with the app's PCM format (44100 Hz, two channels); the encoder takes 1024 samples a channel
 * and gives each call's samples back as its frame of bytes, uncompressed; resampling and pitch
 * pass their samples through; the player keeps its play state and position, and plays nothing.
 */
#include <jni.h>
#include <string.h>

#define SLOTS 256

static jlong handles = 0;
/* Samples given by each decoder, and each player's position (ms) and play state, by handle. */
static jlong positions[SLOTS];
static jboolean playing[SLOTS];

static jlong next_handle(void)
{
    jlong handle = __sync_add_and_fetch(&handles, 1);
    positions[handle % SLOTS] = 0;
    playing[handle % SLOTS] = JNI_FALSE;
    return handle;
}

JNIEXPORT jlong JNICALL Java_com_dorvinia_lizhifm_record_recordutilities_JNIFFmpegDecoder_initdecoder(JNIEnv *env, jobject thiz, jstring path, jint sampleCount, jobject type)
{
    return next_handle();
}

JNIEXPORT jint JNICALL Java_com_dorvinia_lizhifm_record_recordutilities_JNIFFmpegDecoder_readFFSamples(JNIEnv *env, jobject thiz, jlong handle, jshortArray buf, jint len)
{
    jshort *samples = (*env)->GetShortArrayElements(env, buf, NULL);
    memset(samples, 0, (size_t) len * sizeof(jshort));
    (*env)->ReleaseShortArrayElements(env, buf, samples, 0);
    positions[handle % SLOTS] += len;
    return len;
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_record_recordutilities_JNIFFmpegDecoder_skipSamples(JNIEnv *env, jobject thiz, jlong handle, jlong samples)
{
    positions[handle % SLOTS] += samples;
}

JNIEXPORT jint JNICALL Java_com_dorvinia_lizhifm_record_recordutilities_JNIFFmpegDecoder_getFFSampleRate(JNIEnv *env, jobject thiz, jlong handle)
{
    return 44100;
}

JNIEXPORT jint JNICALL Java_com_dorvinia_lizhifm_record_recordutilities_JNIFFmpegDecoder_getNumChannels(JNIEnv *env, jobject thiz, jlong handle)
{
    return 2;
}

JNIEXPORT jlong JNICALL Java_com_dorvinia_lizhifm_record_recordutilities_JNIFFmpegDecoder_getLength(JNIEnv *env, jobject thiz, jlong handle)
{
    return 0;
}

JNIEXPORT jlong JNICALL Java_com_dorvinia_lizhifm_record_recordutilities_JNIFFmpegDecoder_getPosition(JNIEnv *env, jobject thiz, jlong handle)
{
    return positions[handle % SLOTS];
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_record_recordutilities_JNIFFmpegDecoder_decoderDestroy(JNIEnv *env, jobject thiz, jlong handle)
{
}

/* param[0]: the input size in bytes, an AAC frame's 1024 samples of each channel. */
JNIEXPORT jlong JNICALL Java_com_dorvinia_lizhifm_record_recordutilities_JNIAACEncode_init(JNIEnv *env, jobject thiz, jint channels, jint sampleRate, jint bitRate, jintArray param)
{
    jint inputSize = 1024 * channels * (jint) sizeof(jshort);
    (*env)->SetIntArrayRegion(env, param, 0, 1, &inputSize);
    return next_handle();
}

/* One frame a call: the bytes of the samples given, as they come. */
JNIEXPORT jbyteArray JNICALL Java_com_dorvinia_lizhifm_record_recordutilities_JNIAACEncode_encode(JNIEnv *env, jobject thiz, jlong handle, jshortArray pcm, jint length)
{
    jint count = (*env)->GetArrayLength(env, pcm);
    jbyteArray frame;
    jshort *samples;
    if (length < count) {
        count = length;
    }
    frame = (*env)->NewByteArray(env, count * (jint) sizeof(jshort));
    samples = (*env)->GetShortArrayElements(env, pcm, NULL);
    (*env)->SetByteArrayRegion(env, frame, 0, count * (jint) sizeof(jshort), (jbyte *) samples);
    (*env)->ReleaseShortArrayElements(env, pcm, samples, JNI_ABORT);
    return frame;
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_record_recordutilities_JNIAACEncode_destroy(JNIEnv *env, jobject thiz, jlong handle)
{
}

JNIEXPORT jlong JNICALL Java_com_dorvinia_lizhifm_record_recordutilities_JNIFFmpegResampler_openFFResampler(JNIEnv *env, jobject thiz, jint des_nb_samples, jint des_sample_rate, jint des_channel, jint des_bits, jint src_channel, jint src_sample_rate, jint src_bits)
{
    return next_handle();
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_record_recordutilities_JNIFFmpegResampler_releaseFFResampler(JNIEnv *env, jobject thiz, jlong ResamplerObj)
{
}

/* Copies the source bytes through, as many as both arrays hold; gives the count. */
JNIEXPORT jint JNICALL Java_com_dorvinia_lizhifm_record_recordutilities_JNIFFmpegResampler_proFFResampler(JNIEnv *env, jobject thiz, jlong ResamplerObj, jbyteArray src, jbyteArray des)
{
    jint srcLength = (*env)->GetArrayLength(env, src);
    jint desLength = (*env)->GetArrayLength(env, des);
    jint count = srcLength < desLength ? srcLength : desLength;
    jbyte *bytes = (*env)->GetByteArrayElements(env, src, NULL);
    (*env)->SetByteArrayRegion(env, des, 0, count, bytes);
    (*env)->ReleaseByteArrayElements(env, src, bytes, JNI_ABORT);
    return count;
}

JNIEXPORT jlong JNICALL Java_com_dorvinia_lizhifm_record_recordutilities_JNIFFmpegStream_open(JNIEnv *env, jobject thiz, jstring path)
{
    return next_handle();
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_record_recordutilities_JNIFFmpegStream_skip(JNIEnv *env, jobject thiz, jlong handle, jlong positionMs)
{
}

JNIEXPORT jint JNICALL Java_com_dorvinia_lizhifm_record_recordutilities_JNIFFmpegStream_read(JNIEnv *env, jobject thiz, jlong handle, jbyteArray buffer, jint length)
{
    jbyte *bytes = (*env)->GetByteArrayElements(env, buffer, NULL);
    memset(bytes, 0, (size_t) length);
    (*env)->ReleaseByteArrayElements(env, buffer, bytes, 0);
    return length;
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_record_recordutilities_JNIFFmpegStream_destroy(JNIEnv *env, jobject thiz, jlong handle)
{
}

JNIEXPORT jlong JNICALL Java_com_dorvinia_lizhifm_record_recordutilities_JNISoundTouch_init(JNIEnv *env, jobject thiz, jint streamID, jint channels)
{
    return next_handle();
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_record_recordutilities_JNISoundTouch_release(JNIEnv *env, jobject thiz, jlong streamID)
{
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_record_recordutilities_JNISoundTouch_setPitchSemiTones(JNIEnv *env, jobject thiz, jlong streamID, jint step)
{
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_record_recordutilities_JNISoundTouch_setPitch(JNIEnv *env, jobject thiz, jlong streamID, jfloat step)
{
}

JNIEXPORT jint JNICALL Java_com_dorvinia_lizhifm_record_recordutilities_JNISoundTouch_process(JNIEnv *env, jobject thiz, jlong streamID, jshortArray samples, jint len)
{
    return len;
}

JNIEXPORT jlong JNICALL Java_com_dorvinia_lizhifm_mediaplayer_MediaDecoder_initMediaPlayer(JNIEnv *env, jobject thiz, jstring sourcePath, jlong startPosition)
{
    jlong handle = next_handle();
    positions[handle % SLOTS] = startPosition;
    return handle;
}

JNIEXPORT jboolean JNICALL Java_com_dorvinia_lizhifm_mediaplayer_MediaDecoder_startMediaPlay(JNIEnv *env, jobject thiz, jlong playerPtr)
{
    playing[playerPtr % SLOTS] = JNI_TRUE;
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_mediaplayer_MediaDecoder_setMediaVolume(JNIEnv *env, jobject thiz, jlong mPlayer, jfloat volume)
{
}

JNIEXPORT jboolean JNICALL Java_com_dorvinia_lizhifm_mediaplayer_MediaDecoder_isMediaPlaying(JNIEnv *env, jobject thiz, jlong mPlayer)
{
    return playing[mPlayer % SLOTS];
}

JNIEXPORT jlong JNICALL Java_com_dorvinia_lizhifm_mediaplayer_MediaDecoder_getMediaPosition(JNIEnv *env, jobject thiz, jlong mPlayer)
{
    return positions[mPlayer % SLOTS];
}

JNIEXPORT jlong JNICALL Java_com_dorvinia_lizhifm_mediaplayer_MediaDecoder_getMediaDuration(JNIEnv *env, jobject thiz, jlong mPlayer)
{
    return 0;
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_mediaplayer_MediaDecoder_setMediaSpeed(JNIEnv *env, jobject thiz, jlong mPlayer, jfloat speedTempo)
{
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_mediaplayer_MediaDecoder_seekMediaPlayer(JNIEnv *env, jobject thiz, jlong seek, jlong position)
{
    positions[seek % SLOTS] = position;
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_mediaplayer_MediaDecoder_pauseMediaPlay(JNIEnv *env, jobject thiz, jlong mPlayer)
{
    playing[mPlayer % SLOTS] = JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_mediaplayer_MediaDecoder_stopMediaPlay(JNIEnv *env, jobject thiz, jlong mPlayer)
{
    playing[mPlayer % SLOTS] = JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_mediaplayer_MediaDecoder_releaseMediaPlay(JNIEnv *env, jobject thiz, jlong mPlayer)
{
    playing[mPlayer % SLOTS] = JNI_FALSE;
}
