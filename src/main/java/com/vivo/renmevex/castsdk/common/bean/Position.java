/*
 * Pairs a point with the screen size it was measured against, with equality and hashing over both
 * parts, so two instances built from the same numbers compare equal; the point can be changed in
 * place through setPoint.
 */
package com.vivo.renmevex.castsdk.common.bean;

import android.graphics.Point;

import com.vivo.renmevex.castsdk.sdk.common.gson.Size;

import java.util.Objects;

public class Position {
	private Point point;
	private Size screenSize;

	public Position(int x, int y, int screenWidth, int screenHeight) {
		this(new Point(x, y), new Size(screenWidth, screenHeight));
	}

	public Position(Point point, Size screenSize) {
		this.point = point;
		this.screenSize = screenSize;
	}

	/**
	 * Equal only when the other object has exactly this class and both point and screenSize match
	 * by Objects.equals, so two null parts also count as a match.
	 */
	public boolean equals(Object o) {
		boolean z = true;
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		Position position = (Position) o;
		if (!Objects.equals(this.point, position.point)
				|| !Objects.equals(this.screenSize, position.screenSize)) {
			z = false;
		}
		return z;
	}

	public Point getPoint() {
		return this.point;
	}

	public Size getScreenSize() {
		return this.screenSize;
	}

	/**
	 * Hashes the same two fields that equals compares, keeping equal instances at equal hash
	 * codes.
	 */
	public int hashCode() {
		return Objects.hash(new Object[] { this.point, this.screenSize });
	}

	/**
	 * Writes into the existing Point instead of replacing it, so anyone holding that Point sees
	 * the change and hashCode changes too; a Position built with a null point throws
	 * NullPointerException here.
	 */
	public void setPoint(int x, int y) {
		this.point.x = x;
		this.point.y = y;
	}

	public String toString() {
		return "Position{point=" + this.point + ", screenSize=" + this.screenSize
				+ '}';
	}
}
