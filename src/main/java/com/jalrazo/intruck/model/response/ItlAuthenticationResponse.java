package com.jalrazo.intruck.model.response;

import com.jalrazo.intruck.model.Configuration;

/**
 * ITL authentication reply: the D3ME base URL to use (ending in '/') and the app configuration.
 */
public class ItlAuthenticationResponse {
    private String server;
    private Configuration configuration;

    public String getServer() {
        return server;
    }

    public Configuration getConfiguration() {
        return configuration;
    }
}
