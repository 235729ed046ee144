/*
 * Builds a title-less dialog from the base_dialog layout with a title, a replaceable middle area
 * and confirm and cancel buttons. The constructor styles the window first and then inflates the
 * layout, because the no-title feature must be requested before any content is set. Both buttons
 * share one click listener that runs the matching registered callback, if any, and then dismisses
 * the dialog. Callers fill the middle area through the addContentView variants, and each of them
 * removes whatever was there before.
 */
package com.xy.zenletix.smsdaquan.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.zenletix.smsdaquan.Constant;
import com.xy.zenletix.smsdaquan.R;

/**
 * 对话框的基类
 */
public class BaseDialog extends Dialog {
    /** 对话框中间区域 **/
    RelativeLayout dialogContent;
    /** 对话框的标题 **/
    TextView dialogTitle;
    /**
     * Both buttons are looked up in initUIData, and setLayout does not look them up again.
     */
    Button confirmButton;
    Button cancleButton;

    /**
     * Run by CallBack when confirm is clicked; while it is null, confirm only dismisses.
     */
    private onExecListener myExecListener;

    /**
     * Run by CallBackCancel when cancel is clicked; while it is null, cancel only dismisses.
     */
    private onExecCancelListener myCancelListener;

    /**
     * 点击确认按钮时要执行的回调函数
     * 
     * @param listener
     */
    public void setOnExecListener(onExecListener listener) {
        myExecListener = listener;
    }

    /**
     * The click listener calls this before dismiss(), so the callback runs while the dialog is
     * still showing. A direct call runs the callback without dismissing.
     */
    public void CallBack() {
        if (myExecListener != null) {
            myExecListener.execSomething();
        }
    }

    public void CallBackCancel() {
        if (myCancelListener != null) {
            myCancelListener.execCancelSomething();
        }

    }

    /**
     * This overloads Dialog.setOnCancelListener by parameter type and does not replace it. A
     * back-key cancel goes to the platform listener, not to this one, so only the cancel button
     * reaches this callback.
     */
    public void setOnCancelListener(onExecCancelListener listener) {
        myCancelListener = listener;
    }

    /**
     * 确认按钮点击事件
     */
    public interface onExecListener {
        /**
         * 执行点击后操作
         */
        public void execSomething();
    }

    /**
     * 取消按钮点击事件
     */
    public interface onExecCancelListener {
        /**
         * 执行点击后操作
         */
        public void execCancelSomething();
    }

    public BaseDialog(Context context) {
        super(context);
        // Must come before setContentView in initUIData, because Android rejects window feature
        // requests once content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = this.getWindow();
        window.setBackgroundDrawable(context.getResources()
                .getDrawable(R.drawable.mm_trans));
        WindowManager.LayoutParams params = window.getAttributes();
        // Moves the dialog up from its gravity position by 5% of Constant.height. For example,
        // with a height of 800 this gives y = -40.
        params.y = (int) (0.0 - (Constant.height * 0.05));
        window.setAttributes(params);
        // Runs last so the layout is inflated into a window that is already styled.
        initUIData();
    }

    /**
     * Clears the middle area, then adds the view at full width with its height wrapped to its
     * content. Does nothing if dialog_content was not found.
     */
    public void addContentView(View view) {
        if (dialogContent != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            dialogContent.removeAllViews();
            dialogContent.addView(view, lp);
        }
    }

    /**
     * Java picks this overload at compile time for any argument whose static type is ViewGroup.
     * The view is then added without explicit params, so it uses its own or default ones.
     */
    public void addContentView(ViewGroup view) {
        if (dialogContent != null) {
            dialogContent.removeAllViews();
            dialogContent.addView(view);
        }
    }

    public void removeContentView() {
        if (dialogContent != null) {
            dialogContent.removeAllViews();
        }
    }

    /**
     * Same as addContentView, except the caller supplies the layout params.
     */
    public void addBaseDialogContentView(View view, LinearLayout.LayoutParams lp) {
        if (dialogContent != null) {
            dialogContent.removeAllViews();
            dialogContent.addView(view, lp);
        }
    }

    /**
     * Wires both buttons to one listener class, which tells them apart by view id.
     */
    private void initUIData() {
        setContentView(R.layout.base_dialog);
        dialogTitle = (TextView) findViewById(R.id.dialog_title);
        dialogContent = (RelativeLayout) findViewById(R.id.dialog_content);
        confirmButton = (Button) findViewById(R.id.confirm);
        cancleButton = (Button) findViewById(R.id.cancel);
        confirmButton.setOnClickListener(new ButtonClickListener());
        cancleButton.setOnClickListener(new ButtonClickListener());
    }

    /**
     * Writes into the layout's own title TextView, because the window was created without a title
     * feature.
     */
    @Override
    public void setTitle(CharSequence title) {
        dialogTitle.setText(title);
    }

    public void setTitleColor(int color) {
        dialogTitle.setTextColor(color);
    }

    @Override
    public void setTitle(int titleId) {
        dialogTitle.setText(titleId);
    }

    public void setOKButtonText(CharSequence text) {
        confirmButton.setText(text);
    }

    public void setCancleButtonText(CharSequence text) {
        cancleButton.setText(text);
    }

    /**
     * Only the title and middle area are looked up in the new layout. confirmButton and
     * cancleButton keep pointing at the base_dialog buttons, and any buttons in the new layout get
     * no listener here.
     */
    public void setLayout(int layout_id) {
        setContentView(layout_id);
        dialogTitle = (TextView) findViewById(R.id.dialog_title);
        dialogContent = (RelativeLayout) findViewById(R.id.dialog_content);
    }

    public void modifyWidthHeight(RelativeLayout.LayoutParams lp) {
        dialogContent.setLayoutParams(lp);
    }

    /**
     * value is a View visibility constant: VISIBLE, INVISIBLE or GONE.
     */
    public void SetConfirmVisibty(int value) {
        confirmButton.setVisibility(value);
    }

    public void setCancleVisibty(int value) {
        cancleButton.setVisibility(value);

    }

    /**
     * Runs the callback first and then dismisses. Clicks from any other id are ignored.
     */
    private class ButtonClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.confirm:
                CallBack();
                dismiss();
                break;
            case R.id.cancel:
                CallBackCancel();
                dismiss();
                break;
            default:
                break;
            }
        }
    }
}
