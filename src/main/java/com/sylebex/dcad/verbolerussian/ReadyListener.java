/*
 * Single-method callback: implementers supply onReady, which takes no arguments.
 */
package com.sylebex.dcad.verbolerussian;

public interface ReadyListener {
    void onReady();
}
