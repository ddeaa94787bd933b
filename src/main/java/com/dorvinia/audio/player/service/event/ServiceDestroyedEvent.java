/*
 * Immutable event that carries the service being destroyed; subscribers read the instance through
 * getService.
 */
package com.dorvinia.audio.player.service.event;

import android.app.Service;

/**
 * The player service is being destroyed.
 */
public class ServiceDestroyedEvent {
    private final Service service;

    public ServiceDestroyedEvent(Service service) {
        this.service = service;
    }

    public Service getService() {
        return service;
    }
}
