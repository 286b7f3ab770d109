/*
 * Stands in for the UI toolkit: a node coordinator: what it wraps, its parent, its lookahead
 * delegate and its layer token.
 */
package unnamed;

public class Engine extends LookaheadNode {
    public Engine wrapped;
    public Engine parent;
    public LookaheadDelegate lookaheadDelegate;
    public Token token;
    public Object tokenArgument;
    public long measuredSize;
    public int updates;

    public LookaheadDelegate getLookaheadDelegate() {
        return lookaheadDelegate;
    }

    public void applyToken(Token token, Object argument) {
        token.apply(argument);
    }

    public void update() {
        updates++;
    }
}
