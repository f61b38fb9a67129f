/*
 * Events that Indicator.dispatchEvent applies to each animator in its list.
 */
package com.wang.avi.indicator;

public enum AnimationEvent {
    START, END, CANCEL
}
