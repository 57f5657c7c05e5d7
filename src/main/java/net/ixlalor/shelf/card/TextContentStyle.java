package net.ixlalor.shelf.card;

/**
 * Card style showing a text under a subtitle.
 */
public class TextContentStyle extends Card.Style {

    public String subtitle;
    public String content;

    public TextContentStyle() {
        super(TextContentStyle.class.getSimpleName());
    }
}
