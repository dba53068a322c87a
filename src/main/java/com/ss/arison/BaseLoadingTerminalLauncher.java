/*
 * Types the init text, then starts loading and runs the caller's callback; starting loading sets a
 * flag that gates ticking.
 */
package com.ss.arison;

public abstract class BaseLoadingTerminalLauncher extends TerminalNotificationLauncher {
    
    private boolean started;

    {
        started = false;
    }

    abstract void typeInitText(String text,Runnable end);

    protected void onLoadingFinished() {}

    protected void startLoading() {
        D("start");
        started = true;
        setIndicator(null);

        // With keyboard-on-resume, ticking starts and the input method shows, and
        // onLoadingFinished is not called here; otherwise it is called at once.
        if(configurations.showKeyboardOnResume()){
            D("start, showInputMethod");
            startTicking();
            showInputMethod(true);
        }else{
            onLoadingFinished();
        }
    }

    @Override
    public void displayInitText(final Runnable runnable){
        typeInitText(getInitString(), new Runnable() {
            @Override
            public void run() {
                D("start:3");
                startLoading();
                runnable.run();
            }
        });
    }

    // ticking only starts once loading has begun
    @Override
    public void startTicking(){
        if(started){
            super.startTicking();
        }
    }
}
