// Stand-in for the OEM SDK's LockPatternUtilsWrapper: the device's lock settings, kept per user
// in memory. A credential is changed or cleared only by giving the saved one.
package com.ixlalor.inner.widget;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LockPatternUtilsWrapper {

    private static final Map<Integer, byte[]> CREDENTIALS = new HashMap<>();
    private static final Map<Integer, Integer> QUALITIES = new HashMap<>();
    private static final Set<Integer> DISABLED = new HashSet<>();
    private static final Set<Integer> SEPARATE_CHALLENGE = new HashSet<>();

    /**
     * The context is ignored and every instance shares static maps that live only as long as the
     * process, whereas the platform keeps lock credentials in its lock settings service across
     * restarts.
     */
    public LockPatternUtilsWrapper(Context context) {
    }

    public int getKeyguardStoredPasswordQuality(int userId) {
        synchronized (CREDENTIALS) {
            return QUALITIES.getOrDefault(userId, 0);
        }
    }

    public void setSeparateProfileChallengeEnabled(int userId, boolean enabled, byte[] managedUserPassword) {
        synchronized (CREDENTIALS) {
            if (enabled) {
                SEPARATE_CHALLENGE.add(userId);
            } else {
                SEPARATE_CHALLENGE.remove(userId);
            }
        }
    }

    public boolean isSeparateProfileChallengeEnabled(int userId) {
        synchronized (CREDENTIALS) {
            return SEPARATE_CHALLENGE.contains(userId);
        }
    }

    public void setLockScreenDisabled(boolean disabled, int userId) {
        synchronized (CREDENTIALS) {
            if (disabled) {
                DISABLED.add(userId);
            } else {
                DISABLED.remove(userId);
            }
        }
    }

    public boolean isSecure(int userId) {
        synchronized (CREDENTIALS) {
            return CREDENTIALS.containsKey(userId);
        }
    }

    public boolean clearLock(byte[] savedCredential, int userId) {
        return replace(savedCredential, null, 0, userId);
    }

    public boolean saveLockPassword(String password, String savedPassword, int quality, int userId) {
        return replace(savedPassword == null ? null : savedPassword.getBytes(StandardCharsets.UTF_8),
                password == null ? null : password.getBytes(StandardCharsets.UTF_8), quality, userId);
    }

    public boolean setLockCredential(LockscreenCredentialWrapper newCredential,
                                     LockscreenCredentialWrapper savedCredential, int userId) {
        byte[] credential = newCredential.getCredential();
        return replace(savedCredential.getCredential(), credential,
                credential == null || credential.length == 0 ? 0 : QUALITY_SET, userId);
    }

    private static final int QUALITY_SET = 0x10000;

    private static boolean replace(byte[] saved, byte[] credential, int quality, int userId) {
        synchronized (CREDENTIALS) {
            byte[] current = CREDENTIALS.get(userId);
            if (current != null && !new LockscreenCredentialWrapper(current).matches(saved)) {
                return false;
            }
            if (credential == null || credential.length == 0) {
                CREDENTIALS.remove(userId);
                QUALITIES.remove(userId);
            } else {
                CREDENTIALS.put(userId, credential.clone());
                QUALITIES.put(userId, quality);
            }
            return true;
        }
    }
}
