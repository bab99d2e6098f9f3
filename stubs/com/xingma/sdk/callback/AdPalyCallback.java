/* Stand-in for the game SDK (com.xingma.sdk), which cannot be had here. */
package com.xingma.sdk.callback;

public interface AdPalyCallback {
    void onAdFinish();
}
