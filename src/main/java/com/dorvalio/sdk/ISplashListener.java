/*
 * Callbacks for a splash ad: present, click, dismiss, error text and countdown ticks.
 */
package com.dorvalio.sdk;

public interface ISplashListener {
    public void onPresent();

    public void onClick();

    public void onDismiss();

    public void onError(String error);


    public void onTick(long millisUntilFinished);
}
