package com.welmelor.lib.util;

/** A 2D point. */
public final class YoVector2 {
	public float x, y;
}
