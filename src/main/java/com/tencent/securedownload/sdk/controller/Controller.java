package com.tencent.securedownload.sdk.controller;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tencent.securedownload.sdk.logic.notify.DownloadEvent;
import com.tencent.securedownload.sdk.remote.RemoteCallback;
import com.tencent.securedownload.sdk.remote.RemoteServiceStub;
import com.tencent.securedownload.sdk.ui.DownloadService;
import com.tencent.wscl.common.PLog;

import java.util.Map;

/**
 * Starts the download service, has it fetch and carry out the download server's commands, and
 * hands the service's events to the listener.
 */
public class Controller {

    private Context context;
    private boolean autoInstall;
    private StateListener listener;
    private ServiceConnection connection;

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    /** mapToSvr holds the parameters that go with the command request; null for none. */
    public void startService(final Map mapToSvr) {
        Intent intent = new Intent(context, DownloadService.class);
        context.startService(intent);
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                RemoteServiceStub service = (RemoteServiceStub) binder;
                service.setCallback(new RemoteCallback() {
                    @Override
                    public void onEvent(DownloadEvent event) {
                        if (listener != null) {
                            listener.onEvent(event);
                        }
                    }

                    @Override
                    public void error(int code, String message) {
                        PLog.e("Controller", "error " + code + " " + message);
                    }
                });
                service.getAndExecuteCmd(mapToSvr, null, autoInstall, 0, null, null, null);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public void release() {
        if (connection != null) {
            context.unbindService(connection);
            connection = null;
        }
    }
}
