/*
 * Stand-in for the ads SDK (see the README): the status handed to the initialisation listener.
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
