// Stand-in for com.oppwa.mobile.connect.service.ConnectService (OPP mobile SDK, commercial, not
// served): the payment service the app starts and binds. Its binder (provider.ProviderBinder) is a
// billing stand-in that answers every payment and registration as not paid.
package com.oppwa.mobile.connect.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import provider.ProviderBinder;

public class ConnectService extends Service {
    private final ProviderBinder binder = new ProviderBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
