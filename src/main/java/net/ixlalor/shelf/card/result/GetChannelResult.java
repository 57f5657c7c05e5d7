/*
 * Result of a channel lookup that holds the channel id, its icon checksum and its provider string.
 */
package net.ixlalor.shelf.card.result;

public class GetChannelResult extends Result {

    private final long channelId;
    private final long channelIconChecksum;

    private final String channelProvider;

    public GetChannelResult(int result) {
        // Without channel data the id defaults to -1, the checksum to 1 and the provider to null.
        this(result, -1L, 1L, null);
    }

    public long getChannelIconChecksum() {
        return channelIconChecksum;
    }

    public long getChannelId() {
        return channelId;
    }

    public String getChannelProvider() {
        return channelProvider;
    }

    public GetChannelResult(int result, long channelId, long iconChecksum, String owner) {
        super(result);
        this.channelId = channelId;
        this.channelIconChecksum = iconChecksum;
        // The owner argument is stored as the channel provider.
        this.channelProvider = owner;
    }
}
