/*
 * A modal loading dialog showing a LevelLoadingRenderer animation and a message, with one app-wide
 * instance held in a static field. showLoadingDialog dismisses any previous instance and builds a
 * new one, and the constructor shows the window before setting its content. The private
 * show(String, boolean) then sets the message and back-key handling. dismissLoadingDialog closes
 * and forgets the shared instance.
 */
package com.solvanix.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvanix.view.R;
import com.solvanix.view.load.LoadingView;
import com.solvanix.view.load.rotate.LevelLoadingRenderer;

/**
 * 加载中对话框
 */
public class LoadingDialog extends AlertDialog {
    private Context context;
    private View view;
    /**
     * The dialog most recently created by showLoadingDialog, or null once dismissLoadingDialog has
     * run.
     */
    public static LoadingDialog loadingDialog;
    private TextView txMessage;
    private LoadingView mLoadingView;

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialogStytle);
        this.context = context;
        // show() comes first so the dialog is created before setContentView swaps in the
        // dialog_progress layout; init then looks up views inside that layout.
        this.show();
        view = getLayoutInflater().inflate(R.layout.dialog_progress, null);
        this.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        init();
    }

    private void init() {
        txMessage = view.findViewById(R.id.load_message);
        // Looked up through the dialog rather than view; both work because view is now the
        // dialog's content.
        mLoadingView = findViewById(R.id.level_view);
        LevelLoadingRenderer mLevelLoadingRenderer = new LevelLoadingRenderer.Builder(context)
                .setLevelColor(Color.parseColor("#ffffff"))
                .build();
        mLoadingView.setLoadingRenderer(mLevelLoadingRenderer);
        setCanceledOnTouchOutside(false);
    }


    /**
     * A null message keeps the text from the layout. If isFinishActivity is true, the context must
     * be an Activity or the cast in the key handler throws.
     */
    private void show(String message, final boolean isFinishActivity) {
        if (message != null) {
            txMessage.setText(message);
        }
        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Consumes every back-key event, so back closes only the dialog unless
                // isFinishActivity also finishes the activity.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    if (isFinishActivity)
                        ((Activity) context).finish();
                    return true;
                } else
                    return false;
            }
        });
    }


    public static void showLoadingDialog(Context context) {
        showLoadingDialog(context, "正在加载...", false);
    }

    /**
     * Any exception, such as one from showing a window for an activity that is gone, is swallowed,
     * and no dialog appears.
     */
    public static void showLoadingDialog(Context context, String message,
                                         boolean isFinishActivity) {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            // Always true after the block above, so each call builds a fresh dialog bound to the
            // given context.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(context);
            }
            loadingDialog.show(message, isFinishActivity);
        } catch (Exception e) {
        }
    }

    /**
     * The static reference is cleared too, so it holds no finished activity.
     */
    public static void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
            }
        }
        loadingDialog = null;
    }


}
