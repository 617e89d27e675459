/*
 * Maps a resource name to a device-specific variant by appending a suffix. The suffix comes from
 * the device type and, on foldable and flip devices, from which screen is the current default
 * display. refreshDeviceConfig computes the suffix; the constructor calls it, and callers can call
 * it again after a screen or theme change. It also copies night-mode, global-theme and
 * system-colour flags into static ViewAttrConstant fields that other code shares. Mapping is
 * enabled only on tablet, foldable and flip device types, and get hands out one shared instance.
 */
package com.torviria.resmap.map;

import helper.ToStringHelper;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

import com.torviria.core.utils.GlobalThemeUtils;
import com.torviria.core.utils.TorviRiaLog;
import com.torviria.core.utils.ThemeIconColorUtils;
import com.torviria.resmap.attr.ViewAttrConstant;

import java.lang.reflect.Field;


import app.superservice.SpLog;

public class DeviceResMap extends BaseResMapHelper {

	private static final String TAG = "DeviceResMap";

	/**
	 * Suffix appended by getTargetResName: empty for other devices and screen states, and null
	 * when the device-type checks threw.
	 */
	private String deviceSuffix;

	protected final boolean enableMap;

	public DeviceResMap(Context context) {
		refreshDeviceConfig(context);
		// Fixed at construction, unlike deviceSuffix, which refreshDeviceConfig can recompute
		// later.
		enableMap = SpLog.isDeviceType("tablet") || SpLog.isDeviceType("foldable") || SpLog.isDeviceType("flip");
	}

	private static volatile DeviceResMap INSTANCE;

	/**
	 * Double-checked lazy singleton: only the context passed on the first call builds the instance
	 * and later contexts are ignored, so screen changes need refreshDeviceConfig.
	 */
	public static DeviceResMap get(Context context) {
		if (INSTANCE == null) {
			synchronized (DeviceResMap.class) {
				if (INSTANCE == null) {
					INSTANCE = new DeviceResMap(context);
				}
			}
		}
		return INSTANCE;
	}

	/**
	 * Foldable gives _4_fold when isFoldSecondaryScreen is true, flip gives _4_flip when
	 * isFlipOutsideScreen is true, tablet gives _4_pad, and anything else gives the empty string.
	 */
	private static String getDeviceSuffix(Context context) {
		String deviceSuffix = "";
		try {
			if (SpLog.isDeviceType("foldable")) {
				if (isFoldSecondaryScreen(context))
					deviceSuffix = "_4_fold";
			} else if (SpLog.isDeviceType("flip")) {
				if (isFlipOutsideScreen(context))
					return "_4_flip";
			} else if (SpLog.isDeviceType("tablet")) {
				deviceSuffix = "_4_pad";
			}

		} catch (Exception e) {
			TorviRiaLog.logException(e, TAG, "getDeviceSuffix(), fail find FtDeviceInfo#getDeviceType() method");
			// Any exception from the device-type checks yields null instead of a suffix.
			return null;
		}

		return deviceSuffix;
	}

	/**
	 * True when the first display that DisplayManager lists has id 1; an empty array throws inside
	 * the try, and any exception gives false.
	 */
	private static boolean isFlipOutsideScreen(Context context) {
		try {
			DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
			if (SpLog.isDeviceType("flip")) {
				Display[] defaultDisplay = displayManager.getDisplays(null);
				if (defaultDisplay != null && defaultDisplay[0] != null) {
					return defaultDisplay[0].getDisplayId() == 1;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Reads the hidden uniqueId of the default display's DisplayInfo by reflection and returns
	 * true when it differs from local:secondary; non-foldable devices and any reflection failure
	 * give false.
	 */
	private static boolean isFoldSecondaryScreen(Context context) {
		try {
			if (SpLog.isDeviceType("foldable")) {
				DisplayManager manager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
				Display display = manager.getDisplay(Display.DEFAULT_DISPLAY);
				// read the hidden DisplayInfo#uniqueId of the default display
				Field mDisplayInfo = display.getClass().getDeclaredField("mDisplayInfo");
				mDisplayInfo.setAccessible(true);
				Object displayInfo = mDisplayInfo.get(display);
				Field uniqueId = Class.forName("android.view.DisplayInfo").getDeclaredField("uniqueId");
				uniqueId.setAccessible(true);
				String secondaryScreen = "local:secondary";
				String uniqueIdValue = (String) uniqueId.get(displayInfo);

				return !secondaryScreen.equals(uniqueIdValue);
			}
		} catch (Exception e) {
		}

		return false;
	}

	@Override
	public boolean enableMap() {
		return enableMap;
	}

	@Override
	public String getTargetResName(String resName) {
		// Example: with suffix _4_pad, btn_bg becomes btn_bg_4_pad; with an empty suffix the name
		// stays the same.
		return ToStringHelper.builderOf(resName).append(deviceSuffix).toString();
	}

	public void refreshDeviceConfig(Context context) {
		this.deviceSuffix = getDeviceSuffix(context);
		// These are static writes, so every reader of ViewAttrConstant sees the flags from the
		// most recent refresh.
		ViewAttrConstant.isNightMode = ThemeIconColorUtils.isNightMode(context);
		ViewAttrConstant.isGlobalTheme = GlobalThemeUtils.isWholeThemeEnabled(context);
		ViewAttrConstant.isFollowColor = ThemeIconColorUtils.isSystemColorEnabled();
	}

}
