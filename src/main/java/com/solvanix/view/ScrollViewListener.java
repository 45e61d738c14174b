/*
 * Callbacks from ObservableScrollView for top, bottom and each scroll change.
 */
package com.solvanix.view;

public interface ScrollViewListener {

    void onScrolledToBottom();

    void onScrolledToTop();

    void onScrollChanged(ObservableScrollView view, int x, int y, int oldx, int oldy);
}
