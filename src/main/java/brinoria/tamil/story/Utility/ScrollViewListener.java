package brinoria.tamil.story.Utility;

/**
 * Told of every scroll change of a ScrollViewExt.
 */
public interface ScrollViewListener {
    /**
     * x and y are the new scroll offsets, oldx and oldy the previous ones, in pixels.
     */
    void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy);
}
