/*
 * Static helpers convert between a seconds count and an "m:ss" string, step times and round counts
 * shown in TextViews, and load the chosen theme's colors. Time edits go through readTime, which
 * parses the view's current text back to seconds; incrementValue and decrementValue then reformat
 * the new value and write it back. The TextView text is the only state these methods share.
 */
package com.jalrevex.cleantimer.Common;

import android.content.Context;
import android.content.res.TypedArray;
import android.widget.TextView;

import com.jalrevex.cleantimer.R;

public class CommonFunctions
{
    public static String GetTimeFormatted(int min, int sec)
    {
        // Minutes are neither padded nor capped, and seconds are padded to two digits, so (12, 5)
        // gives "12:05" and (75, 5) gives "75:05".
        return min + ":" + String.format("%02d",sec);
    }

    public static String GetTimeFormatted(int sec)
    {
        // Example: 125 seconds splits into 2 minutes and 5 seconds and formats as "2:05".
        int min = sec / 60;

        int seconds = sec % 60;

        return GetTimeFormatted(min, seconds);
    }

    /**
     * Same split as GetTimeFormatted(int), returned as {minutes, seconds}; 125 gives {2, 5}.
     */
    public static int[] GetTimeIntervals(int sec)
    {
        int min = sec / 60;
        int seconds = sec % 60;
        return new int[] {min, seconds};
    }

    public static int readTime(TextView tv)
    {
        // Text without a colon splits into one element, so the method returns 0. Non-numeric parts
        // throw NumberFormatException in GetTimeValueFromIntervals.
        String[] timeArr = tv.getText().toString().split(":");
        if(timeArr != null && timeArr.length > 1) {
            return GetTimeValueFromIntervals(timeArr[0], timeArr[1]);
        }
        else
            return 0;
    }

    public static int GetTimeValueFromIntervals(String min_string, String sec_string) {
        int sec = Integer.parseInt(sec_string);
        int min = Integer.parseInt(min_string);
        // Example: "2" and "05" give 2 * 60 + 5 = 125.
        return min * 60 + sec;
    }

    public static void incrementValue(TextView mTextView, int valueToAdd)
    {
        int sec = readTime(mTextView) ;
        // Seconds past 59 carry into minutes on reformatting, so "0:55" plus 10 becomes "1:05".
        String timeString =  GetTimeFormatted(sec + valueToAdd);
        mTextView.setText(timeString);
    }

    public static void decrementValue(TextView mTextView, int valueToSub)
    {
        int sec = readTime(mTextView);
        // A reading of 0 is left unchanged, and the result stops at 0.
        if(sec> 0)
            sec = Math.max(0, sec - valueToSub);
        String timeString =  GetTimeFormatted(sec);
        mTextView.setText(timeString);
    }

    public static void roundUpDown(TextView mTextView, boolean isAdd)
    {
        // The view must hold a plain integer. Incrementing has no upper bound, and a decrement is
        // skipped when the count is 1 or less, so 1 stays 1.
        int roundsCur = Integer.parseInt(mTextView.getText().toString());
        if(isAdd)
            roundsCur++;
        else
            if(roundsCur > 1)
                roundsCur--;
        mTextView.setText(String.valueOf(roundsCur));
    }

    public static int[] getThemeColors(Context ctx) {
        // Theme numbers 1 to 6 pick arrays theme1 to theme6. Any other number falls to the default
        // label and uses theme1.
        int theme = PreferenceHelper.getTheme(ctx);
        TypedArray ta;
        switch (theme)
        {
            default:
            case 1:
                ta = ctx.getResources().obtainTypedArray(R.array.theme1);
                break;
            case 2:
                ta = ctx.getResources().obtainTypedArray(R.array.theme2);
                break;
            case 3:
                ta = ctx.getResources().obtainTypedArray(R.array.theme3);
                break;
            case 4:
                ta = ctx.getResources().obtainTypedArray(R.array.theme4);
                break;
            case 5:
                ta = ctx.getResources().obtainTypedArray(R.array.theme5);
                break;
            case 6:
                ta = ctx.getResources().obtainTypedArray(R.array.theme6);
                break;
        }

        int[] colors = new int[ta.length()];
        for (int i =0; i< ta.length(); i++)
        {
            // An undefined entry reads as 0.
            colors[i] = ta.getColor(i,0);
        }

        // The TypedArray is recycled once its colors are copied, so only the int array leaves this
        // method.
        ta.recycle();

        return colors;
    }
}
