/*
 * Stand-in for GSYVideoPlayer's standard player view (com.shuyu.gsyvideoplayer.video), which is not
 * served. The subclass names its layout (getLayoutId()); the player inflates it into itself and finds
 * its views there by id name: surface_container, thumb, title, back, fullscreen, loading, start. It
 * plays its url through android.media.MediaPlayer on a SurfaceView, shows the cover (thumb) until
 * playback starts, and tells GSYVideoManager when it starts, so only one player plays at a time.
 * Tapping the start button, the cover or the video starts, pauses or resumes. No fullscreen,
 * gestures, cache or seeking.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.io.IOException;

import moe.codeest.enviews.ENPlayView;

/**
 * Each start builds a fresh SurfaceView and MediaPlayer and registers the player with
 * GSYVideoManager. The prepare, completion and error listeners then move mCurrentState from
 * PREPARING to PLAYING, PAUSE, COMPLETE or ERROR. Every change passes through setStateAndUi, which
 * shows the cover unless video is on screen, the loading view only while preparing, and the start
 * button except while preparing or playing.
 */
public abstract class StandardGSYVideoPlayer extends FrameLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSE = 3;
    public static final int STATE_COMPLETE = 4;
    public static final int STATE_ERROR = 5;

    private static final String TAG = "StandardGSYVideoPlayer";

    private final ViewGroup mSurfaceContainer;
    private final View mThumb;
    private final TextView mTitleTextView;
    private final ImageView mBackButton;
    private final ImageView mFullscreenButton;
    private final View mLoading;
    private final ENPlayView mStartButton;

    private String mUrl = "";
    private String mTitle;
    private String mPlayTag = "";
    private int mPlayPosition = -1;
    private VideoAllCallBack mVideoAllCallBack;
    private float mSpeed = 1f;

    private MediaPlayer mMediaPlayer;
    private SurfaceView mSurfaceView;
    private int mCurrentState;
    /** Set by a pause that comes while the media prepares: it then stays paused when prepared. */
    private boolean mPauseWhenPrepared;

    private final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(null);
            }
        }
    };

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, getLayoutId(), this);
        mSurfaceContainer = findByName("surface_container");
        mThumb = findByName("thumb");
        mTitleTextView = findByName("title");
        mBackButton = findByName("back");
        mFullscreenButton = findByName("fullscreen");
        mLoading = findByName("loading");
        mStartButton = findByName("start");
        OnClickListener toggle = v -> clickStart();
        mStartButton.setOnClickListener(toggle);
        mThumb.setOnClickListener(toggle);
        mSurfaceContainer.setOnClickListener(toggle);
        setStateAndUi(STATE_NORMAL);
    }

    /** The layout inflated into the player; called from the constructor. */
    public abstract int getLayoutId();

    private <T extends View> T findByName(String name) {
        return findViewById(getResources().getIdentifier(name, "id", getContext().getPackageName()));
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public float getSpeed() {
        return mSpeed;
    }

    public void setUp(String url, String title) {
        mUrl = url;
        mTitle = title;
        mTitleTextView.setText(title);
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    /** Plays from the start: the player playing before (this one too) is released first. */
    public void startPlayLogic() {
        GSYVideoManager.instance().setCurrentPlayer(this, mPlayTag, mPlayPosition);
        mSurfaceView = new SurfaceView(getContext());
        mSurfaceView.getHolder().addCallback(mSurfaceCallback);
        mSurfaceContainer.addView(mSurfaceView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(mp -> onMediaPrepared());
        mMediaPlayer.setOnCompletionListener(mp -> setStateAndUi(STATE_COMPLETE));
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            Log.e(TAG, "error " + what + "/" + extra + " playing " + mUrl);
            onMediaError();
            return true;
        });
        mPauseWhenPrepared = false;
        setStateAndUi(STATE_PREPARING);
        try {
            mMediaPlayer.setDataSource(mUrl);
            mMediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException e) {
            Log.e(TAG, "can't play " + mUrl, e);
            onMediaError();
        }
    }

    /** Changes the playback speed now if playing, else from the next start or resume. */
    public void setSpeed(float speed) {
        mSpeed = speed;
        if (mCurrentState == STATE_PLAYING) {
            mMediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    public void onVideoPause() {
        if (mCurrentState == STATE_PLAYING) {
            mMediaPlayer.pause();
            setStateAndUi(STATE_PAUSE);
        } else if (mCurrentState == STATE_PREPARING) {
            mPauseWhenPrepared = true;
        }
    }

    public void onVideoResume() {
        if (mCurrentState == STATE_PAUSE) {
            startMedia();
        } else if (mCurrentState == STATE_PREPARING) {
            mPauseWhenPrepared = false;
        }
    }

    /** Frees the media and shows the cover again; called through GSYVideoManager. */
    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mSurfaceView != null) {
            mSurfaceContainer.removeView(mSurfaceView);
            mSurfaceView = null;
        }
        setStateAndUi(STATE_NORMAL);
    }

    private void clickStart() {
        switch (mCurrentState) {
            case STATE_PLAYING:
                onVideoPause();
                break;
            case STATE_PAUSE:
                onVideoResume();
                break;
            case STATE_PREPARING:
                break;
            default:
                startPlayLogic();
        }
    }

    private void onMediaPrepared() {
        if (mPauseWhenPrepared) {
            setStateAndUi(STATE_PAUSE);
        } else {
            startMedia();
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        }
    }

    private void startMedia() {
        mMediaPlayer.start();
        mMediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(mSpeed));
        setStateAndUi(STATE_PLAYING);
    }

    private void onMediaError() {
        mMediaPlayer.release();
        mMediaPlayer = null;
        setStateAndUi(STATE_ERROR);
    }

    private void setStateAndUi(int state) {
        mCurrentState = state;
        boolean showsVideo = state == STATE_PLAYING || state == STATE_PAUSE || state == STATE_COMPLETE;
        mThumb.setVisibility(showsVideo ? GONE : VISIBLE);
        mLoading.setVisibility(state == STATE_PREPARING ? VISIBLE : GONE);
        mStartButton.setVisibility(state == STATE_PREPARING || state == STATE_PLAYING ? GONE : VISIBLE);
    }
}
