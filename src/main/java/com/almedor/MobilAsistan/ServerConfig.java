package com.almedor.MobilAsistan;

import com.almedor.MobilAsistan.util.Logger;

public class ServerConfig {

    public static String movieUrl = "http://media.example/poc/ajax/movieId?movieId=";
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
        serviceUrl = "http://gateway.example/MobilAsistan/Mobilasistan.asmx";
        msisdnUrl = "http://service.example/api/getMsisdn";
        shortCode = "126";
        Logger.logMessage(String.format("Server %s:%s", gatewayHost, port));
    }
}
