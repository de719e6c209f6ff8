package com.tencent.tauth;

// Stand-in for com.tencent.tauth.IUiListener (Tencent QQ open SDK, served by no registry): the answer of
// a QQ request.

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
