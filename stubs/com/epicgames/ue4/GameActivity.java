// Stand-in for the Unreal engine's game activity: an empty Activity.
package com.epicgames.ue4;

import android.app.Activity;

/**
 * Unlike Unreal's GameActivity, a NativeActivity that runs the engine, this runs no game.
 */
public class GameActivity extends Activity {
}
