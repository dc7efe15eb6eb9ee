// Stand-in for Fabric's kit type: the common superclass of the kits handed to Fabric.with
// (Crashlytics, Twitter, TwitterCore, TweetComposer). No behaviour of its own.
package io.fabric.sdk.android;

/**
 * A kit that Fabric.with registers.
 */
public abstract class Kit {
}
