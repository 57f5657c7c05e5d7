// Stand-in for the OEM SDK's OPRuntimeException: an unchecked exception with a message.
package com.ixlalor.compat.exception;

public class OPRuntimeException extends RuntimeException {

    public OPRuntimeException(String message) {
        super(message);
    }
}
