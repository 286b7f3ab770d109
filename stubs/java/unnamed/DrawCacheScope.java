/*
 * Stands in for the UI toolkit: the scope a draw cache is built in, which holds the draw result.
 */
package unnamed;

public class DrawCacheScope {
    public DrawResult drawResult;
    public DrawCacheNode cacheNode;
}
