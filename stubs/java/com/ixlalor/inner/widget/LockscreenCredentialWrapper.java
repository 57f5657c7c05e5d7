// Stand-in for the OEM SDK's LockscreenCredentialWrapper: a lock screen credential's bytes.
package com.ixlalor.inner.widget;

import java.util.Arrays;

public class LockscreenCredentialWrapper {

    private final byte[] mCredential;

    public LockscreenCredentialWrapper(byte[] credential) {
        mCredential = credential == null ? null : credential.clone();
    }

    boolean matches(byte[] credential) {
        return Arrays.equals(mCredential, credential);
    }

    byte[] getCredential() {
        return mCredential;
    }
}
