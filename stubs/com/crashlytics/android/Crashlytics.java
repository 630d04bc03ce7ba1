/*
 * Stand-in for the crash-reporting kit: crash reporting is a service not rebuilt here.
 */
package com.crashlytics.android;

public class Crashlytics {
}
