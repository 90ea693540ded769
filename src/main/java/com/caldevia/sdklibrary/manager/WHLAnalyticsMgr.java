/*
 * Loads analytics plugins by class name through reflection and forwards each lifecycle or custom
 * event to every loaded plugin, in the order they were registered. registerPlugin creates the
 * instance and gives it a new SDKServiceReturn. It records the plugin both in a map keyed by class
 * name, which blocks duplicates, and in a list that every event method walks. Each event method
 * wraps the call to each plugin in its own try, so a plugin that throws only logs an error and the
 * remaining plugins still receive the event.
 */
package com.caldevia.sdklibrary.manager;

import android.util.Log;

import com.caldevia.sdklibrary.Inter.IAnalytics;
import com.caldevia.sdklibrary.Plugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WHLAnalyticsMgr {
    private static String TAG = "WHLAnalyticsMgr";

    /**
     * Enum holder: the JVM builds INSTANCE, and with it the single manager, when getInstance first
     * touches Singleton, and class initialization makes that happen only once.
     */
    private enum Singleton {
        INSTANCE;

        private WHLAnalyticsMgr ins;
        Singleton() {
            ins = new WHLAnalyticsMgr();
        }
        public WHLAnalyticsMgr getInstance() {
            return ins;
        }
    }

    public static WHLAnalyticsMgr getInstance() {
        return Singleton.INSTANCE.getInstance();
    }

    private List<String> analyticsList;
    /**
     * Keyed by the fully qualified class name passed to registerPlugin; used only to reject a
     * second registration of the same name.
     */
    private Map<String, IAnalytics> plugins = new HashMap<>();
    /**
     * Holds the same objects as the map values, kept in a list so events reach plugins in
     * registration order.
     */
    private List<IAnalytics> analyticPlugins = new ArrayList<>();

    public void registerPlugin(String pluginName) {

        if (pluginName == null || pluginName.isEmpty()) {
            Log.w(TAG, "registerPlugin in WHLAnalytics failed. plugin name is null");
            return;
        }

        Plugin plugin = null;
        try {
            Class.forName(pluginName);
            // Needs an accessible no-argument constructor and a subclass of Plugin; any reflective
            // or cast failure here leaves plugin null, so nothing is registered.
            plugin = (Plugin) Class.forName(pluginName).newInstance();
            plugin.sdkServiceReturn = new SDKServiceReturn();

        } catch (Exception e) {
            Log.d(TAG, "Exception = " + e.getMessage());
        }


        if (plugin != null) {
            // A repeated name still builds a new instance above, which is then dropped. The cast
            // below is outside the try, so a Plugin that does not implement IAnalytics throws
            // ClassCastException to the caller.
            if (!plugins.containsKey(pluginName)) {
                IAnalytics analytics = (IAnalytics) plugin;
                plugins.put(pluginName, analytics);
                analyticPlugins.add(analytics);
            }
        }
    }

    public void onInitBegin() {
        for (IAnalytics plugin : analyticPlugins) {
            try {
                plugin.onInitBegin();
            } catch (Exception e) {
                Log.e(TAG, "analytic plugin onInitBegin failed." + plugin.getClass().getName());
            }
        }
    }

    public void onInitSuc() {
        for (IAnalytics plugin : analyticPlugins) {
            try {
                plugin.onInitSucc();
            } catch (Exception e) {
                Log.e(TAG, "analytic plugin onInitSuc failed." + plugin.getClass().getName());
            }
        }
    }

    public void onLoginBegin() {
        for (IAnalytics plugin : analyticPlugins) {
            try {
                plugin.onLoginBegin();
            } catch (Exception e) {
                Log.e(TAG, "analytic plugin onLoginBegin failed." + plugin.getClass().getName());
            }
        }
    }

    public void onLoginSucc() {
        for (IAnalytics plugin : analyticPlugins) {
            try {
                plugin.onLoginSucc();
            } catch (Exception e) {
                Log.e(TAG, "analytic plugin onLogin failed." + plugin.getClass().getName());
            }
        }
    }

    public void onRegister(int type) {
        for (IAnalytics plugin : analyticPlugins) {
            try {
                plugin.onRegister(type);
            } catch (Exception e) {
                Log.e(TAG, "analytic plugin onRegister failed." + plugin.getClass().getName());
            }
        }
    }

    public void onCompleteTutorial(int step, String tutorialId) {
        for (IAnalytics plugin : analyticPlugins) {
            try {
                plugin.onCompleteTutorial(step, tutorialId);
            } catch (Exception e) {
                Log.e(TAG, "analytic plugin onCompleteTutorial failed." + plugin.getClass().getName());
            }
        }
    }

    /**
     * The same values map is handed to each plugin in turn, so a change one plugin makes is seen
     * by the plugins after it.
     */
    public void onCustomEvent(String eventName, Map<String, Object> values) {
        for (IAnalytics plugin : analyticPlugins) {
            try {
                plugin.onCustomEvent(eventName, values);
            } catch (Exception e) {
                Log.e(TAG, "analytic plugin onCustomEvent failed." + plugin.getClass().getName());
            }
        }
    }
}
