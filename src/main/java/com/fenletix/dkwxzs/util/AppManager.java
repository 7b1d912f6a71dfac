/*
 * Keeps a static stack of activities that callers add and remove; finishAllActivity finishes each
 * one and then empties the stack.
 */
package com.fenletix.dkwxzs.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity 管理：记录打开的界面，需要时全部关闭
 */
public class AppManager {

    private static Stack<Activity> activityStack = new Stack<>();

    public static void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public static void finishAllActivity() {
        // Iterating over a copy keeps the loop valid even if the stack changes while the
        // activities are being finished.
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }
}
