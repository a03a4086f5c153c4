/*
 * Keeps a record of live activities in push order so other code can query or finish them.
 * Activities are added with pushActivity and taken out with removeActivity; the finish methods
 * remove entries before calling finish. Name lookups match substrings of getLocalClassName, while
 * finishActivitiesOf compares exact runtime classes. Methods that finish several activities first
 * copy the matches to a separate list, then finish them, so the stack is not changed while it is
 * iterated.
 */
package com.garvoza.client.lib.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

public class ActivityStack {
    /**
     * Static, yet created by the private constructor when the holder builds the single instance;
     * the top of the stack is its last element.
     */
    private static Stack<Activity> activities;

    private ActivityStack() {
        activities = new Stack<>();
    }

    private static class Holder {
        private static final ActivityStack instance = new ActivityStack();
    }

    public static ActivityStack getInstance() {
        return Holder.instance;
    }

    public int size() {
        return activities == null ? 0 : activities.size();
    }

    /**
     * 是否存在
     *
     * @param activity activity类的名称（包含包名或部分包名都可以）
     * @return true / false
     */
    public boolean hasActivity(String activity) {
        boolean has = false;
        if (!TextUtils.isEmpty(activity) && activities != null) {
            for (Activity it : activities) {
                String localName = it.getLocalClassName();
                if (!TextUtils.isEmpty(localName) && localName.contains(activity)) {
                    // Returns at the first activity whose local class name contains the fragment,
                    // e.g. "Login" matches "user.LoginActivity".
                    return true;
                }
            }
        }
        return has;
    }

    public void pushActivity(Activity it) {
        if (activities != null) {
            activities.add(it);
        }
    }

    public void removeActivity(Activity it) {
        if (it != null && activities != null) {
            activities.remove(it);
        }
    }

    public String getTopClassName() {
        String className = null;
        if (activities != null && !activities.isEmpty()) {
            Activity top = activities.lastElement();
            if (top != null) {
                className = top.getLocalClassName();
            }
        }
        return className;
    }

    public void finishTop() {
        if (activities != null && !activities.isEmpty()) {
            Activity top = activities.lastElement();
            finishActivity(top);
        }
    }

    private void finishActivity(Activity it) {
        if (it != null && activities != null) {
            activities.remove(it);
            it.finish();
        }
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivitiesOf(Class<?> clazz) {
        if (activities != null) {
            // The local list shadows the static field, which is reached through the class name.
            // Matches are collected first because finishActivity removes from the stack, and
            // removing during this loop would break the iteration.
            List<Activity> activities = new LinkedList<>();
            for (Activity it : ActivityStack.activities) {
                // Exact class equality, so subclasses of clazz are not matched.
                if (it.getClass().equals(clazz)) {
                    activities.add(it);
                }
            }

            for (Activity it : activities) {
                finishActivity(it);
            }
        }
    }

    /**
     * 结束指定包名的Activity
     *
     * @param name 结束包名包含name 的activity
     */
    public void finishActivitiesNamed(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }

        if (activities != null) {
            List<Activity> activities = new LinkedList<>();
            for (Activity it : ActivityStack.activities) {
                String clsName = it.getLocalClassName();
                if (!TextUtils.isEmpty(clsName) && clsName.contains(name)) {
                    activities.add(it);
                }
            }

            for (Activity it : activities) {
                finishActivity(it);
            }
        }
    }

    public void finishAll() {
        if (activities != null) {
            // Finishes by index, then clears the whole stack at once instead of removing entries
            // one by one through finishActivity.
            for (int i = 0, size = activities.size(); i < size; ++i) {
                if (activities.get(i) != null) {
                    activities.get(i).finish();
                }
            }
            activities.clear();
        }
    }

    /**
     * 结束除去的所有activity
     *
     * @param except 名字或名字的部分包含except的都不会结束
     */
    public void finishAllExcept(String... except) {
        // With no patterns, every activity is finished.
        if (except == null || except.length <= 0) {
            finishAll();
            return;
        }

        if (activities != null) {
            List<Activity> used = new LinkedList<>();

            for (Activity it : activities) {
                // An activity is kept if its name contains any pattern; all others are finished.
                // getLocalClassName must not return null here, since matchesAny calls isEmpty on
                // it.
                if (!matchesAny(it.getLocalClassName(), except)) {
                    used.add(it);
                }
            }

            for (Activity it : used) {
                finishActivity(it);
            }
        }
    }

    private boolean matchesAny(String message, String... patterns) {
        // An empty name never matches, so that activity is finished.
        if (patterns == null || message.isEmpty()) {
            return false;
        }

        for (String pattern : patterns) {
            if (message.contains(pattern)) {
                return true;
            }
        }
        return false;
    }
}
