/* Stand-in for the game's native library (the C++ engine over JNI): each of GamePrompt's
   natives prints its own name through Java's System.out.println. */
#include <jni.h>

static void say(JNIEnv *env, const char *name)
{
	jclass sys = (*env)->FindClass(env, "java/lang/System");
	jfieldID outId = (*env)->GetStaticFieldID(env, sys, "out", "Ljava/io/PrintStream;");
	jobject out = (*env)->GetStaticObjectField(env, sys, outId);
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, name));
}

#define NATIVE(name) JNIEXPORT void JNICALL \
	Java_com_dalrolio_defender_GamePrompt_##name(JNIEnv *env, jclass cls) { say(env, #name); }

NATIVE(doRateCallBack)
NATIVE(doLuckyCallBack)
NATIVE(doShowPayLoadingView)
NATIVE(doHidePayLoadingView)
NATIVE(doAddStoneLucky)
NATIVE(doAddStoneRate)
