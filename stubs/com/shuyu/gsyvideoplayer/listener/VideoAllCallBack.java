/*
 * Stand-in for GSYVideoPlayer's VideoAllCallBack (com.shuyu.gsyvideoplayer.listener), which is not
 * served: the player's events that the app listens to. objects are the video's title and the
 * player view.
 */
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    /** The media is prepared; playback starts now unless the player was paused meanwhile. */
    void onPrepared(String url, Object... objects);

    /** Never called here: this stand-in has no fullscreen mode. */
    void onEnterFullscreen(String url, Object... objects);

    /** Never called here: this stand-in has no fullscreen mode. */
    void onQuitFullscreen(String url, Object... objects);
}
