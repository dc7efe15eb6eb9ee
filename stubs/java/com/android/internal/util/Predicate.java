// Stand-in for the platform's internal Predicate interface, which Fresco 0.8.1 uses and which the
// Android SDK 35 classes that Robolectric runs no longer hold.
package com.android.internal.util;

public interface Predicate<T> {

    boolean apply(T t);
}
