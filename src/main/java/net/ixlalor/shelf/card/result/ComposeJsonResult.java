/*
 * Result that carries the composed JSON string together with its result code.
 */
package net.ixlalor.shelf.card.result;

public class ComposeJsonResult extends Result {
    private String json;

    public String getJson() {
        return json;
    }

    public ComposeJsonResult(int result, String json) {
        super(result);
        this.json = json;
    }

    /**
     * Leaves json null, as used when no JSON was produced.
     */
    public ComposeJsonResult(int result) {
        super(result);
    }
}
