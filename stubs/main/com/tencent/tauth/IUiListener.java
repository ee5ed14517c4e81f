// Stand-in for the Tencent QQ open SDK (com.tencent.tauth:qqopensdk, not served on Maven Central):
// what a QQ share or login answers to.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
