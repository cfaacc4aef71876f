// Stand-in for the smallbuer JsBridge library's CallBackFunction: a handler's answer to the page.
package com.smallbuer.jsbridge.core;

public interface CallBackFunction {

    void onCallBack(String data);
}
