/*
 * Result of a card query that holds the total count, the count on the current page, and optionally
 * the cards themselves, keyed by int.
 */
package net.ixlalor.shelf.card.result;

import android.util.SparseArray;

import net.ixlalor.shelf.card.Card;

public class GetCardResult extends Result {

    private SparseArray<Card> cards = null;
    private long totalCount;
    private long currentPageCount;

    /**
     * index is a SparseArray key, not a position; a missing key or a result without cards returns
     * null.
     */
    public Card getCard(int index) {
        return cards != null ? cards.get(index) : null;
    }

    public SparseArray<Card> getCards() {
        return cards;
    }

    public long getCurrentPageCount() {
        return currentPageCount;
    }

    public long getTotalCount() {
        return totalCount;
    }

    /**
     * Leaves cards null, so getCards returns null and getCard always returns null.
     */
    public GetCardResult(int result, long totalCount, long currentPageCount) {
        super(result);
        this.totalCount = totalCount;
        this.currentPageCount = currentPageCount;
    }

    public GetCardResult(int result, long totalCount, long currentPageCount, SparseArray<Card> cards) {
        super(result);
        this.totalCount = totalCount;
        this.currentPageCount = currentPageCount;
        this.cards = cards;
    }
}
