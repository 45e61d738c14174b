/*
 * A FrameLayout that holds up to four child views (content, empty, error, loading) and shows one
 * state at a time. Views come either inflated from layout ids in a StateLayoutManager or handed in
 * through the chainable set*View methods, which add each one as a child. setState switches state
 * and remembers it, while the show*View methods toggle visibility directly and, when a manager is
 * set, fill the image and message views by the manager's ids. showContentView hides this whole
 * layout; the other states make it visible.
 */
package com.solvanix.view.load;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 状态布局
 */
public class LoadLayout extends FrameLayout {
    //默认状态
    private int currentViewState = -1;
    //状态集合
    public @interface ViewState {
    }

    /**
     * 正常状态
     */
    public static final int VIEW_CONTENT = 0;
    /**
     * 空布局
     */
    public static final int VIEW_EMPTY = 1;
    /**
     * 错误布局
     */
    public static final int VIEW_ERROR = 2;
    /**
     * 加载中布局
     */
    public static final int VIEW_LOADING = 3;

    /**
     * Optional. Its layout ids, refresh-button ids and refresh listener are read only when it is
     * non-null.
     */
    private StateLayoutManager mStatusLayoutManager;
    private View mContentView;
    private View mEmptyView;
    private View mErrorView;
    private View mLoadingView;

    public LoadLayout(Context context) {
        this(context, null);
    }

    public LoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates and adds a child for each layout id in the manager that is not 0, so it should be
     * called once.
     */
    public void setStatusLayoutManager(StateLayoutManager stateLayoutManager) {
        this.mStatusLayoutManager = stateLayoutManager;
        addAllLayout();
    }

    private void addAllLayout() {
        if (mStatusLayoutManager.contentLayoutId != 0) {
            setContentView(getView(mStatusLayoutManager.contentLayoutId));
        }
        if (mStatusLayoutManager.loadingLayoutId != 0) {
            setLoadingView(getView(mStatusLayoutManager.loadingLayoutId));
        }
        if (mStatusLayoutManager.emptyLayoutId != 0) {
            setEmptyView(getView(mStatusLayoutManager.emptyLayoutId));
        }
        if (mStatusLayoutManager.errorLayoutId != 0) {
            setErrorView(getView(mStatusLayoutManager.errorLayoutId));
        }
    }

    /**
     * With a null parent the root's layout_ attributes are dropped, so addView gives the child
     * this FrameLayout's default parameters.
     */
    private View getView(int layoutId) {
        return LayoutInflater.from(mStatusLayoutManager.context).inflate(layoutId, null);
    }

    /**
     * Each set*View call adds the view as another child; calling one twice keeps both children,
     * but only the newest one is tracked and toggled.
     */
    public LoadLayout setContentView(View view) {
        this.mContentView = view;
        initStateView(mContentView);
        return this;
    }

    public LoadLayout setEmptyView(View view) {
        this.mEmptyView = view;
        initStateView(mEmptyView);
        // Reads ids from the manager when one is set, as LoadLayoutUtil sets none.
        View refreshView = mStatusLayoutManager == null ? null : mEmptyView.findViewById(mStatusLayoutManager.emptyRefreshId);
        if (mStatusLayoutManager != null && mStatusLayoutManager.onLoadLayoutRefreshListener != null && refreshView != null) {
            refreshView.setOnClickListener(mStatusLayoutManager.onLoadLayoutRefreshListener);
        }
        return this;
    }

    public LoadLayout setErrorView(View view) {
        this.mErrorView = view;
        initStateView(mErrorView);

        // Same wiring as the empty view, using the manager's errorRefreshId.
        View refreshView = mStatusLayoutManager == null ? null : mErrorView.findViewById(mStatusLayoutManager.errorRefreshId);
        if (mStatusLayoutManager != null && mStatusLayoutManager.onLoadLayoutRefreshListener != null && refreshView != null) {
            refreshView.setOnClickListener(mStatusLayoutManager.onLoadLayoutRefreshListener);
        }
        return this;
    }

    public LoadLayout setLoadingView(View view) {
        this.mLoadingView = view;
        initStateView(mLoadingView);
        return this;
    }


    /**
     * When state equals the current one, the loading view is shown whatever state was asked for.
     * On a new layout currentViewState is -1, so initWithState(VIEW_LOADING) goes through setState
     * and records VIEW_LOADING.
     */
    public void initWithState(@ViewState int state) {
        if (state == currentViewState) {
            showLoadingView();
        } else setState(state);
    }

    public void setState(@LoadLayout.ViewState int state) {
        // Repeated states are ignored. The show*View methods do not update currentViewState, so
        // after setState(VIEW_EMPTY) then showContentView(), a second setState(VIEW_EMPTY) does
        // nothing.
        if (currentViewState == state) return;
        currentViewState = state;
        switch (state) {
            case VIEW_CONTENT:
                showContentView();
                break;
            case VIEW_EMPTY:
                // -1 and "" fail the checks in showEmptyView, so the image and text from the
                // layout stay as they are.
                showEmptyView(-1, "");
                break;
            case VIEW_ERROR:
                showErrorView(-1, "");
                break;
            case VIEW_LOADING:
                showLoadingView();
                break;
        }
    }

    private void initStateView(View view) {
        if (view != null) {
            addView(view);
        }
    }

    /**
     * 显示内容
     */
    public void showContentView() {
        // Hides this whole layout, the content child included, so the content must be drawn
        // outside it to be seen.
        setVisibility(View.GONE);
        showView(mContentView);
        hideView(mEmptyView);
        hideView(mErrorView);
        hideView(mLoadingView);
    }

    /**
     * 显示空视图
     */
    public void showEmptyView(int emptyImg, String msg) {
        setVisibility(View.VISIBLE);
        hideView(mContentView);
        showView(mEmptyView);
        hideView(mErrorView);
        hideView(mLoadingView);

        // mEmptyView must be set, or this throws. Without a manager there are no ids to fill.
        if (mStatusLayoutManager == null) return;
        View emptyImageView = mEmptyView.findViewById(mStatusLayoutManager.emptyImageId);
        View emptyMessageView = mEmptyView.findViewById(mStatusLayoutManager.emptyMessageTextId);
        // Only positive resource ids and non-empty messages are applied, so callers pass -1 or ""
        // to keep what the layout already shows.
        if (emptyImageView != null && emptyImageView instanceof ImageView && emptyImg > 0) {
            ((ImageView) emptyImageView).setImageResource(emptyImg);
        }
        if (emptyMessageView != null && emptyMessageView instanceof TextView && msg != null && msg.length() > 0) {
            ((TextView) emptyMessageView).setText(msg);
        }
    }

    /**
     * 错误视图
     */
    public void showErrorView(int errorImg, String msg) {
        setVisibility(View.VISIBLE);
        hideView(mContentView);
        showView(mErrorView);
        hideView(mEmptyView);
        hideView(mLoadingView);

        // Same early return as showEmptyView; mErrorView must be set before the id lookups run.
        if (mStatusLayoutManager == null) return;
        View errorImageView = mErrorView.findViewById(mStatusLayoutManager.errorImageId);
        View errorMessageView = mErrorView.findViewById(mStatusLayoutManager.errorMessageTextId);
        if (errorImageView != null && errorImageView instanceof ImageView && errorImg > 0) {
            ((ImageView) errorImageView).setImageResource(errorImg);
        }
        if (errorMessageView != null && errorMessageView instanceof TextView && msg != null && msg.length() > 0) {
            ((TextView) errorMessageView).setText(msg);
        }
    }

    /**
     * 显示加载布局
     */
    public void showLoadingView() {
        // Fills nothing, so the loading view shows whatever its layout contains.
        setVisibility(View.VISIBLE);
        hideView(mContentView);
        showView(mLoadingView);

        hideView(mEmptyView);
        hideView(mErrorView);
    }

    /**
     * Null-safe, so any state view that was never set is just skipped.
     */
    private void showView(View view) {
        if (view != null)
            view.setVisibility(View.VISIBLE);
    }

    private void hideView(View view) {
        if (view != null)
            view.setVisibility(View.GONE);
    }

    public View getContentView() {
        return mContentView;
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    public View getErrorView() {
        return mErrorView;
    }

    public View getLoadingView() {
        return mLoadingView;
    }
}
