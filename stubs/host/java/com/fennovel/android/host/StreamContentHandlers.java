/*
 * Part of the host (Robolectric stands in for the device): Android has no content handlers, so
 * URL.getContent() gives the connection's InputStream for every type, where this JVM gives an
 * image producer for image types. Installed once per JVM where the runner starts, this factory
 * answers every type with the connection's InputStream, as Android does.
 */
package com.fennovel.android.host;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;

public final class StreamContentHandlers {

    private static boolean installed;

    private StreamContentHandlers() {
    }

    public static synchronized void install() {
        if (!installed) {
            URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
                @Override
                public Object getContent(URLConnection connection) throws IOException {
                    return connection.getInputStream();
                }
            });
            installed = true;
        }
    }
}
