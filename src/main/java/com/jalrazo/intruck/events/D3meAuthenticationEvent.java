/*
 * Carries the LoginResponse of a successful D3ME login to EventBus subscribers through a final
 * field.
 */
package com.jalrazo.intruck.events;

import com.jalrazo.intruck.model.response.LoginResponse;

/**
 * Posted when the D3ME login succeeded.
 */
public class D3meAuthenticationEvent {
    public final LoginResponse loginResponse;

    public D3meAuthenticationEvent(LoginResponse loginResponse) {
        this.loginResponse = loginResponse;
    }
}
