/*
 * Watches which app is in the foreground on the phone and reports changes to the sink over the
 * cast channel and to a MonitorCallBack. registerAppSwitchListener stores the context, seeds the
 * current package and registers a freeform-window callback. It then tries to register a vendor
 * process observer by reflection and falls back to the platform IProcessObserver only if that
 * fails. Either observer updates the same state: the current and previous package, and the
 * foreground uid and pid. unregisterAppSwitchListener uses isVivoObserver to undo whichever
 * registration was made. setMonitorCallBack must run before vendor observer events arrive, because
 * that observer calls appMonitorCallBack without a null check.
 */
package com.vivo.renmevex.castsdk.common.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.IProcessObserver;
import android.app.IVivoProcessObserver;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.renmevex.castsdk.common.GlobalSettings;
import com.vivo.renmevex.castsdk.common.protacal.DragMessageHeader;
import com.vivo.renmevex.castsdk.common.wrappers.ActivityManagerEx;
import com.vivo.renmevex.castsdk.common.wrappers.ServiceManagerEx;
import com.vivo.renmevex.castsdk.common.wrappers.VivoCommonApiImpl;
import com.vivo.renmevex.castsdk.sdk.common.MonitorCallBack;
import com.vivo.renmevex.castsdk.sdk.common.gson.DisplayInfo;
import com.vivo.renmevex.castsdk.sdk.common.gson.PhoneConfigInfo;
import com.vivo.renmevex.castsdk.sdk.source.CastSource;
import com.vivo.renmevex.castsdk.source.PCShareManager;
import com.vivo.renmevex.castsdk.source.encode.ScreenCaptureManager;
import com.vivo.renmevex.castsdk.source.httpServer.controller.ControlEventController;
import com.vivo.renmevex.castsdk.source.transport.ChannelHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import vivo.app.vivofreeform.IVivoFreeformCallback;
import vivo.app.vivofreeform.VivoFreeformManager;
import vivo.app.vivofreeform.VivoFreeformTaskInfo;

import x.b_2;

public class AppSwitchUtils {

	private static final String TAG = "AppSwitchUtils";
	/**
	 * Compared against reported package names to detect the home screen coming to the front or
	 * leaving it.
	 */
	public static String LUNCH_PACKAGE_NAME = "com.bbk.launcher2";
	/**
	 * The observers record an earlier foreground app here. It is sent to the sink when the
	 * launcher leaves the foreground.
	 */
	private volatile String mPrePackage = "";
	private Context mContext;
	/**
	 * Static and volatile because binder callbacks, the static getter and
	 * registerAppSwitchListener all write it.
	 */
	private static volatile String mCurrentForeGroundPackageName;
	private ActivityManager mActivityManager;
	private ActivityManagerEx mActivityManagerEx;
	/**
	 * Stays 0 until the first foreground event. Only events with foreground true change it.
	 */
	private volatile int mUid = 0;
	private volatile int mPid = 0;
	/**
	 * Set by registerVivoProcessListener and read by registerAppSwitchListener and
	 * unregisterAppSwitchListener to choose the registration path.
	 */
	private boolean isVivoObserver = false;
	private MonitorCallBack appMonitorCallBack;

	/**
	 * Fallback observer, used only when the vendor observer could not be registered. It resolves
	 * the package itself from the pid.
	 */
	private final IProcessObserver mProcessListener = new IProcessObserver.Default() {

		@Override
		public void onForegroundActivitiesChanged(int pid, int uid, boolean foreground) {
			// A shown background screen is closed on every activity change, whether the app came
			// to the front or went to the back.
			DisplayInfo displayInfo = ScreenCaptureManager.getInstance().getDisplayInfo();
			if (displayInfo != null && displayInfo.isDisplayBackgroundScreen()) {
				PCShareManager.getInstance().exitBackgroundScreen();
			}
			// Holds null when no running process has this pid. In that case a foreground event
			// stores null into mPrePackage and the current package.
			String packageName = getPackageNameByPid(pid);

			b_2.z0(TAG, "onForegroundActivitiesChanged: packageName:" + packageName + ", mCurrentForeGroundPackageName:" + mCurrentForeGroundPackageName + ", foreground:" + foreground + ",pid" + pid + ",uid" + uid);

			if (foreground) {
				// When the launcher comes forward, the sink is told at once. Any other app is
				// remembered as the previous package, so here mPrePackage equals the new current
				// app.
				if (TextUtils.equals(packageName, LUNCH_PACKAGE_NAME)) {
					PhoneConfigInfo phoneConfigInfo = new PhoneConfigInfo(packageName);
					String configInfo = new Gson().toJson(phoneConfigInfo);

					CastSource.getInstance().sendTextMessageToSink(DragMessageHeader.PHONE_TO_PC_UPLOAD_IS_LAUNCHER + configInfo);
				} else {
					mPrePackage = packageName;
				}
				mCurrentForeGroundPackageName = packageName;
				// The in-call UI is always reported as password-protected without querying window
				// flags. Every other app goes through isSecureWindow.
				if (GlobalSettings.CAST_PRIVACY_SWITCH) {
				    if (CastConstant.CALL.equals(mCurrentForeGroundPackageName)) {
                        PCShareManager.NotifyPass notifyPass = new PCShareManager.NotifyPass();
                        notifyPass.appName = CastConstant.CALL;
                        notifyPass.isPass = true;
                        notifyPass.privacyState = "password";
                        String notifyPassJson = new Gson().toJson(notifyPass);
                        ChannelHandler.getInstance().sendTextMessageToSink(DragMessageHeader.NOTIFY_PASS + notifyPassJson);
                    } else {
                        isSecureWindow();
                    }
                }
			} else if (TextUtils.equals(packageName, LUNCH_PACKAGE_NAME)) {
				// The launcher leaving the foreground reports the remembered app, unless that app
				// is itself the launcher.
				if (!TextUtils.equals(packageName, mPrePackage)) {
					PhoneConfigInfo phoneConfigInfo = new PhoneConfigInfo(mPrePackage);
					String configInfo = new Gson().toJson(phoneConfigInfo);
					CastSource.getInstance().sendTextMessageToSink(DragMessageHeader.PHONE_TO_PC_UPLOAD_IS_LAUNCHER + configInfo);
				}
			}

			// Only foreground events update uid and pid, so a process moving to the back cannot
			// overwrite the app shown on screen.
			if (uid != mUid && foreground) {
				mUid = uid;
			}

			if (pid != mPid && foreground) {
				mPid = pid;
			}

			b_2.z0(TAG, "onForegroundActivitiesChanged: current:" + mCurrentForeGroundPackageName + ", pre:" + mPrePackage);
		}

		@Override
		public void onForegroundServicesChanged(int pid, int uid, int serviceTypes) {

		}

		@Override
		public void onProcessDied(int pid, int uid) {

		}
	};
	/**
	 * Preferred observer: the system supplies the package name and component directly, so no pid
	 * lookup is needed.
	 */
	private IVivoProcessObserver mVivoProcessObserver = new IVivoProcessObserver.Stub() {

		@Override
		public void onForegroundServicesChanged(int pid, int uid, int serviceTypes, String packageName, String processName) {

		}

		@Override
		public void onForegroundActivitiesChanged(int pid, int uid, boolean foreground, String packageName, String processName, ComponentName componentName) {
			if (foreground) {
				// componentName and appMonitorCallBack are dereferenced without checks on every
				// foreground event.
				appMonitorCallBack.onForegroundActivityChanged(componentName.getPackageName(), componentName.getClassName());
			}

			DisplayInfo displayInfo = ScreenCaptureManager.getInstance().getDisplayInfo();
			if (displayInfo != null && displayInfo.isDisplayBackgroundScreen()) {
				PCShareManager.getInstance().exitBackgroundScreen();
			}
			b_2.z0(TAG, "onForegroundActivitiesChanged: packageName:" + packageName + ", foreground:" + foreground + ",pid" + pid + ",uid" + uid);
			b_2.z0(TAG, "mCurrentForeGroundPackageName = " + mCurrentForeGroundPackageName);

			// ControlEventController hears every event in both directions, before any state
			// changes.
			ControlEventController.onForegroundChanged(packageName, foreground);

			if (foreground) {
				// State changes only when the package differs. The old current package becomes
				// previous unless it was the launcher. Example: current A, then launcher comes
				// forward: pre=A, current=launcher. Then B comes forward: pre stays A, current=B.
				if (!packageName.equals(mCurrentForeGroundPackageName)) {
					if (!TextUtils.equals(mCurrentForeGroundPackageName, LUNCH_PACKAGE_NAME)) {
						mPrePackage = mCurrentForeGroundPackageName;
					}
					mCurrentForeGroundPackageName = packageName;
					// Literal prefix; it is not one of the DragMessageHeader constants.
					ChannelHandler.getInstance().sendTextMessageToSink("foreground_pkg:" + packageName);
				}
			} else if (TextUtils.equals(packageName, LUNCH_PACKAGE_NAME)) {
				if (!TextUtils.equals(packageName, mPrePackage)) {
					PhoneConfigInfo phoneConfigInfo = new PhoneConfigInfo(mPrePackage);
					String configInfo = new Gson().toJson(phoneConfigInfo);
					CastSource.getInstance().sendTextMessageToSink(DragMessageHeader.PHONE_TO_PC_UPLOAD_IS_LAUNCHER + configInfo);
				}
			}

			if (uid != mUid && foreground) {
				mUid = uid;
			}

			if (pid != mPid && foreground) {
				mPid = pid;
			}

			b_2.z0(TAG, "onForegroundActivitiesChanged: current:" + mCurrentForeGroundPackageName + ", pre:" + mPrePackage);

			if (foreground) {
				// Called on every foreground event, even when the package did not change.
				appMonitorCallBack.onForegroundChanged(mCurrentForeGroundPackageName);
			}
		}

		@Override
		public void onProcessCreated(int pid, int uid, String packageName, String processName) {

		}

		@Override
		public void onProcessDied(int pid, int uid, String packageName, String processName) {
			b_2.z0(TAG, "onProcessDied packageName = " + packageName);
			appMonitorCallBack.onProcessDied(packageName);
		}
	};

	/**
	 * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
	 * initialization makes that thread-safe.
	 */
	public static final class AppSwitchUtilsHolder {

		private static final AppSwitchUtils INSTANCE = new AppSwitchUtils();

		private AppSwitchUtilsHolder() {
		}
	}

	public static AppSwitchUtils getInstance() {
		return AppSwitchUtilsHolder.INSTANCE;
	}

	/**
	 * Scans at most 100 running tasks and moves to the front the first task whose top activity
	 * belongs to packageName. If none matches, nothing happens.
	 */
	public static void bringAppToFront(Context context, String packageName) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
		if (list != null) {
			for (ActivityManager.RunningTaskInfo info : list) {
				if (info.topActivity.getPackageName().equals(packageName)) {
					am.moveTaskToFront(info.id, 0);
					return;
				}
			}
		}
	}

	/**
	 * Created lazily from mContext, so registerAppSwitchListener must have set the context first.
	 */
	private ActivityManager getActivityManager() {
		if (mActivityManager == null) {
			mActivityManager = (ActivityManager) mContext
					.getSystemService(Context.ACTIVITY_SERVICE);
		}
		return mActivityManager;
	}

	/**
	 * Queries PcMirroringUtil each time and overwrites the shared field. Calling it replaces
	 * whatever the observers last stored.
	 */
	public static String getCurrentForeGroundPackageName() {
		mCurrentForeGroundPackageName=PcMirroringUtil.getForegroundPackageName(CastSource.getInstance().getSourceContext());
		return mCurrentForeGroundPackageName;
	}

	public int getCurrentForeGroundAppUid() {
		return mUid;
	}

	public int getCurrentForegroundPid() {
		return mPid;
	}

	/**
	 * Returns the process name of the matching pid, which equals the package name only for an
	 * app's default process. Returns null if no process matches.
	 */
	private String getPackageNameByPid(int pid) {
		String packageName = null;
		ActivityManager am = getActivityManager();
		if (am != null) {
			List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
			if (processes != null) {
				for (ActivityManager.RunningAppProcessInfo process : processes) {
					if (process.pid == pid) {
						packageName = process.processName;
						break;
					}
				}
			}
		}
		return packageName;
	}

	/**
	 * Returns nothing. It sends the privacy state of the foreground window to the sink. Flags come
	 * from VivoCommonApiImpl when a screen-core SDK mode is on, and otherwise from a lazily
	 * created ActivityManagerEx. Example: password window only gives isPass true and "password". A
	 * secure window, with or without a password window, gives "safety". Neither gives isPass false
	 * and an empty state.
	 */
	private void isSecureWindow() {
		if (mActivityManagerEx == null) {
			ServiceManagerEx serviceManagerEx = new ServiceManagerEx();
			mActivityManagerEx = serviceManagerEx.getActivityManager();
		}

		boolean isSecureWindow;
		boolean isPasswordWindow;
		if (GlobalSettings.isUseScreenCoreSdk() || GlobalSettings.isUseScreenCoreSdkAndroidQ()) {
			isSecureWindow = VivoCommonApiImpl.isSecureWindow(0);
			isPasswordWindow = VivoCommonApiImpl.isPasswordWindow(0);
		} else {
			isSecureWindow = mActivityManagerEx.isSecureWindow();
			isPasswordWindow = mActivityManagerEx.isPasswordWindow();
		}
		// Updated before the early return below, so the secure-page flag changes even when nothing
		// is sent.
		PCShareManager.getInstance().setShowSecurePage(isSecureWindow || isPasswordWindow);
		boolean pass = false;
		String privacyState = "";
		PCShareManager.NotifyPass notifyPass = new PCShareManager.NotifyPass();
		notifyPass.appName = mCurrentForeGroundPackageName;
		if (isSecureWindow ||isPasswordWindow || com.vivo.renmevex.util.b_2.p()) {
			pass = true;
			privacyState = "password";
			if (com.vivo.renmevex.util.b_2.p()) {
				// lock screen state is not sent to the sink
				return;
			} else if (isSecureWindow && isPasswordWindow) {
				privacyState = "safety";
			} else if (isSecureWindow) {
				privacyState = "safety";
			}
		}
		notifyPass.isPass = pass;
		notifyPass.privacyState = privacyState;
		String notifyPassJson = new Gson().toJson(notifyPass);
		ChannelHandler.getInstance().sendTextMessageToSink(DragMessageHeader.NOTIFY_PASS + notifyPassJson);
	}

	/**
	 * Only the add and remove callbacks act: they forward true or false to ControlEventController.
	 * All other freeform events are ignored.
	 */
	private final IVivoFreeformCallback mFreeformCallback = new IVivoFreeformCallback.Stub() {

		@Override
		public void onVivoFreeformStateChanged(int i, VivoFreeformTaskInfo vivoFreeformTaskInfo) throws RemoteException {

		}

		@Override
		public void onVivoFreeformMinimized(ComponentName componentName, int i, int i1) throws RemoteException {

		}

		@Override
		public void onVivoFreeformUnMinimized(int i) throws RemoteException {

		}

		@Override
		public void onVivoFreeformPersistenceMapChanged(List<Bundle> list) throws RemoteException {

		}

		@Override
		public void onVivoFreeformAdded(boolean b, int i) throws RemoteException {
			b_2.D(TAG, "onVivoFreeformAdded: " + b);
			ControlEventController.onFreeFormStateChange(true);
		}

		@Override
		public void onVivoFreeformRemoved(boolean b, int i) throws RemoteException {
			b_2.D(TAG, "onVivoFreeformRemoved: " + b);
			ControlEventController.onFreeFormStateChange(false);
		}

		@Override
		public void onVivoFreeformFocusChanged(int i) throws RemoteException {

		}

		@Override
		public void notifyVivoFreeFormMinimizeStatus(Bundle bundle) {
		}

		@Override
		public void getMaxVivoFreeformNum(int freeformNum) {

		}

		@Override
		public void onMovableIconShowOrHideDescriptions(boolean canShow) {

		}
	};

	/**
	 * Calls the static getService through ActivityManager's class, then calls
	 * registerVivoProcessObserver on the runtime class of the returned service, passing 5 as
	 * given. getDeclaredMethod finds only methods declared on that exact class. isVivoObserver
	 * becomes true only when the call succeeds. Each of the three caught reflection exceptions
	 * sets it to false.
	 */
	private void registerVivoProcessListener() {
		ActivityManager am = getActivityManager();
		try {
			Method method = am.getClass().getMethod("getService");
			Object obj = method.invoke(am.getClass(), null);
			if (obj != null) {
				Class myClass = obj.getClass();
				Method registerVivoProcessObserverMethod = myClass.getDeclaredMethod("registerVivoProcessObserver", IVivoProcessObserver.class, int.class);
				registerVivoProcessObserverMethod.invoke(obj, mVivoProcessObserver, 5);
				isVivoObserver = true;
			}
		} catch (NoSuchMethodException e) {
			b_2.L(TAG, "NoSuchMethodException:", e.getMessage());
			isVivoObserver = false;
		} catch (IllegalAccessException e) {
			b_2.L(TAG, "IllegalAccessException:", e.getMessage());
			isVivoObserver = false;
		} catch (InvocationTargetException e) {
			b_2.L(TAG, "InvocationTargetException:", e.getMessage());
			isVivoObserver = false;
		}
	}

	/**
	 * Mirrors registerVivoProcessListener with unregisterVivoProcessObserver. Failures are only
	 * logged.
	 */
	private void unregisterVivoProcessListener() {
		ActivityManager am = getActivityManager();
		try {
			Method method = am.getClass().getMethod("getService");
			Object obj = method.invoke(am.getClass(), null);
			if (obj != null) {
				Class myClass = obj.getClass();
				Method registerVivoProcessObserverMethod = myClass.getDeclaredMethod("unregisterVivoProcessObserver", IVivoProcessObserver.class);
				registerVivoProcessObserverMethod.invoke(obj, mVivoProcessObserver);
			}
		} catch (NoSuchMethodException e) {
			b_2.L(TAG, "NoSuchMethodException:", e.getMessage());
		} catch (IllegalAccessException e) {
			b_2.L(TAG, "IllegalAccessException:", e.getMessage());
		} catch (InvocationTargetException e) {
			b_2.L(TAG, "InvocationTargetException:", e.getMessage());
		}
	}

	/**
	 * The context must be stored first, because getActivityManager and the vendor registration
	 * depend on it. The freeform callback is registered on both paths.
	 */
	@SuppressLint("PrivateApi")
	public void registerAppSwitchListener(Context context) {
		mContext = context;
		mCurrentForeGroundPackageName = PcMirroringUtil.getForegroundPackageName(context);

		b_2.D(TAG, "register: " + mFreeformCallback);
		VivoFreeformManager.getInstance().registerVivoFreeformCallback(mFreeformCallback);

		registerVivoProcessListener();
		if (isVivoObserver) {
			b_2.z0(TAG, "registerVivoProcessListener success");
			return;
		}

		// Cleared so the next getActivityManager call creates it again from mContext.
		mActivityManager = null;
		try {
			Class activityManagerNativeClass = Class
					.forName("android.app.ActivityManagerNative");
			Class iActivityManagerClass = Class
					.forName("android.app.IActivityManager");
			Method IActivityManagerNativeMethod = activityManagerNativeClass
					.getMethod("getDefault");
			Object iActivityManagerInstance = IActivityManagerNativeMethod
					.invoke(activityManagerNativeClass);

			if (iActivityManagerInstance != null) {
				b_2.z0(TAG, "registerMethod");
				Method registerMethod = iActivityManagerClass
						.getMethod("registerProcessObserver",
								IProcessObserver.class);
				// Any failure here is logged and swallowed. The fallback observer then receives no
				// events.
				registerMethod.invoke(iActivityManagerInstance, mProcessListener);
			}
		} catch (Exception e) {
			b_2.K(TAG, "bind failed", e);
		}
	}

	/**
	 * The freeform callback is always removed. The observer removed depends on isVivoObserver,
	 * which this method never resets.
	 */
	@SuppressLint("PrivateApi")
	public void unregisterAppSwitchListener() {
		VivoFreeformManager.getInstance().unRegisterVivoFreeformCallback(mFreeformCallback);
		if (isVivoObserver) {
			b_2.z0(TAG, "unregisterVivoProcessListener");
			unregisterVivoProcessListener();
			return;
		}

		try {
			Class activityManagerNativeClass = Class
					.forName("android.app.ActivityManagerNative");
			Class iActivityManagerClass = Class
					.forName("android.app.IActivityManager");
			Method IActivityManagerNativeMethod = activityManagerNativeClass
					.getMethod("getDefault");
			Object iActivityManagerInstance = IActivityManagerNativeMethod
					.invoke(activityManagerNativeClass);

			if (iActivityManagerInstance != null) {
				Method registerMethod = iActivityManagerClass
						.getMethod("unregisterProcessObserver",
								IProcessObserver.class);
				registerMethod.invoke(iActivityManagerInstance, mProcessListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must be set before the vendor observer delivers events, since its callbacks call this object
	 * unchecked.
	 */
	public void setMonitorCallBack(MonitorCallBack monitorCallBack) {
		appMonitorCallBack = monitorCallBack;
	}
}
