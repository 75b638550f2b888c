/*
 * Stores lock credentials and a random 16-byte secure key in a ConfigStore backed by a signature
 * file in the app cache directory, which is seeded from the safe boxes and later copied back to
 * them. For each password kind and for the security answer, it keeps a digest for verification and
 * a copy of the secure key encrypted under that secret. A successful check both matches the digest
 * and decrypts the key into memory, where getSecureKey and getKeyMask read it. init must run
 * first. Every credential write marks the signature dirty so that syncSignature later copies it to
 * each box, and changes to the type or security question are broadcast to the registered
 * listeners.
 */
package com.baidu.privacy.module.authenticate;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.baidu.privacy.common.SafeBoxConfig;
import com.baidu.privacy.modal.encryptfile.EncryptFile;
import com.baidu.privacy.modal.encryptfile.SafeBoxManager;
import com.baidu.privacy.util.ApkUtils;
import com.baidu.privacy.util.AesUtils;
import com.baidu.privacy.util.ConfigStore;
import com.baidu.privacy.util.Logger;
import com.baidu.privacy.util.Md5Util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class PasswordConfig {
    private static final String TAG = PasswordConfig.class.getSimpleName();

    /**
     * Stays null until init, and every accessor that calls checkInitialized throws
     * IllegalStateException until then.
     */
    private ConfigStore prefStore;

    // keys in the signature store
    private static final String UserPasswordType = "UserPasswordType";
    private static final String GraphPasswordMd5 = "GraphPasswordMd5";
    private static final String GraphPasswordKey = "GraphPasswordKey";
    private static final String GraphPasswordUUID = "GraphPasswordUUID";
    private static final String DigitPasswordSixMd5 = "DigitPasswordSixMd5";
    private static final String DigitPasswordSixKey = "DigitPasswordSixKey";
    private static final String DigitPasswordSixUUID = "DigitPasswordSixUUID";
    private static final String DigitPasswordFourMd5 = "DigitPasswordFourMd5";
    private static final String DigitPasswordFourKey = "DigitPasswordFourKey";
    private static final String DigitPasswordFourUUID = "DigitPasswordFourUUID";
    private static final String TextPasswordMd5 = "TextPasswordMd5";
    private static final String TextPasswordKey = "TextPasswordKey";
    private static final String TextPassworUUID = "TextPassworUUID";

    private static final String SecurityQuestion = "SecurityQuestion";
    private static final String SecurityAnswer = "SecurityAnswer";
    private static final String SecurityAnswerKey = "SecurityAnswerKey";

    private List listeners;
    /**
     * Starts true, so the first syncSignature pushes the file even with no edits. Each successful
     * write sets it again, and a completed sync pass clears it.
     */
    private AtomicBoolean signatureDirty;
    private String signaturePath;

    public PasswordConfig() {
        listeners = new ArrayList();
        signatureDirty = new AtomicBoolean(true);
    }

    /**
     * Calling init again after it has succeeded returns at once, so the file path and the store
     * are fixed by the first context passed in.
     */
    public void init(Context context) {
        if (prefStore != null) return;
        signaturePath = context.getCacheDir().getAbsolutePath() + "/signature";
        // copy the signature file from the first safe box that has one
        File signaturefile = new File(signaturePath);
        if (!signaturefile.exists()) {
            List<EncryptFile> boxes = SafeBoxManager.getInstance(context).getBoxes();
            for (EncryptFile box : boxes) {
               File boxfile = new File(box.getSignatureFile());
               if (boxfile.exists()) {
                   ApkUtils.copyFile(boxfile.getAbsolutePath()
                           , signaturefile.getAbsolutePath());
                   break;
               }
            }
        }
        // The store opens on the local copy even when no box had a signature file, in which case
        // every lookup falls back to its default.
        prefStore = new ConfigStore(signaturePath);
    }

    public void close() {
        if (prefStore == null) return;
        prefStore.reload();
    }

    /**
     * sync signature file to all safe boxes.
     *
     * @param context th application context
     */
    public void syncSignature(Context context) {
        checkInitialized();
        if (prefStore == null) return;
        ConfigStore.drainCallbacks();
        File signaturefile = new File(signaturePath);
        // update all target file
        if (signatureDirty.get() && signaturefile.exists()) {
            List<EncryptFile> entries = SafeBoxManager.getInstance(context).getBoxes();
            for (EncryptFile entry : entries) {
                try {
                    ApkUtils.copyFile(signaturePath, entry.getSignatureFile());
                } catch (Exception e) {
                    Logger.verboseWithThrowable(TAG,
                            String.format("signature copy failed. from %s to %s",
                                    signaturePath, entry.getSignatureFile()), e);
                }
            }
            signatureDirty.set(false);
        }
    }

    /**
     * Maps the stored text to a type code. For example, "2" gives 2, "GRAPH" gives 1, "TEXT" gives
     * 0, and a missing or empty entry gives -1, which hasPassword and checkPassword treat as no
     * password. Any other non-numeric text throws NumberFormatException from Integer.valueOf.
     */
    public int getPasswordType() {
        checkInitialized();
        String defValue = "";
        String type = prefStore.getString(UserPasswordType, defValue);
        if (TextUtils.isEmpty(type)) {
            return -1;
        } else {
            return type.equals("GRAPH") ? 1
                    : type.equals("TEXT") ? 0
                    : Integer.valueOf(type);
        }
    }

    /**
     * Only codes 0 to 3 are accepted. The code is stored as decimal text and listeners get change
     * type 0 after the commit.
     */
    public void setPasswordType(int type) {
        checkInitialized();
        if (type == 0 || type == 1
                || type == 2 || type == 3) {
            prefStore.edit().putString(UserPasswordType, "" + type).commit();
            signatureDirty.set(true);
            notifyListeners(0);
        } else {
            throw new IllegalArgumentException("must be text or graph or digit");
        }
    }

    /**
     * Counts as set only when the UUID, digest and encrypted key entries are all non-empty, so a
     * partially written set reads as absent. The other three has methods apply the same rule to
     * their own keys.
     */
    public boolean hasTextPassword() {
        checkInitialized();
        return !prefStore.getString(TextPasswordKey, "").isEmpty()
                && !prefStore.getString(TextPasswordMd5, "").isEmpty()
                && !prefStore.getString(TextPassworUUID, "").isEmpty();
    }

    public boolean hasGraphPassword() {
        checkInitialized();
        return !prefStore.getString(GraphPasswordKey, "").isEmpty()
                && !prefStore.getString(GraphPasswordMd5, "").isEmpty()
                && !prefStore.getString(GraphPasswordUUID, "").isEmpty();
    }

    public boolean hasDigitFourPassword() {
        checkInitialized();
        return !prefStore.getString(DigitPasswordFourKey, "").isEmpty()
                && !prefStore.getString(DigitPasswordFourMd5, "").isEmpty()
                && !prefStore.getString(DigitPasswordFourUUID, "").isEmpty();
    }

    public boolean hasDigitSixPassword() {
        checkInitialized();
        return !prefStore.getString(DigitPasswordSixKey, "").isEmpty()
                && !prefStore.getString(DigitPasswordSixMd5, "").isEmpty()
                && !prefStore.getString(DigitPasswordSixUUID, "").isEmpty();
    }

    /**
     * Unknown codes, including the -1 returned when no type is stored, yield false rather than
     * throwing.
     */
    public boolean hasPassword(int type) {
        boolean ret = false;
        switch (type) {
            case 0: // text
                ret = hasTextPassword();
                break;
            case 1: // graph
                ret = hasGraphPassword();
                break;
            case 2: // four digits
                ret = hasDigitFourPassword();
                break;
            case 3: // six digits
                ret = hasDigitSixPassword();
                break;
            default:
                ret = false;
        }
        return ret;
    }


    public boolean hasCurrentPassword() {
        int type = getPasswordType();
        return hasPassword(type);
    }


    /**
     * Dispatches on the same type codes as hasPassword, so an unknown type fails the check instead
     * of throwing.
     */
    public boolean checkPassword(int type, String password) {

        boolean ret = false;
        switch (type) {
            case 0: // text
                ret = checkTextPassword(password);
                break;
            case 1: // graph
                ret = checkGraphPassword(password);
                break;
            case 2: // four digits
                ret = checkDigitFourPassword(password);
                break;
            case 3: // six digits
                ret = checkDigitSixPassword(password);
                break;
            default:
                ret = false;
        }
        return ret;
    }

    public boolean checkCurrentPassword(String password) {
        return checkPassword(getPasswordType(), password);
    }


    /**
     * Verification takes two steps: the digest of the stored UUID followed by the candidate
     * password must equal the stored digest, and only then is the encrypted key decrypted with the
     * candidate. For example, with UUID "u" and input "1234", the digest of the UTF-8 bytes of
     * "u1234" is compared with the Base64-decoded stored value. True requires both steps to pass,
     * and the decryption also loads secureKey.
     */
    public boolean checkTextPassword(String password) {
        checkInitialized();
        boolean ret = false;
        if (!TextUtils.isEmpty(password)) {
            String uuid = prefStore.getString(TextPassworUUID, "");
            String md5str = prefStore.getString(TextPasswordMd5, "");
            // With nothing stored, the empty string decodes to an empty array, which cannot equal
            // the non-empty digest, so the check fails without reaching key restoration.
            byte[] currentHash = Base64.decode(md5str, Base64.NO_WRAP);
            try {
                byte[] targetHash = Md5Util.md5(uuid.concat(password).getBytes("UTF-8"));
                if (Arrays.equals(currentHash, targetHash)) {
                    String encKey = prefStore.getString(TextPasswordKey, "");
                    ret = restoreSecureKey(encKey, password);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Same two steps as checkTextPassword, using the graph UUID, digest and key entries.
     */
    public boolean checkGraphPassword(String password) {
        checkInitialized();
        boolean ret = false;
        if (!TextUtils.isEmpty(password)) {
            String uuid = prefStore.getString(GraphPasswordUUID, "");
            String md5str = prefStore.getString(GraphPasswordMd5, "");
            byte[] currentHash = Base64.decode(md5str, Base64.NO_WRAP);
            try {
                byte[] targetHash = Md5Util.md5(uuid.concat(password).getBytes("UTF-8"));
                if (Arrays.equals(currentHash, targetHash)) {
                    String encKey = prefStore.getString(GraphPasswordKey, "");
                    ret = restoreSecureKey(encKey, password);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Same two steps as checkTextPassword, using the six-digit entries.
     */
    public boolean checkDigitSixPassword(String password) {
        checkInitialized();
        boolean ret = false;
        if (!TextUtils.isEmpty(password)) {
            String uuid = prefStore.getString(DigitPasswordSixUUID, "");
            String md5str = prefStore.getString(DigitPasswordSixMd5, "");
            byte[] currentHash = Base64.decode(md5str, Base64.NO_WRAP);
            try {
                byte[] targetHash = Md5Util.md5(uuid.concat(password).getBytes("UTF-8"));
                if (Arrays.equals(currentHash, targetHash)) {
                    String encKey = prefStore.getString(DigitPasswordSixKey, "");
                    ret = restoreSecureKey(encKey, password);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Same two steps as checkTextPassword, using the four-digit entries.
     */
    public boolean checkDigitFourPassword(String password) {
        checkInitialized();
        boolean ret = false;
        if (!TextUtils.isEmpty(password)) {
            String uuid = prefStore.getString(DigitPasswordFourUUID, "");
            String md5str = prefStore.getString(DigitPasswordFourMd5, "");
            byte[] currentHash = Base64.decode(md5str, Base64.NO_WRAP);
            try {
                byte[] targetHash = Md5Util.md5(uuid.concat(password).getBytes("UTF-8"));
                if (Arrays.equals(currentHash, targetHash)) {
                    String encKey = prefStore.getString(DigitPasswordFourKey, "");
                    ret = restoreSecureKey(encKey, password);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Writes the credentials before recording the type, so listeners notified by setPasswordType
     * see the new password already stored. With an empty password the credential write is skipped,
     * but the type is still recorded.
     */
    public void setPassword(final int type, String password) {
        switch (type) {
            case 1: // graph
                setGraphPassword(password);
                setPasswordType(type);
                break;
            case 3: // six digits
                setDigitSixPassword(password);
                setPasswordType(type);
                break;
            case 2: // four digits
                setDigitFourPassword(password);
                setPasswordType(type);
                break;
            case 0: // text
                setTextPassword(password);
                setPasswordType(type);
                break;
            default:
                throw new IllegalArgumentException("type must be text, grah, digit_f, digit_s");
        }
    }


    /**
     * Each call draws a new random UUID, so storing the same password twice gives different
     * digests. If encryptKey returns null, none of the three entries is written and the dirty flag
     * is left as it was. The digit and graph setters below follow the same steps with their own
     * keys.
     */
    public void setTextPassword(String password) {
        checkInitialized();
        if (!TextUtils.isEmpty(password)) {
            String uuid = UUID.randomUUID().toString();
            try {
                byte[] hash = Md5Util.md5(uuid.concat(password).getBytes("UTF-8"));
                String str = Base64.encodeToString(hash, Base64.NO_WRAP);
                String encKey = encryptKey(password);
                if (encKey != null) {
                    prefStore.edit().putString(TextPassworUUID, uuid)
                            .putString(TextPasswordMd5, str)
                            .putString(TextPasswordKey, encKey).commit();
                    signatureDirty.set(true);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    public void setDigitFourPassword(String password) {
        checkInitialized();
        if (!TextUtils.isEmpty(password)) {
            String uuid = UUID.randomUUID().toString();
            try {
                byte[] hash = Md5Util.md5(uuid.concat(password).getBytes("UTF-8"));
                String str = Base64.encodeToString(hash, Base64.NO_WRAP);
                String encKey = encryptKey(password);
                if (encKey != null) {
                    prefStore.edit().putString(DigitPasswordFourUUID, uuid)
                            .putString(DigitPasswordFourMd5, str)
                            .putString(DigitPasswordFourKey, encKey)
                            .commit();
                    signatureDirty.set(true);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }


    public void setDigitSixPassword(String password) {
        checkInitialized();
        if (!TextUtils.isEmpty(password)) {
            String uuid = UUID.randomUUID().toString();
            try {
                byte[] hash = Md5Util.md5(uuid.concat(password).getBytes("UTF-8"));
                String str = Base64.encodeToString(hash, Base64.NO_WRAP);
                String encKey = encryptKey(password);
                if (encKey != null) {
                    prefStore.edit().putString(DigitPasswordSixUUID, uuid)
                            .putString(DigitPasswordSixMd5, str)
                            .putString(DigitPasswordSixKey, encKey)
                            .commit();
                    signatureDirty.set(true);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    public void setGraphPassword(String password) {
        checkInitialized();
        if (!TextUtils.isEmpty(password)) {
            String uuid = UUID.randomUUID().toString();
            try {
                byte[] hash = Md5Util.md5(uuid.concat(password).getBytes("UTF-8"));
                String str = Base64.encodeToString(hash, Base64.NO_WRAP);
                String encKey = encryptKey(password);
                if (encKey != null) {
                    prefStore.edit().putString(GraphPasswordUUID, uuid)
                            .putString(GraphPasswordMd5, str)
                            .putString(GraphPasswordKey, encKey)
                            .commit();
                    signatureDirty.set(true);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }


    public boolean hasSecurityQuestion() {
        checkInitialized();
        return !prefStore.getString(SecurityQuestion, "").isEmpty();
    }

    public String getSecurityQuestion() {
        checkInitialized();
        return prefStore.getString(SecurityQuestion, "");
    }


    /**
     * The answer is digested alone, without the UUID prefix the passwords get, and its encrypted
     * key is written alongside it. Listeners receive change type 1 after the attempt whenever both
     * inputs are non-empty, even if the encoding step threw.
     */
    public void setSecurityQuestion(String question, String answer) {
        checkInitialized();
        if (!(TextUtils.isEmpty(question) || TextUtils.isEmpty(answer))) {
            try {
                byte[] hash = Md5Util.md5(answer.getBytes("UTF-8"));
                String str = Base64.encodeToString(hash, Base64.NO_WRAP);
                String encKey = encryptKey(answer);
                prefStore.edit().putString(SecurityQuestion, question)
                        .putString(SecurityAnswer, str)
                        .putString(SecurityAnswerKey, encKey)
                        .commit();
                signatureDirty.set(true);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            notifyListeners(1);

        }
    }

    /**
     * Passes only when the digest of the answer matches the stored one and the stored encrypted
     * key decrypts with the answer, which also loads secureKey into memory.
     */
    public boolean checkSecurityAnswer(String answer) {
        checkInitialized();
        boolean ret = false;
        if (!TextUtils.isEmpty(answer)) {
            try {
                byte[] hash = Md5Util.md5(answer.getBytes("UTF-8"));
                byte[] curHash = Base64.decode(prefStore.getString(SecurityAnswer, ""),
                        Base64.NO_WRAP);
                if (Arrays.equals(hash, curHash)) {
                    String encKey = prefStore.getString(SecurityAnswerKey, "");
                    ret = restoreSecureKey(encKey, answer);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * secure key
     */
    private byte[] secureKey = null;

    /**
     * A new random 16-byte key is made only when none is held in memory. A key restored by an
     * earlier successful check or answer is kept, so every credential written afterwards wraps
     * that same key.
     */
    private void ensureSecureKey() {
        if (secureKey == null) {
            SecureRandom random = new SecureRandom();
            byte[] key = new byte[16];
            random.nextBytes(key);
            secureKey = key;
            updateKeyMask();
        }
    }

    /**
     * encrypt secure key use your password
     *
     * @param pwd the password
     * @return return null if failed, otherwise return base64 encoded cipher
     */
    private synchronized String encryptKey(String pwd) {
        assert (!TextUtils.isEmpty(pwd));

        String cipherText = null;
        try {
            // Runs under the instance lock together with restoreSecureKey, so generating, wrapping
            // and replacing the in-memory key do not interleave between threads.
            ensureSecureKey();
            byte[] cipher = AesUtils.encryptWithHashedKey(pwd.getBytes("UTF-8"), secureKey);
            cipherText = Base64.encodeToString(cipher, Base64.NO_WRAP);
        } catch (Exception e) {
            assert (false);
            e.printStackTrace();
        }
        return cipherText;
    }

    /**
     * restore secure key using your password
     *
     * @param cipherText the encrypted key
     * @param pwd        your password
     * @return return true if success, otherwise return false
     */
    private synchronized boolean restoreSecureKey(String cipherText, String pwd) {
        assert (!TextUtils.isEmpty(cipherText) && !TextUtils.isEmpty(pwd));

        try {
            byte[] cipher = Base64.decode(cipherText, Base64.NO_WRAP);
            byte[] plain = AesUtils.decryptWithHashedKey(pwd.getBytes("UTF-8"), cipher);
            // A non-null result replaces the in-memory key and recomputes keyMask. A null result,
            // bad Base64, or any thrown exception leaves both unchanged and returns false.
            if (plain != null) {
                assert (plain.length == 16);
                secureKey = plain;
                updateKeyMask();
                return true;
            } else {
                Log.w(TAG, "decrypt secure key failed.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void checkInitialized() {
        if (prefStore == null) {
            throw new IllegalStateException("need call init first.");
        }
    }

    /**
     * Returns null until a key has been generated by a credential write or restored by a
     * successful check in this process.
     */
    public byte[] getSecureKey() {
        checkInitialized();
        return secureKey;
    }

    /**
     * Derived from secureKey by updateKeyMask and read through getKeyMask. It stays 0 until a key
     * exists.
     */
    private long keyMask = 0;

    /**
     * Packs the low four bits of each of the 16 key bytes into one long, with byte i at bits 4i to
     * 4i+3. For example, if the key starts with 0x3A and 0x5F, bits 0-3 hold 0xA and bits 4-7 hold
     * 0xF, giving a low byte of 0xFA. The mask with 0x0F drops sign extension from negative bytes.
     */
    private void updateKeyMask() {
        if (secureKey == null) return;
        keyMask = 0L;
        for (int i = 0; i < 16; i++) {
            keyMask |= (long) (secureKey[i] & 0x0F) << (i * 4);
        }
    }

    public long getKeyMask() {
        checkInitialized();
        return keyMask;
    }

    /**
     * Takes the first 16 characters of the default password, so a shorter value throws
     * StringIndexOutOfBoundsException. The bytes use the platform default charset, and the result
     * is cached in seedBytes for getSeedMask.
     */
    public byte[] generateSeedBytes() {
        String defaultPassword = SafeBoxConfig.getDefaultPassword().substring(0, 16);
        seedBytes = defaultPassword.getBytes();
        return seedBytes;
    }

    private byte[] seedBytes = null;
    private long seedMask = 0;

    /**
     * generateSeedBytes must run first, because seedBytes starts null and at least 16 bytes are
     * read. The nibbles are packed the same way as in updateKeyMask, and the mask is recomputed on
     * every call.
     */
    public long getSeedMask() {
        seedMask = 0L;
        for (int i = 0; i < 16; i++) {
            seedMask |= (long) (seedBytes[i] & 0x0F) << (i * 4);
        }
        return seedMask;
    }

    /**
     * Duplicates are not filtered, so a listener added twice is notified twice. A null entry is
     * accepted and later pruned by notifyListeners.
     */
    public void addListener(ConfigChangeListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(ConfigChangeListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Copies the non-null listeners while holding the lock and drops null entries from the shared
     * list. Callbacks then run on the copy outside the lock, so a listener may add or remove
     * listeners during onChange without a concurrent-modification failure.
     */
    private void notifyListeners(int changeType) {
        List pendingListeners = new ArrayList();
        // remove expired listeners
        synchronized (listeners) {
            Iterator iter = listeners.iterator();
            while (iter.hasNext()) {
                ConfigChangeListener listener = (ConfigChangeListener) iter.next();
                if (listener != null) {
                    pendingListeners.add(listener);
                } else {
                    iter.remove();
                    Logger.verbose(TAG, "dipatchMessage"
                            + " ---- Remove the null listener(ConfigChangeListener).");
                }
            }
        }

        // dispatch event to all listeners
        Iterator iterListener = pendingListeners.iterator();
        while (iterListener.hasNext()) {
            ConfigChangeListener listener = (ConfigChangeListener) iterListener.next();
            Logger.verbose(TAG, "dipatchMessage"
                    + " ---- Send the message onChange to " + listener);

            // An exception thrown by a listener stops the loop, so later listeners are skipped and
            // the exception reaches the setter that called notifyListeners.
            listener.onChange(changeType);
        }
    }
}
