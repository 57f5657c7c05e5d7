package net.ixlalor.shelf.card;

/**
 * Card style with no content of its own.
 */
public class BlankStyle extends Card.Style {

    public BlankStyle() {
        super(BlankStyle.class.getSimpleName());
    }
}
