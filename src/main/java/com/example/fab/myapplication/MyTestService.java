/*
 * Runs an S_net_handler task for the intent's "procnum" and "obj" extras on the shared executor,
 * then blocks on its result. The result goes back as "resultValue" with RESULT_OK to the intent's
 * ResultReceiver, on this service's worker thread.
 */
package com.example.fab.myapplication;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

public class MyTestService extends IntentService {

    public MyTestService() {
        super("test-service");
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        String procnum= intent.getStringExtra("procnum");
        String gobj= intent.getStringExtra("obj");

        String expireDate="";
        try {
            Object sres = MainActivityPage.executorService.submit(new S_net_handler(getApplicationContext(), procnum,gobj)).get();
            // A null result, a thrown exception, or a result that is not a String all leave
            // expireDate empty, so the receiver always gets a value.
            if(sres!=null) {
                expireDate= (String) sres;
            }
        } catch (Exception e) {}
        ResultReceiver rec = intent.getParcelableExtra("receiver");
        Bundle bundle = new Bundle();

        bundle.putString("resultValue", expireDate);
        rec.send(Activity.RESULT_OK, bundle);
    }
}
