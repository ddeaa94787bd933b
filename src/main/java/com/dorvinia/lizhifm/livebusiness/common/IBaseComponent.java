package com.dorvinia.lizhifm.livebusiness.common;

/**
 * Marks the interface that groups one live-room component's view, presenter and model.
 */
public interface IBaseComponent {
}
