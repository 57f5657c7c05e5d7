// Stand-in for the OEM SDK's LockscreenCredentialNative: holds the wrapper's credential for
// LockPatternUtilsNative.setLockCredential.
package com.ixlalor.compat.widget;

import com.ixlalor.inner.widget.LockscreenCredentialWrapper;

public class LockscreenCredentialNative {

    public Object mLockscreenCredential;

    public LockscreenCredentialNative(byte[] credential) {
        mLockscreenCredential = new LockscreenCredentialWrapper(credential);
    }
}
