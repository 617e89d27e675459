/*
 * Redirects a resource id whose entry name ends in a ROM version suffix to the sibling resource
 * whose suffix best fits a configured version. The constructor turns that version into one target
 * suffix for plain resources and one for styles. getMapId parses the requested entry's suffix and
 * compares it with the target through findBigger. getTarget then walks neighbouring ids in the
 * chosen direction. Each instance caches hits in targetResMap and misses in noTargetResMap, so
 * repeated lookups skip the search. Two lazily built instances exist, each with its own caches.
 */
package com.torviria.resmap.map;

import helper.ToStringHelper;

import app.compat.util.DeviceCompatUtils;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseIntArray;

import com.torviria.core.utils.TorviRiaLog;
import com.torviria.resmap.attr.ParserUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.reflect.w_2;

public class RomVersionResMap implements MapInterface {

	private static final String TAG = "vresmap_5.0.2.0";

	private final String targetSuffix;

	private final String styleTargetSuffix;

	/**
	 * Overseas builds match _vos plus one digit and others _rom plus two digits, optionally
	 * followed by an underscore and one digit, only at the end of the name; btn_rom13_5 yields
	 * _rom13_5.
	 */
	private static final String romPatternStr = DeviceCompatUtils.isOverSeas() ? "_vos\\d{1}(_\\d)?$" : "_rom\\d{2}(_\\d)?$";
	private static final Pattern romPattern = Pattern.compile(romPatternStr);

	/**
	 * Same shape for style entry names, which carry the version after a dot, as in
	 * VButton.Rom13_5.
	 */
	private static final String styleRomPatternStr = DeviceCompatUtils.isOverSeas() ? "\\.Vos\\d{1}(_\\d)?$" : "\\.Rom\\d{2}(_\\d)?$";
	private static final Pattern styleRomPattern = Pattern.compile(styleRomPatternStr);

	private static volatile RomVersionResMap INSTANCE_MERGED = null;
	private static volatile RomVersionResMap INSTANCE = null;
	/**
	 * Cached hits; SparseIntArray.get returns 0 for an absent key, and getMapId reads 0 as not yet
	 * resolved.
	 */
	private final SparseIntArray targetResMap = new SparseIntArray();
	/**
	 * Ids known to need no redirection, checked before any search so misses are not repeated.
	 */
	private final Set<Integer> noTargetResMap = new HashSet<>();

	/**
	 * Lazily builds one shared instance on the first call; the context given then is the only one
	 * used.
	 */
	public static RomVersionResMap get(Context context) {
		if (INSTANCE_MERGED == null) {
			synchronized (RomVersionResMap.class) {
				if (INSTANCE_MERGED == null) {
					INSTANCE_MERGED = new RomVersionResMap(w_2.R(context));
				}
			}
		}
		return INSTANCE_MERGED;
	}

	/**
	 * A second singleton, independent of the one from get, with its own caches.
	 */
	public static RomVersionResMap getRealVer() {
		if (INSTANCE == null) {
			synchronized (RomVersionResMap.class) {
				if (INSTANCE == null) {
					INSTANCE = new RomVersionResMap(w_2.J());
				}
			}
		}
		return INSTANCE;
	}

	/**
	 * The English symbols keep the separator a dot before it becomes an underscore: 13.5 gives
	 * _rom13_5 and .Rom13_5, and on overseas builds 4.0 gives _vos4_0 and .Vos4_0.
	 */
	public RomVersionResMap(float romVer) {
		DecimalFormat decimalFormat = new DecimalFormat("0.0");
		decimalFormat.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.ENGLISH));
		String romVerStr = decimalFormat.format(romVer);

		targetSuffix = (DeviceCompatUtils.isOverSeas() ? "_vos" : "_rom") + romVerStr.replace('.', '_');

		styleTargetSuffix = (DeviceCompatUtils.isOverSeas() ? ".Vos" : ".Rom") + romVerStr.replace('.', '_');

		TorviRiaLog.logInfo(TAG, "RomVersionResMap<>(), romVer:" + targetSuffix);
	}

	/**
	 * Steps to ids resId±1, ±2 and so on while each entry is the base name plus a version suffix,
	 * so the variants of one name must sit at consecutive ids in suffix order. Example with ids
	 * 10, 11, 12 holding x_rom12_0, x_rom13_0, x_rom14_0 and target _rom13_5: from 10 it walks up,
	 * takes 11 and stops at 12, which is above the target. From 12 it walks down and takes 11, the
	 * first variant below the target, so both searches end at 11.
	 */
	private int getTarget(Resources resources, int resId, String targetName, Boolean isBigger, boolean isStyle) {
		// pattern1 ties a neighbour to the same base name; pattern2 then extracts its suffix for
		// comparison.
		Pattern pattern1 = isStyle ? Pattern.compile(ToStringHelper.builderOf(targetName).append(styleRomPatternStr).toString()) : Pattern.compile(ToStringHelper.builderOf(targetName).append(romPatternStr).toString());
		Pattern pattern2 = isStyle ? styleRomPattern : romPattern;

		int target = resId;
		int count = 0;
		// walk neighbouring resource ids that share the base name and carry a version suffix
		while (true) {
			if (isBigger) {
				count++;
			} else {
				count--;
			}
			int tryTarget = resId + count;
			String resName;
			try {
				resName = resources.getResourceEntryName(tryTarget);
			} catch (Resources.NotFoundException e) {
				// Stepping past the last existing id ends the walk and keeps the best candidate so
				// far.
				break;
			}
			if (!pattern1.matcher(resName).find()) {
				break;
			}

			Matcher matcher = pattern2.matcher(resName);
			if (!matcher.find()) {
				break;
			}
			String currentSuffix = matcher.group();
			Boolean findBigger = findBigger(currentSuffix, isStyle);
			if (TorviRiaLog.debugEnabled) {
				TorviRiaLog.logInfo(TAG, "getTarget(), bigger:" + findBigger + ", findBigger:" + isBigger + "  current:" + resName);
			}
			// Exact version match: take it and stop.
			if (findBigger == null) {
				target = tryTarget;
				break;
			}
			if (findBigger.equals(isBigger)) {
				target = tryTarget;
			} else {
				// Walking up, a neighbour above the target ends the walk and the previous
				// candidate stays; walking down, the first neighbour below the target is taken.
				if (isBigger) {
					break;
				}
				target = tryTarget;
				break;
			}
		}
		return target;
	}

	/**
	 * Compares suffixes as strings, not numbers: true (search higher ids) when the target sorts
	 * after the current suffix, null when they are equal, false otherwise. With target _rom13_5,
	 * _rom13_0 gives true at 5 versus 0 and _rom14_0 gives false at 3 versus 4.
	 */
	private Boolean findBigger(String currentSuffix, boolean isStyle) {
		String targetSuffix = isStyle ? styleTargetSuffix : this.targetSuffix;
		int compare = targetSuffix.compareTo(currentSuffix);
		if (TorviRiaLog.debugEnabled) {
			TorviRiaLog.logInfo(TAG, "findBigger(), currentSuffix:" + currentSuffix
					+ ", targetSuffix:" + targetSuffix + "  compare:" + compare);
		}
		if (compare > 0) {
			return true;
		}
		if (compare == 0) {
			return null;
		}
		return false;
	}

	@Override
	public int getMapId(Resources resources, int resId) {
		if (TorviRiaLog.debugEnabled) {
			try {
				TorviRiaLog.logDebug(TAG, "resName="
						+ resources.getResourceName(resId) + "resId=" + Integer.toHexString(resId));
			} catch (Exception ex) {
				TorviRiaLog.logDebug(TAG, "resName error=" + Integer.toHexString(resId));
			}
		}
		// Ids that ParserUtil.isValidResId rejects pass through unchanged and are not cached.
		if (!ParserUtil.isValidResId(resId)) {
			return resId;
		}
		if (noTargetResMap.contains(resId)) {
			return resId;
		}
		int target = targetResMap.get(resId);
		if (target != 0) {
			return target;
		}

		String resName = resources.getResourceEntryName(resId);
		// Style entry names contain a dot, so they are matched against the .Rom or .Vos form.
		boolean isStyle = resName.contains(".");
		Pattern pattern = isStyle ? styleRomPattern : romPattern;
		Matcher matcher = pattern.matcher(resName);

		if (!matcher.find()) {
			noTargetResMap.add(resId);
			TorviRiaLog.logDebug(TAG, "getMapId(), resName:" + resName + ", isStyle:" + isStyle + ", no match.");
			return resId;
		}
		String currentSuffix = matcher.group();
		// Stripping the suffix gives the base name, as btn_bg_rom13_0 becomes btn_bg.
		String targetName = resName.replace(currentSuffix, "");

		Boolean findBigger = findBigger(currentSuffix, isStyle);
		if (TorviRiaLog.debugEnabled) {
			TorviRiaLog.logDebug(TAG, "getMapId(), resName:" + resName + ", findBigger:" + findBigger);
		}
		// The entry is already at the target version, so there is nothing to redirect.
		if (findBigger == null) {
			noTargetResMap.add(resId);
			return resId;
		}
		target = getTarget(resources, resId, targetName, findBigger, isStyle);
		if (target == resId) {
			noTargetResMap.add(resId);
		} else {
			// A neighbour of another resource type is rejected and the id is recorded as unmapped.
			if (Objects.equals(resources.getResourceTypeName(resId), resources.getResourceTypeName(target))) {
				targetResMap.put(resId, target);
			} else {
				noTargetResMap.add(resId);
				target = resId;
			}
		}
		if (TorviRiaLog.debugEnabled) {
			TorviRiaLog.logDebug(TAG, "getMapId(), resName:" + resName + ", target:" + resources.getResourceEntryName(target)
					+ ",  find?:" + (target != resId));
		}

		return target;
	}

}
