/*
 * Hook taking a click context, a delay and a showing flag.
 */
package com.dorvalio.sdk;

import android.content.Context;

public interface IAdPoints {

    public void onClick(Context context);

    public int getDelay();

    public void setIsShowing(boolean isShowing);
}
