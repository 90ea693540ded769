// Stand-in for the Unity engine's player: records each message the SDK sends to the game.
package com.unity3d.player;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {

    /** Every message received, as "obj.method:msg", oldest first; a test may read or clear it. */
    public static final List<String> messages = new CopyOnWriteArrayList<String>();

    /**
     * Unity would call method on the GameObject named obj; this stub only records and logs the
     * message.
     */
    public static void UnitySendMessage(String obj, String method, String msg) {
        messages.add(obj + "." + method + ":" + msg);
        Log.i("Unity", obj + "." + method + ": " + msg);
        System.out.println("Unity <- " + method + ": " + msg);
    }
}
