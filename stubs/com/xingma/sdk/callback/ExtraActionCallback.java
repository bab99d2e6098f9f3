/* Stand-in for the game SDK (com.xingma.sdk), which cannot be had here. */
package com.xingma.sdk.callback;

public interface ExtraActionCallback {
    void onSuccess(int action, String msg);

    void onError(int action, String msg);
}
