package com.welmelor.lib.util.widget;

/** An abstract class for handling Touch events on a button-like component. */
public abstract class YoITouchHandler {
}
