/*
 * StateLayoutManager builds a single LoadLayout container that switches between loading, content,
 * empty and error views, configured through a fluent Builder that collects layout resource ids,
 * child view ids and a refresh listener. The constructor copies the builder's values, sizes and
 * links the container, and then shows the builder's default state. After that, callers change
 * state through showState or the public empty and error methods, which forward to the container,
 * and they add getStateRootView's view to their own hierarchy.
 */
package com.solvanix.view.load;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class StateLayoutManager {
    /**
     * Created once in the constructor before the first showState call, so it is already set
     * whenever a show method runs.
     */
    private LoadLayout loadLayout;
    /**
     * The final fields below are package-private, so other classes in this package can read them.
     */
    final Context context;
    final View.OnClickListener onLoadLayoutRefreshListener;
    final int loadingLayoutId;
    final int contentLayoutId;
    final int emptyLayoutId;
    final int errorLayoutId;

    /**
     * State codes: 0 content, 1 empty, 2 error, 3 loading (LoadLayout.VIEW_*). The default is
     * VIEW_LOADING, so a new manager starts on the loading view.
     */
    private int viewState = LoadLayout.VIEW_LOADING;

    /**
     * Child view ids for the error and empty views; each one is 0 unless the matching Builder
     * setter was called.
     */
    final int errorImageId;
    final int errorMessageTextId;
    final int errorRefreshId;

    final int emptyImageId;
    final int emptyMessageTextId;
    final int emptyRefreshId;

    public static final class Builder {
        private Context mContext;
        private int loadingLayoutId;
        private int contentLayoutId;
        private int emptyLayoutId;
        private int errorLayoutId;

        /**
         * Any value other than the four state codes matches no case in showState, so no view is
         * switched, though viewState still records it.
         */
        private int defViewState = LoadLayout.VIEW_LOADING;

        private int errorImageId;
        private int errorMessageTextId;
        private int errorRefreshId;

        private int emptyImageId;
        private int emptyMessageTextId;
        private int emptyRefreshId;

        /**
         * When false, the container fills its parent in both directions; when true, its width
         * still matches the parent but its height wraps its content.
         */
        private boolean wrapContent = false;

        private View.OnClickListener onLoadLayoutRefreshListener;
        /**
         * Every id left unset stays 0, and the listener stays null.
         */
        public Builder(Context context) {
            mContext = context;
        }

        public StateLayoutManager build() {
            return new StateLayoutManager(this);
        }

        public Builder loadingLayoutId(int viewId){
            this.loadingLayoutId = viewId;
            return this;
        }

        public Builder contentLayoutId(int viewId){
            this.contentLayoutId = viewId;
            return this;
        }

        public Builder emptyLayoutId(int viewId){
            this.emptyLayoutId = viewId;
            return this;
        }

        public Builder errorLayoutId(int viewId){
            this.errorLayoutId = viewId;
            return this;
        }


        public Builder defViewState(int viewState){
            this.defViewState = viewState;
            return this;
        }

        public Builder errorImageId(int viewId){
            this.errorImageId = viewId;
            return this;
        }

        public Builder errorMessageTextId(int viewId){
            this.errorMessageTextId = viewId;
            return this;
        }

        public Builder errorRefreshId(int viewId){
            this.errorRefreshId = viewId;
            return this;
        }


        public Builder emptyImageId(int viewId){
            this.emptyImageId = viewId;
            return this;
        }

        public Builder emptyMessageTextId(int viewId){
            this.emptyMessageTextId = viewId;
            return this;
        }

        public Builder emptyRefreshId(int viewId){
            this.emptyRefreshId = viewId;
            return this;
        }

        public Builder wrapContent(boolean wrapContent){
            this.wrapContent = wrapContent;
            return this;
        }

        public Builder onLoadLayoutRefreshListener(View.OnClickListener listener){
            onLoadLayoutRefreshListener = listener;
            return this;
        }
    }

    public StateLayoutManager(Builder builder) {
        this.context = builder.mContext;
        this.loadingLayoutId = builder.loadingLayoutId;
        this.contentLayoutId = builder.contentLayoutId;
        this.emptyLayoutId = builder.emptyLayoutId;
        this.errorLayoutId = builder.errorLayoutId;

        this.viewState = builder.defViewState;

        this.onLoadLayoutRefreshListener = builder.onLoadLayoutRefreshListener;

        this.errorImageId = builder.errorImageId;
        this.errorMessageTextId = builder.errorMessageTextId;
        this.errorRefreshId = builder.errorRefreshId;

        this.emptyImageId = builder.emptyImageId;
        this.emptyMessageTextId = builder.emptyMessageTextId;
        this.emptyRefreshId = builder.emptyRefreshId;


        // The container is created from the builder's context, then sized, made transparent and
        // linked to this manager before the default state is shown.
        loadLayout = new LoadLayout(context);
        ViewGroup.LayoutParams params;
        if(builder.wrapContent){
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }else{
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        }
        loadLayout.setBackgroundColor(Color.TRANSPARENT);
        loadLayout.setLayoutParams(params);
        loadLayout.setStatusLayoutManager(this);
        // A clickable view consumes touch events, so touches on the container do not reach views
        // behind it.
        loadLayout.setClickable(true);

        // This runs last because showState forwards to the container, which must already be
        // created and configured.
        showState(viewState);
    }

    /**
     * Stores viewType before dispatching it. Empty and error get -1 and "" as image and text, so
     * showState(VIEW_ERROR) becomes loadLayout.showErrorView(-1, "").
     */
    public void showState(int viewType) {
        viewState = viewType;
        switch (viewType){
            // loading
            case LoadLayout.VIEW_LOADING:
                showLoadingView();
                break;

            // empty
            case LoadLayout.VIEW_EMPTY:
                showEmptyView(-1, "");
                break;

            // error
            case LoadLayout.VIEW_ERROR:
                showErrorView(-1, "");
                break;

            // content
            case LoadLayout.VIEW_CONTENT:
                showContentView();
                break;
        }
    }


    /**
     * Delegates to the container without a null check.
     */
    public View getLoadingView() {
        return loadLayout.getLoadingView();
    }

    private void showContentView() {
        if (loadLayout != null) {
            loadLayout.showContentView();
        }
    }

    /**
     * Unlike showErrorView, this does not change viewState, so a direct call leaves the recorded
     * state as it was.
     */
    public void showEmptyView(int imageId, String text) {
        if (loadLayout != null) {
            loadLayout.showEmptyView(imageId, text);
        }
    }

    public void showErrorView(int imageId, String text) {
        // Direct callers keep viewState in step here. When reached through showState, the value is
        // simply set a second time.
        viewState = LoadLayout.VIEW_ERROR;
        if (loadLayout != null) {
            loadLayout.showErrorView(imageId, text);
        }
    }

    private void showLoadingView() {
        if (loadLayout != null) {
            loadLayout.showLoadingView();
        }
    }


    /**
     * Returns the same container instance for the manager's whole lifetime. This is the view to
     * attach to the layout.
     */
    public View getStateRootView() {
        return loadLayout;
    }

}
