// Stand-in for the Hyphenate chat SDK's EMCallBack (not served by any registry): how a send,
// download or sign-in reports its end and its progress.
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
