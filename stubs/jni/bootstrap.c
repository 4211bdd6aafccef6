/*
 * Stand-in for the native bootstrap library that Titanium's build generates for a module:
 * RedlaserBootstrap.bootstrap() calls in here, and it registers the module's bindings.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_ti_redlaser_RedlaserBootstrap_nativeBootstrap(JNIEnv *env, jobject self)
{
	jclass bindings = (*env)->FindClass(env, "ti/redlaser/redlaserGeneratedBindings");
	if (bindings == NULL) {
		return;
	}
	jmethodID init = (*env)->GetStaticMethodID(env, bindings, "init", "()V");
	if (init != NULL) {
		(*env)->CallStaticVoidMethod(env, bindings, init);
	}
}
