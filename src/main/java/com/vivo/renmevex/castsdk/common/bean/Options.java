/*
 * Mutable settings holder for a crop rectangle, two ints and two flags, filled through setters and
 * read back through getters; nothing here checks the values, so their ranges are whatever callers
 * store.
 */
package com.vivo.renmevex.castsdk.common.bean;

import android.graphics.Rect;

public class Options {
	private Rect crop;
	private int level;
	private int maxSize;
	private boolean supportDrag;
	private boolean tunnelForward;

	/**
	 * Setting supportDrag to false matches the field default; crop stays null and level and
	 * maxSize stay zero until set.
	 */
	public Options() {
		this.supportDrag = false;
	}

	public Rect getCrop() {
		return this.crop;
	}

	public int getLevel() {
		return this.level;
	}

	public int getMaxSize() {
		return this.maxSize;
	}

	public boolean isSupportDrag() {
		return this.supportDrag;
	}

	public boolean isTunnelForward() {
		return this.tunnelForward;
	}

	public void setCrop(Rect crop) {
		this.crop = crop;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	public void setSupportDrag(boolean supportDrag) {
		this.supportDrag = supportDrag;
	}

	public void setTunnelForward(boolean tunnelForward) {
		this.tunnelForward = tunnelForward;
	}
}
