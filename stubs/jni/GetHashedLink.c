/*
 * Stand-in for the app's native link signer (libcom_renrofen_classes_GetHashedLink). It is not
 * the real one and holds no secret: it joins the imei and the index (null taken as empty).
 */
#include <jni.h>
#include <stdio.h>

static const char *chars(JNIEnv *env, jstring s)
{
	return s ? (*env)->GetStringUTFChars(env, s, NULL) : "";
}

JNIEXPORT jstring JNICALL
Java_com_renrofen_classes_GetHashedLink_getlink(JNIEnv *env, jclass cls, jstring imei, jstring index)
{
	char link[1024];
	const char *i = chars(env, imei);
	const char *x = chars(env, index);

	snprintf(link, sizeof link, "%s:%s", i, x);
	if (imei)
		(*env)->ReleaseStringUTFChars(env, imei, i);
	if (index)
		(*env)->ReleaseStringUTFChars(env, index, x);
	return (*env)->NewStringUTF(env, link);
}
