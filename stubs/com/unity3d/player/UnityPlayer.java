/* Stand-in for the Unity engine (com.unity3d.player), which is not rebuilt here: it logs each message. */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + " " + message);
    }
}
