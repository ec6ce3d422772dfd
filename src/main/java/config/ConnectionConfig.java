package config;

/** The network a download-server request goes over: network type and proxy type. */
public class ConnectionConfig {

    public int networkType;

    public int proxyType;
}
