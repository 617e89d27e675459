/*
 * Keeps a registry that maps process names to IApplication instances and forwards the Application
 * lifecycle calls (attachBaseContext, onCreate, onTerminate) to each instance whose key equals the
 * name of the running process. Register entries with addApplication and set the main process name
 * before the first dispatch. Every dispatch returns false in the main process, and otherwise
 * reports whether any entry matched.
 */
package com.vivo.connbase.common;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Manage the created classes of all instances inherited from the IApplication interface
 **/
public final class SubApplicationManager {

    private static SubApplicationManager sIApplicationManager = null;

    // Multi-process application callback list
    private final ConcurrentHashMap<String, IApplication> mClassList;

    // Main process name
    private String mMainProcessName;


    private SubApplicationManager() {
        mClassList = new ConcurrentHashMap<String, IApplication>();
    }


    /**
     * Returns false for a null or empty name or a null context, so an unset main process name
     * never matches. Otherwise it compares exactly with the running process name.
     */
    private boolean checkProcessName(String itemName, Context context) {

        if (TextUtils.isEmpty(itemName) || null == context) {
            return false;
        }

        String processName = getCurrentProcessName(context);
        return processName.equals(itemName);
    }


    /**
     * Scans the running processes for one whose pid equals this process's pid. If none is listed,
     * the result is the empty string, which matches no registered name.
     */
    private String getCurrentProcessName(Context context) {

        int pid = android.os.Process.myPid();

        String processName = "";

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
                break;
            }
        }

        return processName;
    }


    /**
     * Singleton interface
     */
    public static SubApplicationManager getInstance() {
        // The outer test avoids locking once the instance exists. The inner test stops two threads
        // that both saw null from creating two managers.
        if (null == sIApplicationManager) {
            synchronized (SubApplicationManager.class) {
                if (null == sIApplicationManager) {
                    sIApplicationManager = new SubApplicationManager();
                }
            }
        }
        return sIApplicationManager;
    }


    /**
     * Add a custom child process
     *
     * @param itemName      Custom process name
     * @param itemClassObj  The class implementing the IApplication interface
     */
    public void addApplication(String itemName, Class<? extends IApplication> itemClassObj) {
        // A null class or name is ignored, and a name that is already registered is not replaced.
        if (null != itemClassObj && null != itemName && !mClassList.containsKey(itemName)) {
            try {
                // The class needs an accessible no-argument constructor. If creation fails, the
                // error is printed and nothing is stored; a name already stored keeps its
                // existing instance.
                mClassList.put(itemName, itemClassObj.newInstance());
            } catch (Exception error) {
                error.printStackTrace();
            }
        }
    }


    /**
     * For example, with an entry keyed "app:worker" and the current non-main process named
     * "app:worker", that entry's attachBaseContext runs and true is returned. In any other
     * non-main process, false is returned.
     */
    public boolean dispatchAttachBaseContext(Context context) {

        if (isMainProcess(context)) {
            return false;
        }

        boolean isSubProcess = false;
        Iterator<Map.Entry<String, IApplication>> iterator = mClassList.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, IApplication> item = iterator.next();
            // Every matching entry is called, in the map's iteration order. An exception from one
            // entry is printed and still counts as a match.
            if (checkProcessName(item.getKey(), context)) {
                try {
                    item.getValue().attachBaseContext(context);
                } catch (Exception error) {
                    error.printStackTrace();
                }
                isSubProcess = true;
            }
        }
        return isSubProcess;
    }


    /**
     * Uses the same matching as dispatchAttachBaseContext, passing the Application to onCreate of
     * each entry registered for this process.
     */
    public boolean dispatchOnCreate(Application application) {
        if (isMainProcess(application)) {
            return false;
        }

        boolean isSubProcess = false;
        Iterator<Map.Entry<String, IApplication>> iterator = mClassList.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, IApplication> item = iterator.next();
            if (checkProcessName(item.getKey(), application)) {
                try {
                    item.getValue().onCreate(application);
                } catch (Exception error) {
                    error.printStackTrace();
                }
                isSubProcess = true;
            }
        }
        return isSubProcess;
    }


    public boolean dispatchOnTerminate(Application application) {
        if (isMainProcess(application)) {
            return false;
        }

        boolean isSubProcess = false;
        Iterator<Map.Entry<String, IApplication>> iterator = mClassList.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, IApplication> item = iterator.next();
            if (checkProcessName(item.getKey(), application)) {
                try {
                    item.getValue().onTerminate();
                } catch (Exception error) {
                    error.printStackTrace();
                }
                isSubProcess = true;
            }
        }
        return isSubProcess;
    }


    /**
     * Stays false until setMainProcessName gets a non-empty name, because checkProcessName rejects
     * an empty name. Until then, the dispatch methods treat every process as a sub-process.
     */
    public boolean isMainProcess(Context context) {
        return checkProcessName(mMainProcessName, context);
    }


    public void setMainProcessName(String processName) {
        mMainProcessName = processName;
    }
}
