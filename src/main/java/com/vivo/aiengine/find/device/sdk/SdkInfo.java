/*
 * Answers package questions for the SDK. It checks whether the service packages are installed as
 * system or platform-signed apps, which scan-service version they advertise in manifest meta-data,
 * what a package's version code is, and whether the package named by PKG_EX_HEALTH has the
 * expected signing certificate. The signature check hashes the first certificate with SHA-256 into
 * lowercase hex and compares the text. Failures are absorbed and come back as -1, 0, false or an
 * empty string.
 */
package com.vivo.aiengine.find.device.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.vivo.aiengine.find.device.sdk.impl.util.LogUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SdkInfo {
  public static final int SDK_VERSION_CODE = 16;
  private static final String TAG = "IoT-SdkInfo";
  private static final String PKG_EX_HEALTH = "com.vivo.exhealth";
  private static final String SIG_EX_HEALTH = "F34FE9BA92C23C6967D0B8B222E598604B0D389888D50F67E30130DCD0B85061";

  /**
   * Each digest byte becomes two hex digits. toHexString gives only one digit for values under 16,
   * so a zero is prefixed: 0x0A gives "a", padded to "0a", while 0xF3 gives "f3". A missing
   * algorithm yields an empty string.
   */
  private static String encryptionSHA256(byte[] paramArrayOfByte) {
    StringBuffer localStringBuffer = new StringBuffer();
    try {
      MessageDigest localMessageDigest = MessageDigest.getInstance("SHA-256");
      localMessageDigest.reset();
      localMessageDigest.update(paramArrayOfByte);
      byte[] arrayOfByte = localMessageDigest.digest();
      for (int i = 0; i < arrayOfByte.length; i++) {
        if (Integer.toHexString(0xFF & arrayOfByte[i]).length() == 1)
          localStringBuffer.append("0");
        localStringBuffer.append(Integer.toHexString(0xFF & arrayOfByte[i]));
      }
      return localStringBuffer.toString();
    } catch (NoSuchAlgorithmException localNoSuchAlgorithmException) {
      LogUtil.e("IoT-SdkInfo", "encryptionSHA256: ", localNoSuchAlgorithmException);
    }
    return localStringBuffer.toString();
  }
  private static int getSdkVersionCodeByName(Context paramContext, String pkgName) throws PackageManager.NameNotFoundException {
    // 128 = PackageManager.GET_META_DATA
    ApplicationInfo applicationInfo = paramContext.getPackageManager().getApplicationInfo(pkgName, 128);
    // The meta-data value is read only from a system or updated-system app, or from one that
    // shares the platform signature. Otherwise, or when the key is absent, the result is -1.
    if (applicationInfo != null && applicationInfo.metaData != null
        && (isSystemApp(applicationInfo.flags) || isSystemSignature(pkgName, paramContext))) {
      return applicationInfo.metaData.getInt("com.vivo.aiengine.scan.service.version", -1);
    }
    return -1;
  }

  public static boolean existConnbase(Context paramContext) {
    return isPackageExist(paramContext, "com.vivo.connbase");
  }

  private static String getSignSHA256Str(PackageManager paramPackageManager) {
    try {
      // Flag 64 is PackageManager.GET_SIGNATURES. Only the first signature is hashed, and a
      // missing package or an empty signature list yields an empty string.
      Signature[] arrayOfSignature = paramPackageManager.getPackageInfo("com.vivo.exhealth", 64).signatures;
      if ((arrayOfSignature == null) || (arrayOfSignature.length == 0)) {
        LogUtil.e("IoT-SdkInfo", "signs are empty. ");
        return "";
      }
      String str = encryptionSHA256(arrayOfSignature[0].toByteArray());
      if (TextUtils.isEmpty(str)) {
        LogUtil.i("IoT-SdkInfo", "[getSignSHA256Str] sha256Sign is empty. ");
      } else {
        LogUtil.i("IoT-SdkInfo", "[getSignSHA256Str] sha256Sign is not empty. ");
        str = str.toLowerCase();
      }
      return str;
    } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
      LogUtil.e("IoT-SdkInfo", "getSignSHA256Str: ", localNameNotFoundException);
    }
    return "";
  }

  public static boolean isExHealthCalling(@NonNull PackageManager paramPackageManager) {
    // The check reads the signature of whatever is installed under the fixed package name. The
    // constant is lowercased to match the lowercase hex that is computed.
    return TextUtils.equals("F34FE9BA92C23C6967D0B8B222E598604B0D389888D50F67E30130DCD0B85061".toLowerCase(),
        getSignSHA256Str(paramPackageManager));
  }

  public static boolean isPackageExist(Context paramContext, String paramString) {
    try {
      PackageInfo localPackageInfo = paramContext.getPackageManager().getPackageInfo(paramString, 0);
      if ((localPackageInfo != null) && (localPackageInfo.applicationInfo != null)) {
        int i = localPackageInfo.applicationInfo.flags;
        // Bit 0x1 is FLAG_SYSTEM and 0x80 is FLAG_UPDATED_SYSTEM_APP. A checkSignatures result of
        // 0 is SIGNATURE_MATCH with the platform package. An installed package that meets none of
        // these still returns false.
        if (((0x1 & i) != 0) || ((i & 0x80) != 0) || (paramContext.getPackageManager().checkSignatures("android", paramString) == 0))
          return true;
      }
    } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
    }
    return false;
  }

  public static int getScanServiceVersion(Context paramContext) {
    if (paramContext == null)
      return -1;
    int i = -1;
    // When existConnbase finds that package installed as a system or platform-signed app, its
    // meta-data is read; otherwise the other package is queried.
    String scanServiceVersionName = existConnbase(paramContext)? "com.vivo.connbase": "com.vivo.aiengine";
    try {
      i = getSdkVersionCodeByName(paramContext, scanServiceVersionName);
      return i;
    } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
    }
    return -1;
  }

  public static long getVersionCodeByPkg(Context paramContext, String pkgName) {
    // Any failure, including an unknown package or a null context, leaves the result at 0, and
    // that 0 is what gets logged.
    long version = 0L;
    try {
      PackageInfo localPackageInfo = paramContext.getPackageManager().getPackageInfo(pkgName, 0);
      version = localPackageInfo.getLongVersionCode();
    } catch (Exception e) {
      e.printStackTrace();
    }
    Log.i("IoT-SdkInfo", "getVersionCodeByPkg " + pkgName + ", version = " + version);
    return version;
  }

  // FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP
  private static boolean isSystemApp(int flags) {
    return (flags & 1) != 0 || (flags & 0x80) != 0;
  }

  private static boolean isSystemSignature(String pkgName, Context paramContext) {
    return paramContext.getPackageManager().checkSignatures("android", pkgName) == 0;
  }
}
