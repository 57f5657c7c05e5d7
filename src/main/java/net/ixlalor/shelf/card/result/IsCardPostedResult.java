/*
 * Result that reports whether a card is posted, together with the result code.
 */
package net.ixlalor.shelf.card.result;

public class IsCardPostedResult extends Result {
    private final boolean posted;

    public boolean isPosted() {
        return posted;
    }

    public IsCardPostedResult(int result, boolean posted) {
        super(result);
        this.posted = posted;
    }
}
