/*
 * AES/CBC helpers that put the IV in front of the ciphertext and Base64-encode the result, plus
 * Base64 decoding, random IV creation, dp/px conversion by the system display density, and a
 * static activity holder. A caller makes an IV with generateRandomIV and passes it, with a Base64
 * key, to encrypt. It then gives decrypt that output plus a 16-byte array, which receives the IV
 * read back from the data.
 */
package com.albemex.sdkcore.tools;

import android.app.Activity;
import android.content.res.Resources;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AlbeMexUtil {
    /**
     * PKCS5 padding always adds 1 to 16 bytes, so ciphertext is the plaintext rounded up to the
     * next multiple of 16, e.g. 5 bytes become 16 and 16 bytes become 32.
     */
    private static final String ALGORITHM = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16; // AES的IV长度为16字节

    /**
     * Static holder set through setContext; it keeps whichever activity was set last.
     */
    private static Activity activity;
    public static void setContext(Activity activity){
        AlbeMexUtil.activity = activity;
    }
    public static Activity getContext(){
        return activity;
    }
    /**
     * dp转换成px
     */
    public static int dp2px(int dp) {
        // Uses the system display density, not an activity's resources. Adding 0.5 before the int
        // cast rounds, e.g. 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * px转换成dp
     */
    public static int px2dp(int px) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Inverse with the same rounding: 28 px at density 2.75 gives 10.18 + 0.5, cast to 10 dp.
        return (int) (px / scale + 0.5f);
    }

    /**
     * AES加密
     * @param plaintext 待加密明文
     * @param secretKeyBase64 Base64编码的AES密钥
     * @param iv 16字节初始化向量
     * @return Base64编码的加密结果（包含IV前缀）
     */
    public static String encrypt(String plaintext, String secretKeyBase64, byte[] iv) throws Exception {
        // 解码Base64密钥
        byte[] keyBytes = base64Decode(secretKeyBase64);
        // The decoded key must be 16, 24 or 32 bytes long for AES, otherwise cipher.init throws
        // InvalidKeyException; an IV that is not 16 bytes makes init throw too.
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");

        // 生成IV参数
        IvParameterSpec ivSpec = new IvParameterSpec(iv);

        // 初始化加密器
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

        // 执行加密
        byte[] encryptedBytes = cipher.doFinal(plaintext.getBytes(StandardCharsets.UTF_8));

        // 合并IV和加密数据
        byte[] combined = new byte[iv.length + encryptedBytes.length];
        // Output layout is iv then ciphertext; a 5-byte plaintext gives 16 + 16 = 32 bytes, which
        // Base64 writes as 44 characters.
        System.arraycopy(iv, 0, combined, 0, iv.length);
        System.arraycopy(encryptedBytes, 0, combined, iv.length, encryptedBytes.length);

        // Base64编码输出
        return Base64.getEncoder().encodeToString(combined);
    }

    /**
     * AES解密（自动从数据中提取IV）
     * @param ciphertextBase64 Base64编码的加密数据（包含16字节IV前缀）
     * @param secretKeyBase64 Base64编码的AES密钥
     * @param iv 用于接收提取出的IV的16字节数组
     * @return 解密后的原始字符串
     */
    public static String decrypt(String ciphertextBase64, String secretKeyBase64, byte[] iv) throws Exception {
        // 解码Base64密钥
        byte[] keyBytes = base64Decode(secretKeyBase64);

        // 解码Base64数据
        byte[] combinedData = Base64.getDecoder().decode(ciphertextBase64);

        // 分离IV和加密数据
        int dataLength = combinedData.length - IV_LENGTH;
        // The first IV_LENGTH bytes are the IV and the rest is ciphertext. Decoded data shorter
        // than 16 bytes makes dataLength negative, and this allocation throws
        // NegativeArraySizeException.
        byte[] encryptedData = new byte[dataLength];

        // The IV is copied from the data into the caller's array, which then drives the cipher, so
        // that array must hold at least 16 bytes. Its previous contents are overwritten, not read.
        System.arraycopy(combinedData, 0, iv, 0, IV_LENGTH);
        System.arraycopy(combinedData, IV_LENGTH, encryptedData, 0, dataLength);

        // 初始化解密器
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(iv);

        Cipher cipher = Cipher.getInstance(ALGORITHM);
        // A wrong key or altered data usually surfaces at doFinal as BadPaddingException, since
        // the padding check on the last block fails.
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

        // 执行解密
        byte[] decryptedBytes = cipher.doFinal(encryptedData);
        return new String(decryptedBytes, StandardCharsets.UTF_8);
    }

    // Base64解码
    public static byte[] base64Decode(String data) throws IllegalArgumentException {
        // DEFAULT flags decode standard Base64; malformed input throws IllegalArgumentException.
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }

    // Base64解码后转UTF-8字符串
    public static String base64DecodeString(String data){
        byte[] bytes = base64Decode(data);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    
    // 生成随机的16字节IV
    public static byte[] generateRandomIV() {
        byte[] iv = new byte[IV_LENGTH];
        // Each call draws 16 fresh bytes from a new SecureRandom, so every encryption can use its
        // own IV.
        new SecureRandom().nextBytes(iv);
        return iv;
    }

}
