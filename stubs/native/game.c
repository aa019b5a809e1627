/* Stand-in for the native library "game" (the C++ game and its engine: outside code, not rebuilt).
   It holds the CYSDKManager natives that the Java code calls; each writes what the game received
   to android.util.Log under the tag "game". */
#include <jni.h>
#include <stdio.h>

static void logGame(JNIEnv *env, const char *text)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, text));
}

JNIEXPORT void JNICALL Java_com_evveza_common_CYSDKManager_login(JNIEnv *env, jobject self, jstring userid)
{
	char text[256];
	const char *id = (*env)->GetStringUTFChars(env, userid, NULL);
	snprintf(text, sizeof text, "login %s", id);
	(*env)->ReleaseStringUTFChars(env, userid, id);
	logGame(env, text);
}

JNIEXPORT void JNICALL Java_com_evveza_common_CYSDKManager_goLogout(JNIEnv *env, jobject self)
{
	logGame(env, "goLogout");
}
