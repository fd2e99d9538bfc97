// native-lib: the backend's addresses, request parameter names, auth header and JSON key names
// that the app's Java code asks for through its native methods. BACKEND_URL is a build setting
// (pom.xml, backend.url): the address of the backend, here the stub server on this machine.
#include <jni.h>

#ifndef BACKEND_URL
#define BACKEND_URL "http://127.0.0.1:18765"
#endif

#define NATIVE_STRING(cls, name, value) \
    extern "C" JNIEXPORT jstring JNICALL Java_com_pribera_ramadanvideostatus_##cls##_##name(JNIEnv *env, jobject) { \
        return env->NewStringUTF(value); \
    }

// IslamicMySplashActivity: the config (categories, ad ids, links, in-house ads)
NATIVE_STRING(IslamicMySplashActivity, configurl, BACKEND_URL "/config")

// IslamicMainActivity: the keys of each category object
NATIVE_STRING(IslamicMainActivity, stringcatid, "cat_id")
NATIVE_STRING(IslamicMainActivity, stringcatname, "cat_name")
NATIVE_STRING(IslamicMainActivity, stringimageurl, "cat_image")
NATIVE_STRING(IslamicMainActivity, ads, "ads")

// IslamicListVideoAct: the videos of a subcategory (POST, with the auth header)
NATIVE_STRING(IslamicListVideoAct, url, BACKEND_URL "/videos")
NATIVE_STRING(IslamicListVideoAct, auth, "Authorization")
NATIVE_STRING(IslamicListVideoAct, authkey, "Key ramadanvideostatus")
NATIVE_STRING(IslamicListVideoAct, cat, "category")
NATIVE_STRING(IslamicListVideoAct, catkey, "ramadan")
NATIVE_STRING(IslamicListVideoAct, subcat, "subcategory")

// Task/IslamicVideoClicktask: the click report
NATIVE_STRING(Task_IslamicVideoClicktask, adclickurl, BACKEND_URL "/click")
