// Stand-in for Firebase Realtime Database's GenericTypeIndicator (no registry serves
// firebase-database): GeoFire's classes name it, so the JVM needs it to load them.
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
