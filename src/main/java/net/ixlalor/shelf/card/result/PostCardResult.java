/*
 * Result that carries the id of the posted card together with the result code.
 */
package net.ixlalor.shelf.card.result;

public class PostCardResult extends Result {
    private long cardId;

    public long getCardId() {
        return cardId;
    }

    public PostCardResult(int result, long cardId) {
        super(result);
        this.cardId = cardId;
    }
}
