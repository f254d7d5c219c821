/*
 * Carries the ITL server's authentication response to EventBus subscribers. LoginActivity reacts
 * to this event by starting the D3ME login.
 */
package com.jalrazo.intruck.events;

import com.jalrazo.intruck.model.response.ItlAuthenticationResponse;

/**
 * Posted when the ITL authentication succeeded.
 */
public class ItlAuthenticationEvent {
    public final ItlAuthenticationResponse response;

    public ItlAuthenticationEvent(ItlAuthenticationResponse response) {
        this.response = response;
    }
}
