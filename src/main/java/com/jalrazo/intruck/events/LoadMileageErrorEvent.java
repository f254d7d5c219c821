package com.jalrazo.intruck.events;

/**
 * Posted when the mileage of a call could not be loaded.
 */
public class LoadMileageErrorEvent {
}
