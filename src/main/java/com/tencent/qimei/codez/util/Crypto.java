/*
 * Groups static helpers used by the loading and reporting code: a reflective field reader, two
 * builders for report strings, an AES/CBC encryptor and a permission check. reportError writes
 * into ReportManager's shared params map before building an "x5" report, so its entry stays in
 * that map for later reports. The other helpers keep no state and just return a value or
 * false/null on failure.
 */
package com.tencent.qimei.codez.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;

import com.tencent.qimei.codez.report.ReportBuilder;
import com.tencent.qimei.codez.report.ReportKey;
import com.tencent.qimei.codez.report.ReportManager;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具方法：反射读取字段、错误报告格式化、AES加密和权限检查。
 */
public class Crypto {

    /**
     * 使用反射读取类的属性值
     * @param className 类名
     * @param obj 对象
     * @param fieldName 需要读取的属性值名称
     * @return 属性值，读取失败时为null
     */
    public static Object getFieldValue(String className, Object obj, String fieldName) {
        // The lookup covers only fields declared by the named class itself, not inherited ones,
        // and obj may be null only for static fields. Each caught failure is printed and ends in
        // the null return.
        try {
            Class<?> aClass = Class.forName(className);//获取该类的class
            Field declaredField = aClass.getDeclaredField(fieldName);//获取字段变量
            declaredField.setAccessible(true);//设置成可读
            Object fieldValue = declaredField.get(obj);//获取字段变量值
            return fieldValue;
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 错误的错误报告格式化（包含错误信息）
     *
     * @param error 错误信息
     */
    public static String reportError(String error) {
        ReportManager reportManager = ReportManager.getInstance();
        String s = ReportKey.REPORT_TICK_ERROR_ERRMSG.key;
        // The params map is shared, so this message stays in it for any later report built from
        // the same ReportManager.
        reportManager.params.put(s, error);
        String s1 = ReportBuilder.INSTANCE.buildReport(reportManager.context, reportManager.params, reportManager.stringParams, "x5");
        return s1;
    }

    /**
     * 对给定的字符串进行AES加密，并返回加密后的结果。
     * @param content 待加密字符串
     * @param key 加密密钥
     * @return Base64编码的密文
     * @throws UnsupportedEncodingException
     * @throws InvalidAlgorithmParameterException
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    public static String aesEncrypt(String content, String key) throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Both strings are encoded as UTF-8, and the same key bytes serve as the AES key and the
        // CBC IV. Because an AES/CBC IV must be 16 bytes, only a key that encodes to exactly 16
        // bytes passes init. For example, a 16-character ASCII key works, while a 32-character one
        // gives a valid AES-256 key but a wrong-length IV, so init throws
        // InvalidAlgorithmParameterException.
        byte[] data = content.getBytes("UTF-8");
        byte[] bytes = key.getBytes("UTF-8");
        SecretKeySpec secretKeySpec = new SecretKeySpec(bytes, "AES");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(bytes);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");//工作模式，填充模式
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
        // Flag 2 is Base64.NO_WRAP, so the result is a single line. PKCS5 padding always adds 1 to
        // 16 bytes: 20 input bytes become 32 ciphertext bytes and then 44 Base64 characters.
        return Base64.encodeToString(cipher.doFinal(data), 2);
    }

    /**
     * 检查是否拥有权限；Android 6.0以下未授予时，再检查清单中是否声明了该权限
     *
     * @param ctx 上下文
     * @param permission 权限名，为null时返回false
     */
    public static boolean hasPermission(Context ctx, String permission) {
        // Returns before ctx is touched.
        if (permission == null) {
            return false;
        }
        // Runtime check against this process's own pid and uid.
        boolean granted = ctx.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
        try {
            // Below API 23, permissions are granted at install time, so a permission listed among
            // the package's requested permissions counts as held even when checkPermission denied
            // it.
            if (!granted && Build.VERSION.SDK_INT < 23) {
                String[] requestedPermissions = ctx.getPackageManager()
                        .getPackageInfo(ctx.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
                if (requestedPermissions != null) {
                    for (String p : requestedPermissions) {
                        if (permission.equals(p)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable thr) {
            // 忽略，按checkPermission的结果返回
        }
        // Reached when the permission was granted, on API 23 and later, when the permission is not
        // listed, or when the package lookup threw.
        return granted;
    }

    /**
     * 判断字符串CharSequence是否为空
     * @param str 字符串CharSequence
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 将报错摘要信息写进格式化的模板代码中
     * @param reportContent 报错摘要信息
     */
    public static String buildReportJson(String reportContent) {
        String result = null;

        try {
            // Produces {"type":"x1","params":reportContent}. With org.json, putting a null value
            // removes the key, so a null reportContent leaves only "type".
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("type", "x1");
            jSONObject.put("params", reportContent);
            result = jSONObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();

            // If building the JSON throws, this fallback assembles the same two-key shape by hand,
            // placing reportContent directly between quotes.
            StringBuilder json = new StringBuilder();
            json.append("{\"");
            json.append("type").append("\":\"")
                    .append("x1").append("\",\"");
            json.append("params").append("\":\"")
                    .append(reportContent).append("\"}");
            result = json.toString();
        }
        return result;
    }

}
