/*
 * Result that reports whether a channel is registered, together with the result code.
 */
package net.ixlalor.shelf.card.result;

public class IsChannelRegisteredResult extends Result {

    private final boolean registered;

    public boolean isRegistered() {
        return registered;
    }

    public IsChannelRegisteredResult(int result) {
        // Used when no registration state is known; registered then reads false.
        this(result, false);
    }

    public IsChannelRegisteredResult(int result, boolean registered) {
        super(result);
        this.registered = registered;
    }
}
