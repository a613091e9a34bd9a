package com.elronix.safeheart.baseImpl;

/**
 * Marker for every screen's presenter; the contracts' presenter interfaces extend it.
 */
public interface BasePresenter {
}
