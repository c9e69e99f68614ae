/*
 * Forwards each result the ResultReceiver gets to the Receiver set with setReceiver, on the
 * Handler's thread when a Handler was given.
 */
package com.example.fab.myapplication;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Hands a service's results on to the screen that set a Receiver.
 */
public class MyTestReceiver extends ResultReceiver {
    private Receiver receiver;

    public MyTestReceiver(Handler handler) {
        super(handler);
    }

    public interface Receiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }

    public void setReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // Results that arrive before a Receiver is set, or after it is set to null, are dropped.
        if (receiver != null) {
            receiver.onReceiveResult(resultCode, resultData);
        }
    }
}
