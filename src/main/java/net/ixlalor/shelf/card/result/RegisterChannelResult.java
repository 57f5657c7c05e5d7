/*
 * Result that carries the id of the registered channel together with the result code.
 */
package net.ixlalor.shelf.card.result;

public class RegisterChannelResult extends Result {

    private final long channelId;

    public long getChannelId() {
        return channelId;
    }

    public RegisterChannelResult(int result, long channelId) {
        super(result);
        this.channelId = channelId;
    }
}
