/* Stands in for the phone's audio output: keeps the device settings and plays nothing. */
#include <jni.h>

static int sampleRate, framesPerBuffer;

JNIEXPORT void JNICALL Java_brabelio_worklads_MyApp_InitSound(JNIEnv *env, jclass cls, jint rate, jint frames)
{
    sampleRate = rate;
    framesPerBuffer = frames;
}

JNIEXPORT void JNICALL Java_brabelio_worklads_MyApp_LoadSounds(JNIEnv *env, jclass cls, jobject assets)
{
}

JNIEXPORT void JNICALL Java_brabelio_worklads_MyApp_PlaySound(JNIEnv *env, jclass cls, jint sound, jint audio)
{
}

JNIEXPORT jboolean JNICALL Java_brabelio_worklads_MyApp_IsNotPlaying(JNIEnv *env, jclass cls, jint sound)
{
    return JNI_TRUE;
}
