/* Stand-in for the game engine bitmagelib (not rebuilt): each native method logs its name and arguments through android.util.Log (tag "bitmagelib") and returns 0. */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static void logLine(JNIEnv *env, const char *text)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
	jstring tag = (*env)->NewStringUTF(env, "bitmagelib");
	jstring msg = (*env)->NewStringUTF(env, text);
	(*env)->CallStaticIntMethod(env, log, d, tag, msg);
}

#define LOG(...) do { char line[256]; snprintf(line, sizeof line, __VA_ARGS__); logLine(env, line); } while (0)

JNIEXPORT jint JNICALL Java_com_pelrotro_bladezkg_nativeStart(JNIEnv *env, jclass c, jint mode)
{ LOG("nativeStart(%d)", mode); return 0; }

JNIEXPORT void JNICALL Java_com_pelrotro_bladezkg_nativeString(JNIEnv *env, jclass c, jint i, jbyteArray buffer)
{
	char text[128] = {0};
	jsize n = (*env)->GetArrayLength(env, buffer);
	(*env)->GetByteArrayRegion(env, buffer, 0, n < 127 ? n : 127, (jbyte *)text);
	LOG("nativeString(%d,%s)", i, text);
}

JNIEXPORT void JNICALL Java_com_pelrotro_bladezkg_nativeGetFreeCoin(JNIEnv *env, jclass c, jint point)
{ LOG("nativeGetFreeCoin(%d)", point); }

JNIEXPORT void JNICALL Java_com_pelrotro_GameRenderer_nativeInit(JNIEnv *env, jclass c)
{ LOG("nativeInit()"); }

JNIEXPORT void JNICALL Java_com_pelrotro_GameRenderer_nativeResize(JNIEnv *env, jclass c, jint w, jint h)
{ LOG("nativeResize(%d,%d)", w, h); }

JNIEXPORT void JNICALL Java_com_pelrotro_GameRenderer_nativeRender(JNIEnv *env, jclass c)
{ LOG("nativeRender()"); }

JNIEXPORT void JNICALL Java_com_pelrotro_GameRenderer_nativePause(JNIEnv *env, jclass c, jint flag, jint num)
{ LOG("nativePause(%d,%d)", flag, num); }

JNIEXPORT void JNICALL Java_com_pelrotro_GameRenderer_nativeItemResult(JNIEnv *env, jclass c, jint result, jint select)
{ LOG("nativeItemResult(%d,%d)", result, select); }

JNIEXPORT void JNICALL Java_com_pelrotro_GameRenderer_nativeVungleAdEnd(JNIEnv *env, jclass c)
{ LOG("nativeVungleAdEnd()"); }

JNIEXPORT void JNICALL Java_com_pelrotro_GameRenderer_nativeUnityAdsEnd(JNIEnv *env, jclass c)
{ LOG("nativeUnityAdsEnd()"); }

JNIEXPORT void JNICALL Java_com_pelrotro_GameRenderer_nativeGoogleServicesCallback(JNIEnv *env, jclass c, jint which, jint value)
{ LOG("nativeGoogleServicesCallback(%d,%d)", which, value); }

JNIEXPORT void JNICALL Java_com_pelrotro_DemoGLSurfaceView_nativeTouch(JNIEnv *env, jclass c, jint a1, jfloat x1, jfloat y1, jint a2, jfloat x2, jfloat y2)
{ LOG("nativeTouch(%d,%g,%g,%d,%g,%g)", a1, x1, y1, a2, x2, y2); }
