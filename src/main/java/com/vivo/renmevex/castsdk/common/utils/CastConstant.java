/*
 * Constants shared by the cast code: the in-call UI package that AppSwitchUtils always reports as
 * password-protected, a privacy-mode setting key and value, two lists of layer names, and a
 * connect-status key.
 */
package com.vivo.renmevex.castsdk.common.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CastConstant {

	public static final String CALL = "com.android.incallui";
	public static final String CAST_PRIVACY_MODE = "com.vivo.wifidisplay.privacy.enable";
	/**
	 * Not final, so any code can reassign the value compared against the privacy setting.
	 */
	public static String CAST_PRIVACY_MODE_VALUE = "1";

	/**
	 * The same names as MODULE_OUTSIDE_LAYERS, each ending in "#". The lists are mutable
	 * ArrayLists, and final fixes only the reference.
	 */
	public static final List<String> MODULE_LAYERS = new ArrayList<>(
			Arrays.asList(
					"outside:StatusBar#",
					"outside:SecureInputMethod#",
					"outside:InCallActivity#",
					"outside:IncomingCallWindow#",
					"outside:ScreenshotSurface#",
					"outside:NotificationShade#",
					"outside:AlarmClock#"
			)
	);

	public static final List<String> MODULE_OUTSIDE_LAYERS = new ArrayList<>(
			Arrays.asList(
					"outside:StatusBar",
					"outside:SecureInputMethod",
					"outside:InCallActivity",
					"outside:IncomingCallWindow",
					"outside:ScreenshotSurface",
					"outside:NotificationShade",
					"outside:AlarmClock"
			)
	);

	public static final String CAST_CONNECT_STATUS ="upnp_cast_connect_status";

}
