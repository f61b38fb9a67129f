package com.almedor.MobilAsistan;

import com.almedor.MobilAsistan.util.Logger;

public class ServerConfig {

    public static String movieUrl = url("http://media.example/poc/ajax/movieId?movieId=");
    public static String environment;
    public static int port;
    public static String serviceUrl;
    public static String apiKey;
    public static String gatewayHost;

    public static String shortCode;

    public static String msisdnUrl;

    static {
        port = 55555;
        environment = "PROD";
        apiKey = "YOUR_API_KEY";
        gatewayHost = "gateway.example";
        serviceUrl = url("http://gateway.example/MobilAsistan/Mobilasistan.asmx");
        msisdnUrl = url("http://service.example/api/getMsisdn");
        shortCode = "126";
        Logger.logMessage(String.format("Server %s:%s", gatewayHost, port));
    }

    /**
     * Where the system property mobilasistan.server is set (e.g. http://127.0.0.1:8089), the
     * address keeps its path and query and takes that scheme, host and port. Unset, the address
     * is returned as it is.
     */
    public static String url(String address) {
        String server = System.getProperty("mobilasistan.server");
        if (server == null || server.isEmpty() || address == null) return address;
        int host = address.indexOf("://") + 3;
        int path = address.indexOf('/', host);
        int query = address.indexOf('?', host);
        int start = path < 0 ? query : (query < 0 ? path : Math.min(path, query));
        return server.replaceAll("/+$", "") + (start < 0 ? "" : address.substring(start));
    }
}
