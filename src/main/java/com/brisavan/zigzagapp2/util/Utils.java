/*
 * Static helpers for three jobs: AES-GCM encryption of short texts under a passphrase, turning a
 * picture at a path or content URI into Base64 JPEG text, and checking for a camera. encryptString
 * and decryptString must be given the same key text, because both derive the AES key through
 * secretKey.
 */
package com.brisavan.zigzagapp2.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Utils {
    private static final String CIPHER = "AES/GCM/NoPadding";
    /**
     * 12 bytes is the standard GCM nonce size; the IV is stored in front of the ciphertext, so
     * decryption needs no other input.
     */
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private Utils() {
    }

    /**
     * AES-GCM under a key derived from the given text; the random IV leads the returned bytes.
     */
    public static byte[] encryptString(String key, String text) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        // A fresh random IV on each call, so encrypting the same text twice gives different bytes.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new GCMParameterSpec(TAG_BITS, iv));
        byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        // The layout is IV, then ciphertext, then the 16-byte tag that doFinal appends: a 5-byte
        // text gives 12 + 5 + 16 = 33 bytes.
        byte[] result = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
        System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
        return result;
    }

    public static String decryptString(String key, byte[] bytes) throws GeneralSecurityException {
        // Shorter input cannot hold an IV; a wrong key or altered bytes fail later, in doFinal,
        // with a tag error.
        if (bytes == null || bytes.length < IV_LENGTH) {
            throw new GeneralSecurityException("Not an encrypted text");
        }
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new GCMParameterSpec(TAG_BITS, bytes, 0, IV_LENGTH));
        byte[] text = cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH);
        return new String(text, StandardCharsets.UTF_8);
    }

    private static SecretKeySpec secretKey(String key) throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        // Only the first 16 bytes of the SHA-256 digest are used, which gives an AES-128 key.
        return new SecretKeySpec(digest, 0, 16, "AES");
    }

    /**
     * Reads the image at a file path, or at a content URI given as text, and returns it as Base64
     * of a JPEG; on failure runs onError on the UI thread and returns null.
     */
    public static String loadPhotoFromSD(Activity activity, String path, Runnable onError) {
        // Text starting with content: is treated as a content URI and read through the
        // ContentResolver; any other path is read as a file.
        if (path != null && path.startsWith("content:")) {
            return loadPhotoFromSD(activity, Uri.parse(path), onError);
        }
        // A null path or an undecodable file gives a null bitmap, which encodePhoto reports
        // through onError.
        return encodePhoto(activity, path == null ? null : BitmapFactory.decodeFile(path), onError);
    }

    public static String loadPhotoFromSD(Activity activity, Uri uri, Runnable onError) {
        Bitmap bitmap = null;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Logger.e(e);
        }
        return encodePhoto(activity, bitmap, onError);
    }

    private static String encodePhoto(Activity activity, Bitmap bitmap, Runnable onError) {
        if (bitmap == null) {
            // runOnUiThread runs onError at once when called on the UI thread, and otherwise posts
            // it there.
            activity.runOnUiThread(onError);
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // Base64.DEFAULT wraps lines, so the returned text contains newlines.
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    public static boolean isCameraAvailable(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }
}
