/*
 * Result that carries the number of cards deleted together with the result code.
 */
package net.ixlalor.shelf.card.result;

public class DeleteCardResult extends Result {
    private final int cardsDeleted;

    public int getCardsDeleted() {
        return cardsDeleted;
    }

    public DeleteCardResult(int result, int cardsDeleted) {
        super(result);
        this.cardsDeleted = cardsDeleted;
    }
}
