// Stand-in for the engine's native library: a JNI bridge binding every native method of the project to one Java dispatcher.
// JNI_OnLoad registers each method listed by didesignshim.Shim.natives() to a libffi closure, which boxes the arguments,
// calls Shim.dispatch(owner, name, sig, self, args), unboxes the result and leaves a dispatcher exception pending.
#include <jni.h>
#include <ffi.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define SHIM_CLASS "didesignshim/Shim"
#define STATIC_MODIFIER 8
/* One bound native: codes[0] is the return type, codes[1..n] the parameter types (L for any reference). */
typedef struct {
    jclass owner;
    jstring name, sig;
    int is_static, n;
    char *codes;
    ffi_cif cif;
    ffi_type *atypes[];
} Bind;

static const char CODES[] = "ZBCSIJFD";
static const char *const BOXES[] = { "java/lang/Boolean", "java/lang/Byte", "java/lang/Character",
    "java/lang/Short", "java/lang/Integer", "java/lang/Long", "java/lang/Float", "java/lang/Double" };
static ffi_type *const FFI_TYPES[] = { &ffi_type_uint8, &ffi_type_sint8, &ffi_type_uint16, &ffi_type_sint16,
    &ffi_type_sint32, &ffi_type_sint64, &ffi_type_float, &ffi_type_double };
static jclass shim, object, boxes[8];
static jmethodID valueOf[8], booleanValue, charValue, longValue, doubleValue;
static jmethodID dispatchId, jniSignatureId, nativesId, declaringClassId, nameId, modifiersId;

static int kind(char c) {
    return strchr(CODES, c) - CODES;
}
static ffi_type *ffiType(char c) {
    return c == 'V' ? &ffi_type_void : c == 'L' ? &ffi_type_pointer : FFI_TYPES[kind(c)];
}

/* The code of the type at *p in a JNI signature; advances *p past it. */
static char typeCode(const char **p) {
    const char *s = *p;
    while (*s == '[')
        s++;
    if (*s == 'L')
        s = strchr(s, ';');
    char c = (s != *p) ? 'L' : *s;
    *p = s + 1;
    return c;
}

static void handler(ffi_cif *cif, void *ret, void **args, void *data) {
    Bind *b = data;
    JNIEnv *env = *(JNIEnv **)args[0];
    jobject self = b->is_static ? NULL : *(jobject *)args[1], res = NULL;
    jlong l = 0;
    jdouble d = 0;
    char r = b->codes[0];
    int i = 0;
    if ((*env)->PushLocalFrame(env, b->n + 8) == 0) {
        jobjectArray arr = (*env)->NewObjectArray(env, b->n, object, NULL);
        for (; arr != NULL && i < b->n; i++) {
            char c = b->codes[i + 1];
            jobject o;
            jvalue v;
            if (c == 'L') {
                o = *(jobject *)args[i + 2];
            } else {
                memset(&v, 0, sizeof v);
                memcpy(&v, args[i + 2], b->atypes[i + 2]->size);
                o = (*env)->CallStaticObjectMethodA(env, boxes[kind(c)], valueOf[kind(c)], &v);
                if ((*env)->ExceptionCheck(env))
                    break;
            }
            (*env)->SetObjectArrayElement(env, arr, i, o);
        }
        if (arr != NULL && i == b->n) {
            res = (*env)->CallStaticObjectMethod(env, shim, dispatchId, b->owner, b->name, b->sig, self, arr);
            if (!(*env)->ExceptionCheck(env)) {
                switch (r) {
                case 'V': case 'L': break;
                case 'Z': l = (*env)->CallBooleanMethod(env, res, booleanValue); break;
                case 'C': l = (*env)->CallCharMethod(env, res, charValue); break;
                case 'F': case 'D': d = (*env)->CallDoubleMethod(env, res, doubleValue); break;
                default: l = (*env)->CallLongMethod(env, res, longValue); break;
                }
            }
        }
        res = (*env)->PopLocalFrame(env, ((*env)->ExceptionCheck(env) || r != 'L') ? NULL : res);
    }
    switch (r) {
    case 'Z': *(ffi_arg *)ret = (jboolean)l; break;
    case 'C': *(ffi_arg *)ret = (jchar)l; break;
    case 'B': *(ffi_sarg *)ret = (jbyte)l; break;
    case 'S': *(ffi_sarg *)ret = (jshort)l; break;
    case 'I': *(ffi_sarg *)ret = (jint)l; break;
    case 'J': *(jlong *)ret = l; break;
    case 'F': *(jfloat *)ret = (jfloat)d; break;
    case 'D': *(jdouble *)ret = d; break;
    case 'L': *(jobject *)ret = res; break;
    }
}

/* Registers one java.lang.reflect.Method to a new closure; false on failure. */
static int bind(JNIEnv *env, jobject m) {
    jclass owner = (*env)->CallObjectMethod(env, m, declaringClassId);
    jstring name = (*env)->ExceptionCheck(env) ? NULL : (*env)->CallObjectMethod(env, m, nameId);
    jint mods = (*env)->ExceptionCheck(env) ? 0 : (*env)->CallIntMethod(env, m, modifiersId);
    jstring sig = (*env)->ExceptionCheck(env) ? NULL : (*env)->CallStaticObjectMethod(env, shim, jniSignatureId, m);
    if ((*env)->ExceptionCheck(env) || owner == NULL || name == NULL || sig == NULL)
        return 0;
    const char *cname = (*env)->GetStringUTFChars(env, name, NULL);
    const char *csig = cname == NULL ? NULL : (*env)->GetStringUTFChars(env, sig, NULL);
    int ok = 0;
    if (csig != NULL) {
        char codes[258];
        const char *p = csig + 1;
        int n = 0;
        while (*p != ')')
            codes[1 + n++] = typeCode(&p);
        p++;
        codes[0] = typeCode(&p);
        codes[n + 1] = 0;
        Bind *b = calloc(1, sizeof *b + (n + 2) * sizeof(ffi_type *));
        void *code = NULL;
        ffi_closure *cl = ffi_closure_alloc(sizeof(ffi_closure), &code);
        if (b != NULL && cl != NULL && (b->codes = strdup(codes)) != NULL) {
            b->owner = (*env)->NewGlobalRef(env, owner);
            b->name = (*env)->NewGlobalRef(env, name);
            b->sig = (*env)->NewGlobalRef(env, sig);
            b->is_static = (mods & STATIC_MODIFIER) != 0;
            b->n = n;
            b->atypes[0] = b->atypes[1] = &ffi_type_pointer;
            for (int i = 0; i < n; i++)
                b->atypes[i + 2] = ffiType(codes[i + 1]);
            JNINativeMethod nm = { (char *)cname, (char *)csig, code };
            ok = b->owner != NULL && b->name != NULL && b->sig != NULL
                && ffi_prep_cif(&b->cif, FFI_DEFAULT_ABI, n + 2, ffiType(codes[0]), b->atypes) == FFI_OK
                && ffi_prep_closure_loc(cl, &b->cif, handler, b, code) == FFI_OK
                && (*env)->RegisterNatives(env, owner, &nm, 1) == 0;
        }
        (*env)->ReleaseStringUTFChars(env, sig, csig);
    }
    if (cname != NULL)
        (*env)->ReleaseStringUTFChars(env, name, cname);
    return ok;
}

static jclass globalClass(JNIEnv *env, const char *name) {
    jclass c = (*env)->FindClass(env, name);
    return c == NULL ? NULL : (*env)->NewGlobalRef(env, c);
}

/* Caches the classes and method ids; false (mostly with an exception pending) on failure. */
static int init(JNIEnv *env) {
    char sig[32];
    jclass number = (*env)->FindClass(env, "java/lang/Number");
    jclass method = number == NULL ? NULL : (*env)->FindClass(env, "java/lang/reflect/Method");
    if (method == NULL || (shim = globalClass(env, SHIM_CLASS)) == NULL
            || (object = globalClass(env, "java/lang/Object")) == NULL)
        return 0;
    for (int k = 0; k < 8; k++) {
        snprintf(sig, sizeof sig, "(%c)L%s;", CODES[k], BOXES[k]);
        if ((boxes[k] = globalClass(env, BOXES[k])) == NULL
                || (valueOf[k] = (*env)->GetStaticMethodID(env, boxes[k], "valueOf", sig)) == NULL)
            return 0;
    }
    return (booleanValue = (*env)->GetMethodID(env, boxes[0], "booleanValue", "()Z")) != NULL
        && (charValue = (*env)->GetMethodID(env, boxes[2], "charValue", "()C")) != NULL
        && (longValue = (*env)->GetMethodID(env, number, "longValue", "()J")) != NULL
        && (doubleValue = (*env)->GetMethodID(env, number, "doubleValue", "()D")) != NULL
        && (declaringClassId = (*env)->GetMethodID(env, method, "getDeclaringClass", "()Ljava/lang/Class;")) != NULL
        && (nameId = (*env)->GetMethodID(env, method, "getName", "()Ljava/lang/String;")) != NULL
        && (modifiersId = (*env)->GetMethodID(env, method, "getModifiers", "()I")) != NULL
        && (nativesId = (*env)->GetStaticMethodID(env, shim, "natives", "()[Ljava/lang/reflect/Method;")) != NULL
        && (jniSignatureId = (*env)->GetStaticMethodID(env, shim, "jniSignature",
            "(Ljava/lang/reflect/Method;)Ljava/lang/String;")) != NULL
        && (dispatchId = (*env)->GetStaticMethodID(env, shim, "dispatch", "(Ljava/lang/Class;Ljava/lang/String;"
            "Ljava/lang/String;Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;")) != NULL;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    JNIEnv *env;
    if ((*vm)->GetEnv(vm, (void **)&env, JNI_VERSION_1_8) != JNI_OK || (*env)->PushLocalFrame(env, 32) != 0)
        return JNI_ERR;
    int ok = init(env);
    jobjectArray all = ok ? (*env)->CallStaticObjectMethod(env, shim, nativesId) : NULL;
    ok = !(*env)->ExceptionCheck(env) && all != NULL;
    jsize count = ok ? (*env)->GetArrayLength(env, all) : 0;
    for (jsize i = 0; ok && i < count; i++) {
        if ((ok = (*env)->PushLocalFrame(env, 16) == 0)) {
            ok = bind(env, (*env)->GetObjectArrayElement(env, all, i));
            (*env)->PopLocalFrame(env, NULL);
        }
    }
    jclass error = ok || (*env)->ExceptionCheck(env) ? NULL : (*env)->FindClass(env, "java/lang/LinkageError");
    if (error != NULL)
        (*env)->ThrowNew(env, error, "didesignshim: bind failed");
    (*env)->PopLocalFrame(env, NULL);
    return ok ? JNI_VERSION_1_8 : JNI_ERR;
}
