/*
 * Immutable event that carries the service that was created; subscribers read the instance through
 * getService.
 */
package com.dorvinia.audio.player.service.event;

import android.app.Service;

/**
 * The player service was created.
 */
public class ServiceCreatedEvent {
    private final Service service;

    public ServiceCreatedEvent(Service service) {
        this.service = service;
    }

    public Service getService() {
        return service;
    }
}
