/*
 * Carries the username, password and environment for ITL sign-in. All three are fixed by the
 * constructor, and the password has no getter.
 */
package com.jalrazo.intruck.model.request;

/**
 * Body of the ITL authentication request.
 */
public class ItlAuthenticationRequest {
    private String username;
    private String password;
    private String environment;

    public ItlAuthenticationRequest(String username, String password, String environment) {
        this.username = username;
        this.password = password;
        this.environment = environment;
    }

    public String getUsername() {
        return username;
    }

    public String getEnvironment() {
        return environment;
    }
}
