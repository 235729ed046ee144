/*
 * Trims a TextView to a line limit by waiting for layout, cutting the text at the end of the last
 * allowed line and adding an ellipsis.
 */
package com.xy.zenletix.smsdaquan.util;

import android.view.ViewTreeObserver;
import android.widget.TextView;

public class TextViewUtil {

	public static void setTextViewMaxLineText(final TextView content, final int maxLine){
		if (content==null||maxLine<0){
			return;
		}
		
		ViewTreeObserver viewTreeObserver = content.getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (content.getLineCount()>maxLine) {
					int end = content.getLayout().getLineEnd(maxLine-1); //这里使用maxlines计算TextView能显示的最后的字符序号
					// Three characters are dropped to make room for "...", with the cut clamped at
					// zero.
					String text = content.getText().subSequence(0, Math.max(end-3, 0))+"...";
					content.setText(text);
				}
			}
		});
	}
}
