/*
 * Stand-in for the ads SDK's banner view: ads are a service not rebuilt here. A loaded request
 * shows a plain placeholder.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public static final String PLACEHOLDER = "Ad";

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void loadAd(AdRequest request) {
        // Shows fixed placeholder text rather than fetching an ad as the SDK does.
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
        setText(PLACEHOLDER);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
