/*
 * Finds the LoadLayout with id load_layout in an Activity or a given view, inflates the loading,
 * empty and error layouts into it, and starts it in the loading state. Both refresh buttons route
 * their clicks through this object's onClick to one listener set with setRefresh. Only the
 * Activity constructor gives the loading view a black LevelLoadingRenderer. setState and
 * setTvEmptyMsg change the layout after setup.
 */
package com.solvanix.view.load;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solvanix.utils.LogUtils;
import com.solvanix.view.R;
import com.solvanix.view.load.rotate.LevelLoadingRenderer;

/**状态布局帮助类
 */
public class LoadLayoutUtil implements View.OnClickListener {
    /**
     * Not used by the methods here.
     */
    private static final String TAG = "LoadLayoutUtil:";
    private LoadLayout mLoadLayout;
    private View.OnClickListener mOnClickListener;
    private TextView mBtnNullRefresh;   //空页面
    private TextView mBtnRefresh;   //加载失败
    private TextView mTvEmptyMsg;   //空提示信息
    private View loadingView;
    private View loadNullView;
    private View loadErrorView;

    public LoadLayoutUtil(View view, LayoutInflater layoutInflater) {
        initLoadLayout(view, layoutInflater);
    }

    public LoadLayoutUtil(Activity activity) {
        initLoadLayout(activity);
    }

    /**
     * Any failure, such as load_layout missing from the activity's layout, is caught and logged
     * with a hint to include include_load_layout. Fields not reached before the failure stay null.
     */
    private void initLoadLayout(Activity activity) {
        try {
            LayoutInflater layoutInflater = activity.getLayoutInflater();
            mLoadLayout = activity.findViewById(R.id.load_layout);
            //设置加载中布局
            loadingView = layoutInflater.inflate(R.layout.view_loading, mLoadLayout, false);
            LoadingView levelLoadingView = loadingView.findViewById(R.id.level_view);
            LevelLoadingRenderer mLevelLoadingRenderer = new LevelLoadingRenderer.Builder(activity)
                    .setLevelColor(Color.parseColor("#000000"))
                    .build();
            levelLoadingView.setLoadingRenderer(mLevelLoadingRenderer);
            //设置空状态布局
            loadNullView = layoutInflater.inflate(R.layout.view_load_empty, mLoadLayout, false);
            mBtnNullRefresh = loadNullView.findViewById(R.id.tv_null_refresh);
            mTvEmptyMsg = loadNullView.findViewById(R.id.tv_msg);
            mBtnNullRefresh.setOnClickListener(this);
            //设置错误布局
            loadErrorView = layoutInflater.inflate(R.layout.view_load_error, mLoadLayout, false);
            mBtnRefresh = loadErrorView.findViewById(R.id.tv_refresh);
            mBtnRefresh.setOnClickListener(this);
            // No StateLayoutManager is set here, so LoadLayout skips its own refresh wiring and
            // the clicks registered above are the only ones. initWithState then shows the loading
            // view.
            mLoadLayout.setErrorView(loadErrorView)
                    .setEmptyView(loadNullView)
                    .setLoadingView(loadingView)
                    .initWithState(LoadLayout.VIEW_LOADING);
            LogUtils.e("==============2===================");
        } catch (Exception e) {
            LogUtils.e("请先在您的Fragment布局中添加<include layout=\"@layout/include_load_layout\"></include>");
            e.printStackTrace();
        }
    }

    /**
     * Same setup as the Activity version, except the loading view gets no renderer.
     */
    private void initLoadLayout(View view, LayoutInflater mInflater) {
        try {
            mLoadLayout = view.findViewById(R.id.load_layout);
            //设置加载中布局
            loadingView = mInflater.inflate(R.layout.view_loading, mLoadLayout, false);
            //设置空状态布局
            loadNullView = mInflater.inflate(R.layout.view_load_empty, mLoadLayout, false);
            mBtnNullRefresh = loadNullView.findViewById(R.id.tv_null_refresh);
            mTvEmptyMsg = loadNullView.findViewById(R.id.tv_msg);
            // Registers this object, so both buttons end in onClick below.
            mBtnNullRefresh.setOnClickListener(this);
            //设置错误布局
            loadErrorView = mInflater.inflate(R.layout.view_load_error, mLoadLayout, false);
            mBtnRefresh = loadErrorView.findViewById(R.id.tv_refresh);
            mBtnRefresh.setOnClickListener(this);
            mLoadLayout.setErrorView(loadErrorView)
                    .setEmptyView(loadNullView)
                    .setLoadingView(loadingView)
                    .initWithState(LoadLayout.VIEW_LOADING);
        } catch (Exception e) {
            LogUtils.e("请先在您的Fragment布局中添加<include layout=\"@layout/include_load_layout\"></include>");
            e.printStackTrace();
        }
    }

    /**
     * 设置状态
     */
    public void setState(@LoadLayout.ViewState int state) {
        // Throws if setup failed before mLoadLayout was found.
        mLoadLayout.setState(state);
    }

    /**
     * A non-null drawable is placed above the text; a null one keeps the current drawables. The
     * text is always replaced.
     */
    public void setTvEmptyMsg(String msg, Drawable drawable) {
        if (drawable != null)
            mTvEmptyMsg.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        mTvEmptyMsg.setText(msg);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_null_refresh || id == R.id.tv_refresh) {
            if (mOnClickListener != null)
                mOnClickListener.onClick(mBtnRefresh);
        }
    }

    /**
     * Replaces any earlier listener; null makes the refresh buttons do nothing.
     */
    public void setRefresh(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }


}
