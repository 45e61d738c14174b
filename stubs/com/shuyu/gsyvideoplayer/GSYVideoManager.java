/*
 * Stand-in for GSYVideoPlayer's GSYVideoManager (com.shuyu.gsyvideoplayer), which is not served. It
 * keeps the one player that plays (or is paused or preparing), with the play tag and list position
 * that player was built with, so a list can tell which of its rows plays. Starting another player
 * releases the one before; pause, resume and release act on the kept one.
 */
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {
    private static GSYVideoManager sInstance;

    private StandardGSYVideoPlayer mPlayer;
    private String mPlayTag = "";
    /** -1 while nothing plays. */
    private int mPlayPosition = -1;

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }

    public String getPlayTag() {
        return mPlayTag;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    /** Called by a player as it starts: releases the player kept before (the same one included). */
    public void setCurrentPlayer(StandardGSYVideoPlayer player, String playTag, int playPosition) {
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = player;
        mPlayTag = playTag;
        mPlayPosition = playPosition;
    }

    public static void onPause() {
        if (instance().mPlayer != null) {
            instance().mPlayer.onVideoPause();
        }
    }

    public static void onResume() {
        if (instance().mPlayer != null) {
            instance().mPlayer.onVideoResume();
        }
    }

    /** Stops and frees the kept player's media; afterwards nothing plays. */
    public static void releaseAllVideos() {
        GSYVideoManager manager = instance();
        if (manager.mPlayer != null) {
            manager.mPlayer.release();
            manager.mPlayer = null;
        }
        manager.mPlayTag = "";
        manager.mPlayPosition = -1;
    }
}
