/*
 * Common WebView base on the com.tencent.smtt.sdk WebView, with the constructor that layout
 * inflation calls.
 */
package app.common.lib.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 *    desc   : WebView 基类（腾讯 X5 内核，没有 X5 内核时使用系统 WebView）
 */
public class BaseWebView extends WebView {

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
