package listener;

/**
 * What the layout engine is told while it paginates a chapter (the block sizes of
 * PageLayoutListener).
 */
public interface LoadTracker extends PageLayoutListener {
}
