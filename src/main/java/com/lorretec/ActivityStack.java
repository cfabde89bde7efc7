/*
 * Records every activity in creation order through the application's lifecycle callbacks and drops
 * it when it is destroyed, so static callers can reach the most recently created live activity and
 * start new screens from it.
 */
package com.lorretec;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Tracks the app's live activities, newest last.
 */
public final class ActivityStack implements Application.ActivityLifecycleCallbacks {
    static final ArrayList<Activity> activities = new ArrayList<>();

    public static Activity getTopActivity() {
        // Newest by creation order, not by which activity is in the foreground; null when no
        // activity is alive.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public static Activity top() {
        return getTopActivity();
    }

    public static void startActivity(Intent intent) {
        Activity top = getTopActivity();
        if (top != null) {
            top.startActivity(intent);
        } else {
            // With no activity alive the application context starts it, and Android then needs
            // FLAG_ACTIVITY_NEW_TASK on the intent.
            AppHolder.get().startActivity(intent);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
