/*
 * Callback with no arguments, fired when a parameter value changes.
 */
package com.jalrevex.cleantimer.Common;

public interface OnParameterChangedListener {
    void onParameterChanged();
}
