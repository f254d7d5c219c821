package com.jalrazo.intruck.micc;

/**
 * A callback interface that allows listeners to be notified of item
 * selections.
 */
public interface Callbacks {
    /**
     * Callback for when an item has been selected.
     */
    void onItemSelected(String item);
}
