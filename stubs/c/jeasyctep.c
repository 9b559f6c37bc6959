/* Stand-in for the native library jeasyctep (libjeasyctep.so), which binds com.rensalio.jctep to the
 * payment terminals and can't be had here. This is its C half: each native method that a public
 * call of com.rensalio.jctep reaches is one line below that forwards to a static method of the Java
 * half, com.rensalio.jctep.JeasyctepStandIn (stubs/java), which plays the library and its terminal.
 * C does only what Java can't: NewObject on the private CppProxy(long) constructors, and running
 * the listeners' callbacks on a native thread attached to the JVM.
 * The prototypes come from `javac -h` (gcc -include), so a wrong type here fails the build. */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>

/* Run r.run() on a new native thread attached to the JVM as "jeasyctep". */
typedef struct { JavaVM *vm; jobject r; } Job;
static void *job_main(void *p) {
  Job *j = p; JNIEnv *e;
  JavaVMAttachArgs a = { JNI_VERSION_1_8, "jeasyctep", NULL };
  if ((*j->vm)->AttachCurrentThread(j->vm, (void **)&e, &a) == JNI_OK) {
    /* no FindClass here (it would use the system class loader): the method comes from the object */
    (*e)->CallVoidMethod(e, j->r, (*e)->GetMethodID(e, (*e)->GetObjectClass(e, j->r), "run", "()V"));
    if ((*e)->ExceptionCheck(e)) (*e)->ExceptionDescribe(e);
    (*e)->DeleteGlobalRef(e, j->r);
    (*j->vm)->DetachCurrentThread(j->vm);
  }
  free(j); return NULL;
}
JNIEXPORT void JNICALL Java_com_rensalio_jctep_JeasyctepStandIn_onNativeThread(JNIEnv *e, jclass c, jobject r) {
  Job *j = malloc(sizeof *j); pthread_t t;
  (*e)->GetJavaVM(e, &j->vm); j->r = (*e)->NewGlobalRef(e, r);
  if (pthread_create(&t, NULL, job_main, j) == 0) pthread_detach(t);
}
/* NewObject on the private (J)V constructor of a CppProxy class. */
JNIEXPORT jobject JNICALL Java_com_rensalio_jctep_JeasyctepStandIn_newProxy(JNIEnv *e, jclass c, jclass proxy, jlong ref) {
  jmethodID init = (*e)->GetMethodID(e, proxy, "<init>", "(J)V");
  return init ? (*e)->NewObject(e, proxy, init, ref) : NULL;
}

/* The Java half, found through the loader of the class whose native runs first. */
static jclass B;
static jclass backend(JNIEnv *e) {
  if (!B) { jclass c = (*e)->FindClass(e, "com/rensalio/jctep/JeasyctepStandIn"); if (c) B = (*e)->NewGlobalRef(e, c); }
  return B;
}
/* JeasyctepStandIn.find("Class$CppProxy.native_m") -> the static method that implements it */
static jmethodID find(JNIEnv *e, const char *javaName) {
  if (!backend(e)) return NULL;
  jmethodID f = (*e)->GetStaticMethodID(e, B, "find", "(Ljava/lang/String;)Ljava/lang/reflect/Method;");
  jobject m = f ? (*e)->CallStaticObjectMethod(e, B, f, (*e)->NewStringUTF(e, javaName)) : NULL;
  return (*e)->ExceptionCheck(e) ? NULL : (*e)->FromReflectedMethod(e, m); /* NULL: the exception is thrown on return */
}
typedef jobject Object_t; typedef jint Int_t; typedef jlong Long_t; typedef jboolean Boolean_t;
typedef jdouble Double_t; typedef void Void_t;

/* P(t1,t2,..) -> ", t1 x2, t2 x1"  A(t1,t2,..) -> ", x2, x1"  (0..30 arguments) */
#define N_(_,a1,a2,a3,a4,a5,a6,a7,a8,a9,a10,a11,a12,a13,a14,a15,a16,a17,a18,a19,a20,a21,a22,a23,a24,a25,a26,a27,a28,a29,a30,n,...) n
#define N(...) N_(_, ##__VA_ARGS__, 30,29,28,27,26,25,24,23,22,21,20,19,18,17,16,15,14,13,12,11,10,9,8,7,6,5,4,3,2,1,0)
#define CAT(a,b) CAT_(a,b)
#define CAT_(a,b) a##b
#define P(...) CAT(P, N(__VA_ARGS__))(__VA_ARGS__)
#define A(...) CAT(A, N(__VA_ARGS__))
#define P0()
#define P1(t) , t x1
#define P2(t,...) , t x2 P1(__VA_ARGS__)
#define P3(t,...) , t x3 P2(__VA_ARGS__)
#define P4(t,...) , t x4 P3(__VA_ARGS__)
#define P5(t,...) , t x5 P4(__VA_ARGS__)
#define P6(t,...) , t x6 P5(__VA_ARGS__)
#define P7(t,...) , t x7 P6(__VA_ARGS__)
#define P8(t,...) , t x8 P7(__VA_ARGS__)
#define P9(t,...) , t x9 P8(__VA_ARGS__)
#define P10(t,...) , t x10 P9(__VA_ARGS__)
#define P11(t,...) , t x11 P10(__VA_ARGS__)
#define P12(t,...) , t x12 P11(__VA_ARGS__)
#define P13(t,...) , t x13 P12(__VA_ARGS__)
#define P14(t,...) , t x14 P13(__VA_ARGS__)
#define P15(t,...) , t x15 P14(__VA_ARGS__)
#define P16(t,...) , t x16 P15(__VA_ARGS__)
#define P17(t,...) , t x17 P16(__VA_ARGS__)
#define P18(t,...) , t x18 P17(__VA_ARGS__)
#define P19(t,...) , t x19 P18(__VA_ARGS__)
#define P20(t,...) , t x20 P19(__VA_ARGS__)
#define P21(t,...) , t x21 P20(__VA_ARGS__)
#define P22(t,...) , t x22 P21(__VA_ARGS__)
#define P23(t,...) , t x23 P22(__VA_ARGS__)
#define P24(t,...) , t x24 P23(__VA_ARGS__)
#define P25(t,...) , t x25 P24(__VA_ARGS__)
#define P26(t,...) , t x26 P25(__VA_ARGS__)
#define P27(t,...) , t x27 P26(__VA_ARGS__)
#define P28(t,...) , t x28 P27(__VA_ARGS__)
#define P29(t,...) , t x29 P28(__VA_ARGS__)
#define P30(t,...) , t x30 P29(__VA_ARGS__)
#define A0
#define A1 , x1
#define A2 , x2 A1
#define A3 , x3 A2
#define A4 , x4 A3
#define A5 , x5 A4
#define A6 , x6 A5
#define A7 , x7 A6
#define A8 , x8 A7
#define A9 , x9 A8
#define A10 , x10 A9
#define A11 , x11 A10
#define A12 , x12 A11
#define A13 , x13 A12
#define A14 , x14 A13
#define A15 , x15 A14
#define A16 , x16 A15
#define A17 , x17 A16
#define A18 , x18 A17
#define A19 , x19 A18
#define A20 , x20 A19
#define A21 , x21 A20
#define A22 , x22 A21
#define A23 , x23 A22
#define A24 , x24 A23
#define A25 , x25 A24
#define A26 , x26 A25
#define A27 , x27 A26
#define A28 , x28 A27
#define A29 , x29 A28
#define A30 , x30 A29
#define FWD(K, FN, JNAME, SELF, ...)                                                          \
  JNIEXPORT K##_t JNICALL Java_com_rensalio_jctep_##FN(JNIEnv *e, SELF self P(__VA_ARGS__)) { \
    static jmethodID m; (void)self;                                                          \
    if (!m && !(m = find(e, JNAME))) return (K##_t)0;                                        \
    return (*e)->CallStatic##K##Method(e, B, m A(__VA_ARGS__)); }
/* C: the class under com.rensalio.jctep with '_' for '.', e.g. transaction_sale_SaleResult.
 * STATIC: static native C.M(...); PROXY: C$CppProxy.native_M(long ref, ...); DESTROY: nativeDestroy */
#define STATIC(K, C, M, ...) FWD(K, C##_##M, #C "." #M, jclass, ##__VA_ARGS__)
#define PROXY(K, C, M, ...)  FWD(K, C##_00024CppProxy_native_1##M, #C "$CppProxy.native_" #M, jobject, jlong, ##__VA_ARGS__)
#define DESTROY(C)           FWD(Void, C##_00024CppProxy_nativeDestroy, #C "$CppProxy.nativeDestroy", jobject, jlong)
/* GET: an accessor C$CppProxy.native_M(long ref) -> JeasyctepStandIn.getK(ref, "M"), the value kept under M */
#define GETTER(K, SIG)                                                                                    \
  static K##_t get##K(JNIEnv *e, jlong ref, const char *name) {                                           \
    static jmethodID m;                                                                                   \
    if (!m && (!backend(e) || !(m = (*e)->GetStaticMethodID(e, B, "get" #K, "(JLjava/lang/String;)" SIG)))) \
      return (K##_t)0;                                                                                    \
    return (*e)->CallStatic##K##Method(e, B, m, ref, (*e)->NewStringUTF(e, name)); }
GETTER(Object, "Ljava/lang/Object;")
GETTER(Boolean, "Z")
GETTER(Double, "D")
GETTER(Int, "I")
GETTER(Long, "J")
#define GET(K, C, M) \
  JNIEXPORT K##_t JNICALL Java_com_rensalio_jctep_##C##_00024CppProxy_native_1##M(JNIEnv *e, jobject self, jlong ref) { return get##K(e, ref, #M); }

/* one line per native method: argument types as in javac -h, after JNIEnv *, self and (PROXY) the jlong ref */
STATIC (Object, CTEPLib, create)
PROXY  (Void,   CTEPLib, release)
PROXY  (Object, CTEPLib, makeTcpIpCTEPService, jint, jobject)
PROXY  (Object, CTEPLib, makeSerialCTEPService, jstring, jobject)
PROXY  (Object, CTEPLib, makeSerialCTEPService2, jstring, jint, jobject)
PROXY  (Object, CTEPLib, availableSerialPorts)
PROXY  (Object, CTEPLib, getLibraryVersion)

PROXY  (Void,   Service, startService)
PROXY  (Void,   Service, stopService)
PROXY  (Object, Service, settings)
PROXY  (Void,   Service, updateSettings, jobject)
PROXY  (Object, Service, getTerminal, jstring)
PROXY  (Object, Service, connectedTerminals)

GET    (Object, Terminal, terminalId)
GET    (Object, Terminal, deviceType)
GET    (Object, Terminal, model)
GET    (Object, Terminal, serialNumber)
GET    (Object, Terminal, softwareVersion)
GET    (Object, Terminal, EMVKernelVersion)
GET    (Object, Terminal, getConnectionDescription)
GET    (Boolean, Terminal, connected)
PROXY  (Void,   Terminal, resetTransaction)
PROXY  (Void,   Terminal, enableNotifications, jboolean)

GET    (Object, TerminalEvent, terminalIdentifier)
GET    (Object, TerminalEvent, eventsString)
GET    (Object, TerminalEvent, description)
PROXY  (Boolean, TerminalEvent, isEvent, jobject)
DESTROY(TerminalEvent)

STATIC (Object, TerminalHelper, create)
PROXY  (Void,   TerminalHelper, isAlive, jobject, jobject)
DESTROY(TerminalHelper)

GET    (Object, SaleSystemActionIdentifier, bytes)
GET    (Long,   SaleSystemActionIdentifier, value)
DESTROY(SaleSystemActionIdentifier)

STATIC (Object, transaction_sale_SaleTransactionHelper, create)
PROXY  (Void,   transaction_sale_SaleTransactionHelper, makeSale, jobject, jobject, jdouble, jstring, jbyteArray,
        jobject, jlongArray, jbyteArray, jstring, jboolean, jboolean, jobject)
PROXY  (Void,   transaction_sale_SaleTransactionHelper, makeAuthorizedSale, jobject, jobject, jdouble, jstring, jbyteArray,
        jstring, jobject, jlongArray, jbyteArray, jstring, jstring, jboolean, jboolean, jobject)
PROXY  (Void,   transaction_sale_SaleTransactionHelper, makeSaleWithCashback, jobject, jdouble, jdouble, jstring, jbyteArray,
        jobject, jlongArray, jbyteArray, jstring, jboolean, jboolean, jobject)
PROXY  (Void,   transaction_sale_SaleTransactionHelper, makeSaleWithDeliveryConfirmation, jobject, jdouble, jstring, jbyteArray,
        jobject, jlongArray, jbyteArray, jstring, jboolean, jboolean, jobject)
PROXY  (Void,   transaction_sale_SaleTransactionHelper, makeSmartPaySale, jobject, jdouble, jstring, jobject, jobject)
PROXY  (Void,   transaction_sale_SaleTransactionHelper, getLastTransaction, jobject, jobject)
DESTROY(transaction_sale_SaleTransactionHelper)

/* the card entry flags of the sale and card info results */
#define CARD_ENTRY(C)                                                                                        \
  GET(Boolean, C, isContactless) GET(Boolean, C, isMagneticStripe) GET(Boolean, C, isIccEmv)               \
  GET(Boolean, C, isIccNonEmv) GET(Boolean, C, isBarCode) GET(Boolean, C, isManualEntry)                   \
  GET(Boolean, C, isSynchronousChip) GET(Boolean, C, isAsynchronousChip)
/* the four sale results share their accessors */
#define SALE_RESULT(C)                                                                                       \
  GET(Object, C, error) GET(Object, C, authorizationCode) GET(Double, C, authorizedAmount)                  \
  GET(Object, C, acquirerDiscretionaryData) GET(Object, C, acquirerId) GET(Object, C, language)            \
  GET(Object, C, clippedPAN) GET(Object, C, cardBrandName) GET(Object, C, cardBrandIdentifier)             \
  GET(Object, C, clientTicket) GET(Object, C, merchantTicket) GET(Object, C, merchantText)                 \
  GET(Boolean, C, signatureRequired) GET(Object, C, additionalAmount) GET(Boolean, C, partialApproval)     \
  CARD_ENTRY(C)                                                                                            \
  GET(Object, C, saleSystemActionIdentifier) GET(Object, C, timestamp) GET(Object, C, terminalIdentifier)  \
  GET(Boolean, C, processedInBackupMode) GET(Object, C, proprietaryData) DESTROY(C)
SALE_RESULT(transaction_sale_SaleResult)
GET    (Object, transaction_sale_SaleResult, cardToken)
GET    (Object, transaction_sale_SaleResult, acquirerToken)
SALE_RESULT(transaction_sale_AuthorizedSaleResult)
SALE_RESULT(transaction_sale_SaleWithCashbackResult)
SALE_RESULT(transaction_sale_LastTransactionStatusResult)
GET    (Object, transaction_sale_LastTransactionStatusResult, incidentCode)

STATIC (Object, transaction_cardinfo_CardInfoTransactionHelper, create)
PROXY  (Void,   transaction_cardinfo_CardInfoTransactionHelper, cardInfoWithSaleAfter, jobject, jobject)
PROXY  (Void,   transaction_cardinfo_CardInfoTransactionHelper, cardInfoWithSaleAfterWithTimeout, jobject, jint, jobject)
DESTROY(transaction_cardinfo_CardInfoTransactionHelper)
GET    (Object, transaction_cardinfo_CardInfoResult, error)
GET    (Object, transaction_cardinfo_CardInfoResult, clippedPAN)
GET    (Object, transaction_cardinfo_CardInfoResult, token)
GET    (Object, transaction_cardinfo_CardInfoResult, timestamp)
GET    (Object, transaction_cardinfo_CardInfoResult, terminalIdentifier)
CARD_ENTRY(transaction_cardinfo_CardInfoResult)
DESTROY(transaction_cardinfo_CardInfoResult)

STATIC (Object, transaction_mmi_ShowMessageHelper, create)
PROXY  (Void,   transaction_mmi_ShowMessageHelper, showMessage, jobject, jint, jstring, jint, jstring, jstring, jstring, jstring,
        jobject)
DESTROY(transaction_mmi_ShowMessageHelper)
GET    (Object, transaction_mmi_ShowMessageResult, error)
GET    (Boolean, transaction_mmi_ShowMessageResult, okKeyPressed)
GET    (Boolean, transaction_mmi_ShowMessageResult, stopKeyPressed)
GET    (Boolean, transaction_mmi_ShowMessageResult, aborted)
GET    (Object, transaction_mmi_ShowMessageResult, terminalIdentifier)
DESTROY(transaction_mmi_ShowMessageResult)

STATIC (Object, transaction_mmi_VerifyPinHelper, create)
PROXY  (Void,   transaction_mmi_VerifyPinHelper, verifyPin, jobject, jstring, jint, jstring, jstring, jobject, jint, jstring, jint,
        jstring, jstring, jstring, jstring, jobject)
PROXY  (Void,   transaction_mmi_VerifyPinHelper, verifyPinFlow, jobject, jstring, jint, jstring, jstring, jobject, jstring, jint, jint,
        jboolean, jstring, jstring, jstring, jstring, jboolean, jint, jint, jstring, jstring, jstring, jstring,
        jboolean, jint, jint, jstring, jstring, jstring, jstring, jobject)
DESTROY(transaction_mmi_VerifyPinHelper)
GET    (Object, transaction_mmi_VerifyPinResult, error)
GET    (Int,    transaction_mmi_VerifyPinResult, attemptsLeft)
GET    (Object, transaction_mmi_VerifyPinResult, terminalIdentifier)
DESTROY(transaction_mmi_VerifyPinResult)

STATIC (Object, transaction_serviceinformation_ServiceInformationHelper, create)
PROXY  (Void,   transaction_serviceinformation_ServiceInformationHelper, requestInformation, jobject, jobject, jobject)
DESTROY(transaction_serviceinformation_ServiceInformationHelper)
GET    (Object, transaction_serviceinformation_ServiceInformationResult, error)
GET    (Object, transaction_serviceinformation_ServiceInformationResult, terminalIdentifier)
DESTROY(transaction_serviceinformation_ServiceInformationResult)

STATIC (Object, RecoveryFile, getRecoveryFiles)
STATIC (Object, RecoveryFile, getRecoveryFilesForTID, jstring)
STATIC (Void,   RecoveryFile, extractRecoveryFiles, jstring, jint)
STATIC (Void,   RecoveryFile, extractRecoveryFilesForTID, jstring, jstring, jint)
GET    (Object, RecoveryFile, acquirerId)
GET    (Object, RecoveryFile, terminalId)
GET    (Object, RecoveryFile, schemeId)
GET    (Object, RecoveryFile, batchId)
GET    (Object, RecoveryFile, content)
GET    (Object, RecoveryFile, fileName)
GET    (Object, RecoveryFile, closingDate)
DESTROY(RecoveryFile)
