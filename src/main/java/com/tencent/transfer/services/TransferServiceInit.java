/*
 * Registers seven service ids with activator class names through addService, and WsTransferEngine
 * with a class name through addServiceClass. Each second argument is a fully qualified class name
 * passed as a string. The first argument is the id callers must use to reach the service, so
 * renaming a class or id here must match both sides.
 */
package com.tencent.transfer.services;

import com.tencent.wscl.wsframework.access.WsServiceConfig;

/**
 * Adds the application's services to the framework's id -> bundle table; each is started on its
 * first WsServiceContext.getService.
 */
public class TransferServiceInit {

    /**
     * Each call is independent, so the order of the lines does not matter here; calling init twice
     * repeats every registration.
     */
    public void init() {
        WsServiceConfig.addService("WsConfigManager", "com.tencent.transfer.services.configsrv.ConfigManagerActivator");
        WsServiceConfig.addService("WsProtocolService", "com.tencent.transfer.services.protocolsrv.ProtocolServiceActivator");
        WsServiceConfig.addService("WsMatchingManager", "com.tencent.transfer.services.matchingsrv.MatchingManagerActivator");
        WsServiceConfig.addService("WsHttpService", "com.tencent.transfer.services.httpserver.HttpServiceActivator");
        WsServiceConfig.addService("SocketServerDelegate", "com.tencent.transfer.services.socketdelegate.SocketServerDelegateActivator");
        WsServiceConfig.addService("SocketClientDelegate", "com.tencent.transfer.services.socketdelegate.SocketClientDelegateActivator");
        WsServiceConfig.addService("WsSoftUseInfoUploadService", "com.tencent.transfer.services.upload.WsSoftUseInfoUploadActivator");
        // Only this entry uses addServiceClass, and it names the engine implementation directly
        // rather than an activator.
        WsServiceConfig.addServiceClass("WsTransferEngine", "com.tencent.transfer.services.transfer.DefaultTransferEngine");
    }
}
