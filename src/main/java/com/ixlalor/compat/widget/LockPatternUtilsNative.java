/*
 * Gives callers one lock-screen API over the hidden com.android.internal.widget.LockPatternUtils,
 * choosing per Android release between a LockPatternUtilsWrapper and plain reflection. The
 * constructor decides which kind of object goes into mLockPatternUtils, and every method repeats
 * the same SDK and wrapper test so that it treats the field the way it was built. With SDK 29 or
 * later and wrapper support, calls are cast to the wrapper and forwarded. With SDK 26, 28, or 29
 * or later without wrapper support, each method looks up the method of the same name and parameter
 * types by reflection and invokes it on the stored instance. Other releases reach an
 * OPRuntimeException or, on some wrapper paths, do nothing.
 */
package com.ixlalor.compat.widget;

import android.content.Context;
import android.os.Build;

import com.ixlalor.compat.exception.OPRuntimeException;
import com.ixlalor.inner.widget.LockPatternUtilsWrapper;
import com.ixlalor.inner.widget.LockscreenCredentialWrapper;
import com.ixlalor.utils.Utils;
import com.ixlalor.utils.reflection.ClassReflection;
import com.ixlalor.utils.reflection.MethodReflection;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LockPatternUtilsNative {
    /**
     * Holds either a LockPatternUtilsWrapper or a reflectively built hidden LockPatternUtils, so
     * every use must go through the same version test that chose it.
     */
    public Object mLockPatternUtils;

    public LockPatternUtilsNative(Context context) {
        if (Build.VERSION.SDK_INT >= 29 && Utils.isWrapperSupport()) {
            mLockPatternUtils = new LockPatternUtilsWrapper(context);
        } else if (((Build.VERSION.SDK_INT >= 29 && !Utils.isWrapperSupport()) || Build.VERSION.SDK_INT == 28 || Build.VERSION.SDK_INT == 26)) {
            // Covers SDK 26, 28 and 29+ without wrapper support. SDK 27 and anything below 26
            // match neither branch, so the field stays null.
            Constructor lockPatternUtilsConstructor = ClassReflection.findConstructor("com.android.internal.widget.LockPatternUtils", Context.class);
            if (lockPatternUtilsConstructor != null) {
                try {
                    mLockPatternUtils = lockPatternUtilsConstructor.newInstance(context);
                } catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                    // The failure is only printed, leaving the field null. The reflective branches
                    // below call getClass on it, so they need this construction to have succeeded.
                    e.printStackTrace();
                }
            }
        }

    }

    public static String PASSWORD_TYPE_KEY = null;

    static {
        // Both branches assign the same string, so the key does not vary with the platform check.
        if (Build.VERSION.SDK_INT >= 29 && Utils.isWrapperSupport()) {
            PASSWORD_TYPE_KEY = "lockscreen.password_type";
        } else {
            PASSWORD_TYPE_KEY = "lockscreen.password_type";
        }
    }

    public int getKeyguardStoredPasswordQuality(int userId) {
        if (Build.VERSION.SDK_INT >= 29 && Utils.isWrapperSupport()) {
            // If the field is not a wrapper, this branch returns nothing and control falls through
            // to the throw at the end of the method.
            if (mLockPatternUtils != null && mLockPatternUtils instanceof LockPatternUtilsWrapper) {
                return ((LockPatternUtilsWrapper) mLockPatternUtils).getKeyguardStoredPasswordQuality(userId);
            }
        } else if ((Build.VERSION.SDK_INT >= 29 && !Utils.isWrapperSupport()) || Build.VERSION.SDK_INT == 28 || Build.VERSION.SDK_INT == 26) {
            // The method is looked up again on every call, and the Object result is cast and
            // unboxed to int.
            Method method = MethodReflection.findMethod(this.mLockPatternUtils.getClass(), "getKeyguardStoredPasswordQuality", int.class);
            return (int) MethodReflection.invokeMethod(method, this.mLockPatternUtils, userId);
        }
        // Reached for unsupported releases, or when the wrapper branch found no wrapper in the
        // field.
        throw new OPRuntimeException("not Supported");
    }

    public void setSeparateProfileChallengeEnabled(int userId, boolean enabled, byte[] profileChallenge) {
        if (Build.VERSION.SDK_INT >= 29 && Utils.isWrapperSupport()) {
            // Because this method returns nothing, a field that is not a wrapper makes the call
            // silently do nothing instead of throwing.
            if (mLockPatternUtils != null && mLockPatternUtils instanceof LockPatternUtilsWrapper) {
                ((LockPatternUtilsWrapper)mLockPatternUtils).setSeparateProfileChallengeEnabled( userId,  enabled,  profileChallenge);
            }
        } else if (((Build.VERSION.SDK_INT >= 29 && !Utils.isWrapperSupport()) || Build.VERSION.SDK_INT == 28 || Build.VERSION.SDK_INT == 26)) {
            // The parameter types int, boolean, byte[] must match the hidden method exactly, or
            // the lookup finds nothing.
            Method method = MethodReflection.findMethod(this.mLockPatternUtils.getClass(), "setSeparateProfileChallengeEnabled",int.class, boolean.class, byte[].class);
            MethodReflection.invokeMethod(method, this.mLockPatternUtils,userId,enabled,profileChallenge);
        } else {
            // Only releases outside both branches get here; the wrapper branch never throws in
            // this method.
            throw new OPRuntimeException("not Supported");
        }
    }

    public void setLockScreenDisabled(boolean disable,int userId) {
        if (Build.VERSION.SDK_INT >= 29 && Utils.isWrapperSupport()) {
            if (mLockPatternUtils != null && mLockPatternUtils instanceof LockPatternUtilsWrapper) {
                ((LockPatternUtilsWrapper)mLockPatternUtils).setLockScreenDisabled( disable,userId);
            }
        } else if ((Build.VERSION.SDK_INT >= 29 && !Utils.isWrapperSupport()) || Build.VERSION.SDK_INT == 28 || Build.VERSION.SDK_INT == 26) {
            // The argument order is boolean then int, mirroring this method's own signature.
            Method method = MethodReflection.findMethod(this.mLockPatternUtils.getClass(), "setLockScreenDisabled", boolean.class,int.class);
            MethodReflection.invokeMethod(method, this.mLockPatternUtils, disable,userId);
        } else {
            throw new OPRuntimeException("not Supported");
        }
    }

    public boolean clearLock(byte[] savedCredential,int userId) {
        if (Build.VERSION.SDK_INT >= 29 && Utils.isWrapperSupport()) {
            if (mLockPatternUtils != null && mLockPatternUtils instanceof LockPatternUtilsWrapper) {
              return   ((LockPatternUtilsWrapper)mLockPatternUtils).clearLock(savedCredential, userId);
            }
        } else if ((Build.VERSION.SDK_INT >= 29 && !Utils.isWrapperSupport()) || Build.VERSION.SDK_INT == 28 || Build.VERSION.SDK_INT == 26) {
            // The saved credential is passed as raw bytes with the user id second.
            Method method = MethodReflection.findMethod(this.mLockPatternUtils.getClass(), "clearLock", byte[].class, int.class);
            return (boolean) MethodReflection.invokeMethod(method, this.mLockPatternUtils,savedCredential, userId);
        }
        throw new OPRuntimeException("not Supported");
    }

    public boolean isSeparateProfileChallengeEnabled(int userId) {

        if (Build.VERSION.SDK_INT >= 29 && Utils.isWrapperSupport()) {
            if (mLockPatternUtils != null && mLockPatternUtils instanceof LockPatternUtilsWrapper) {
                return   ((LockPatternUtilsWrapper)mLockPatternUtils).isSeparateProfileChallengeEnabled(userId);
            }
        } else if ((Build.VERSION.SDK_INT >= 29 && !Utils.isWrapperSupport()) || Build.VERSION.SDK_INT == 28 || Build.VERSION.SDK_INT == 26) {
            Method method = MethodReflection.findMethod(this.mLockPatternUtils.getClass(), "isSeparateProfileChallengeEnabled", int.class);
            return (boolean) MethodReflection.invokeMethod(method, this.mLockPatternUtils, userId);
        }
        throw new OPRuntimeException("not Supported");
    }

    public boolean saveLockPassword(String password,String savedCredential,int quality,int userId) {
        if (Build.VERSION.SDK_INT >= 29 && Utils.isWrapperSupport()) {
            if (mLockPatternUtils != null && mLockPatternUtils instanceof LockPatternUtilsWrapper) {
               // Unlike setLockCredential, this and the other wrapper calls here are gated on the
               // plain isWrapperSupport() check.
               return  ((LockPatternUtilsWrapper)mLockPatternUtils).saveLockPassword(password, savedCredential, quality, userId);
            }
        } else if ((Build.VERSION.SDK_INT >= 29 && !Utils.isWrapperSupport()) || Build.VERSION.SDK_INT == 28 || Build.VERSION.SDK_INT == 26) {
            // Looks for the four-argument String, String, int, int overload; a different signature
            // on the device means no method is found.
            Method method = MethodReflection.findMethod(this.mLockPatternUtils.getClass(), "saveLockPassword", String.class,String.class,int.class,int.class);
            return (boolean) MethodReflection.invokeMethod(method, this.mLockPatternUtils,password, savedCredential, quality, userId);
        }
        throw new OPRuntimeException("not Supported");
    }

    public boolean isSecure(int userId) {
        if (Build.VERSION.SDK_INT >= 29 && Utils.isWrapperSupport()) {
            if (mLockPatternUtils != null && mLockPatternUtils instanceof LockPatternUtilsWrapper) {
                return  ((LockPatternUtilsWrapper)mLockPatternUtils).isSecure(userId);
            }
        } else if ((Build.VERSION.SDK_INT >= 29 && !Utils.isWrapperSupport()) || Build.VERSION.SDK_INT == 28 || Build.VERSION.SDK_INT == 26) {
            Method method = MethodReflection.findMethod(this.mLockPatternUtils.getClass(), "isSecure", int.class);
            return (boolean) MethodReflection.invokeMethod(method, this.mLockPatternUtils, userId);
        }
        throw new OPRuntimeException("not Supported");
    }
    /**
     * Gated on isWrapperSupport("11.1.0") rather than the plain check. The reflective branch uses
     * the same SDK and wrapper test as the other methods; any other case throws.
     */
    public boolean setLockCredential(LockscreenCredentialNative newCredential, LockscreenCredentialNative savedCredential, int userHandle) {
        if (Build.VERSION.SDK_INT >= 29 && Utils.isWrapperSupport("11.1.0")) {
            if (mLockPatternUtils != null && mLockPatternUtils instanceof LockPatternUtilsWrapper) {
                // Both LockscreenCredentialNative objects must hold LockscreenCredentialWrapper
                // instances, or these casts fail with ClassCastException.
                return ((LockPatternUtilsWrapper)mLockPatternUtils).setLockCredential((LockscreenCredentialWrapper)newCredential.mLockscreenCredential, (LockscreenCredentialWrapper)savedCredential.mLockscreenCredential, userHandle);
            }
        } else if ((Build.VERSION.SDK_INT >= 29 && !Utils.isWrapperSupport()) || Build.VERSION.SDK_INT == 28 || Build.VERSION.SDK_INT == 26) {
            // The hidden credential class is loaded by name only to serve as the parameter type
            // for the lookup. With SDK 29+ where isWrapperSupport() is true but
            // isWrapperSupport("11.1.0") is false, neither branch matches and the call throws
            // below.
            Class credentialClass = ClassReflection.findClass("com.android.internal.widget.LockscreenCredential");
            Method method = MethodReflection.findMethod(this.mLockPatternUtils.getClass(),   "setLockCredential", credentialClass, credentialClass, int.class);
            return (boolean) MethodReflection.invokeMethod(method,this.mLockPatternUtils, newCredential.mLockscreenCredential, savedCredential.mLockscreenCredential, userHandle);
        } else {
            throw new OPRuntimeException("not Supported");
        }
        // Reached only when the wrapper branch ran but the field did not hold a
        // LockPatternUtilsWrapper.
        return false;
    }
}
