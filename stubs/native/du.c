/*
 * Stand-in for the app's native file scanner behind com.tencent.transfer.tool.ScanFile (libdu.so).
 * nativeScanPaths(minBytes, skipDirs, extensions, roots, dupeOn) walks every root directory
 * recursively (symbolic links are not followed), skipping the directories in skipDirs, and puts the
 * full path of each regular file of at least minBytes whose extension is in extensions (no dot,
 * any case) into the list that the scan's caller reads: the ArrayList field of the object that the
 * ScanFile's callback belongs to. The list is created if it is null. dupeOn is not used.
 */
#include <jni.h>
#include <dirent.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/stat.h>

typedef struct {
    JNIEnv *env;
    jobject list;
    jmethodID add;
    long long minBytes;
    char **exts;
    int extCount;
    char **skips;
    int skipCount;
} Scan;

static char **to_c_strings(JNIEnv *env, jobjectArray array, int *count)
{
    int i, n = array ? (*env)->GetArrayLength(env, array) : 0;
    char **out = calloc(n + 1, sizeof(char *));
    *count = 0;
    for (i = 0; i < n; i++) {
        jstring s = (jstring) (*env)->GetObjectArrayElement(env, array, i);
        if (s != NULL) {
            const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
            size_t len = strlen(chars);
            out[*count] = strdup(chars);
            /* a trailing slash is dropped so that paths compare and join the same way */
            while (len > 1 && out[*count][len - 1] == '/') {
                out[*count][--len] = 0;
            }
            (*count)++;
            (*env)->ReleaseStringUTFChars(env, s, chars);
            (*env)->DeleteLocalRef(env, s);
        }
    }
    return out;
}

static void free_strings(char **strings, int count)
{
    int i;
    for (i = 0; i < count; i++) {
        free(strings[i]);
    }
    free(strings);
}

static int wanted(const Scan *scan, const char *name, long long size)
{
    const char *dot = strrchr(name, '.');
    int i;
    if (size < scan->minBytes || dot == NULL) {
        return 0;
    }
    for (i = 0; i < scan->extCount; i++) {
        if (strcasecmp(dot + 1, scan->exts[i]) == 0) {
            return 1;
        }
    }
    return 0;
}

static void walk(Scan *scan, const char *dir)
{
    DIR *d;
    struct dirent *entry;
    int i;
    for (i = 0; i < scan->skipCount; i++) {
        if (strcmp(dir, scan->skips[i]) == 0) {
            return;
        }
    }
    d = opendir(dir);
    if (d == NULL) {
        return;
    }
    while ((entry = readdir(d)) != NULL) {
        struct stat st;
        char *path;
        if (strcmp(entry->d_name, ".") == 0 || strcmp(entry->d_name, "..") == 0) {
            continue;
        }
        path = malloc(strlen(dir) + strlen(entry->d_name) + 2);
        strcpy(path, dir);
        if (strcmp(dir, "/") != 0) {
            strcat(path, "/");
        }
        strcat(path, entry->d_name);
        if (lstat(path, &st) == 0) {
            if (S_ISDIR(st.st_mode)) {
                walk(scan, path);
            } else if (S_ISREG(st.st_mode) && wanted(scan, entry->d_name, (long long) st.st_size)) {
                jstring s = (*scan->env)->NewStringUTF(scan->env, path);
                (*scan->env)->CallBooleanMethod(scan->env, scan->list, scan->add, s);
                (*scan->env)->DeleteLocalRef(scan->env, s);
            }
        }
        free(path);
    }
    closedir(d);
}

/* The first non-static, non-null object field of obj. */
static jobject first_object_field(JNIEnv *env, jobject obj, jclass type, jfieldID *found)
{
    jclass classClass = (*env)->FindClass(env, "java/lang/Class");
    jclass fieldClass = (*env)->FindClass(env, "java/lang/reflect/Field");
    jmethodID getFields = (*env)->GetMethodID(env, classClass, "getDeclaredFields", "()[Ljava/lang/reflect/Field;");
    jmethodID getType = (*env)->GetMethodID(env, fieldClass, "getType", "()Ljava/lang/Class;");
    jmethodID getModifiers = (*env)->GetMethodID(env, fieldClass, "getModifiers", "()I");
    jmethodID isPrimitive = (*env)->GetMethodID(env, classClass, "isPrimitive", "()Z");
    jobjectArray fields = (jobjectArray) (*env)->CallObjectMethod(env, (*env)->GetObjectClass(env, obj), getFields);
    int i, n = (*env)->GetArrayLength(env, fields);
    for (i = 0; i < n; i++) {
        jobject field = (*env)->GetObjectArrayElement(env, fields, i);
        jclass fieldType = (jclass) (*env)->CallObjectMethod(env, field, getType);
        if (((*env)->CallIntMethod(env, field, getModifiers) & 8) == 0
                && !(*env)->CallBooleanMethod(env, fieldType, isPrimitive)
                && (type == NULL || (*env)->IsSameObject(env, fieldType, type))) {
            jfieldID id = (*env)->FromReflectedField(env, field);
            jobject value = (*env)->GetObjectField(env, obj, id);
            if (value != NULL || type != NULL) {
                *found = id;
                return value;
            }
        }
    }
    *found = NULL;
    return NULL;
}

JNIEXPORT void JNICALL Java_com_tencent_transfer_tool_ScanFile_nativeScanPaths(JNIEnv *env, jobject thiz,
        jlong minBytes, jobjectArray skipDirs, jobjectArray extensions, jobjectArray roots, jboolean dupeOn)
{
    jclass listClass = (*env)->FindClass(env, "java/util/ArrayList");
    jfieldID callbackId = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, thiz), "callback",
                                             "Lcom/tencent/transfer/tool/Marker;");
    jobject callback = (*env)->GetObjectField(env, thiz, callbackId);
    jobject owner, list;
    jfieldID ownerId, listId;
    Scan scan;
    int i, rootCount;
    char **rootPaths;

    if (callback == NULL) {
        return;
    }
    owner = first_object_field(env, callback, NULL, &ownerId);
    if (owner == NULL) {
        return;
    }
    list = first_object_field(env, owner, listClass, &listId);
    if (listId == NULL) {
        return;
    }
    if (list == NULL) {
        list = (*env)->NewObject(env, listClass, (*env)->GetMethodID(env, listClass, "<init>", "()V"));
        (*env)->SetObjectField(env, owner, listId, list);
    }
    scan.env = env;
    scan.list = list;
    scan.add = (*env)->GetMethodID(env, listClass, "add", "(Ljava/lang/Object;)Z");
    scan.minBytes = (long long) minBytes;
    scan.exts = to_c_strings(env, extensions, &scan.extCount);
    scan.skips = to_c_strings(env, skipDirs, &scan.skipCount);
    rootPaths = to_c_strings(env, roots, &rootCount);
    for (i = 0; i < rootCount; i++) {
        walk(&scan, rootPaths[i]);
    }
    free_strings(rootPaths, rootCount);
    free_strings(scan.exts, scan.extCount);
    free_strings(scan.skips, scan.skipCount);
}
