/*
 * Part of the server replacement (see StubServer): the Robolectric runner for tests and the start
 * command that talk to it.
 */
package com.fennovel.android.stubserver;

import com.fennovel.android.TestSupport;
import com.fennovel.android.host.StreamContentHandlers;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the shared server and points the app's address settings at it before any app class is
 * loaded, and keeps this package out of Robolectric's sandbox, so that the app under test and the
 * test code see the one server. URL.getContent() answers as on Android (StreamContentHandlers).
 */
public class StubServerRunner extends RobolectricTestRunner {

    public StubServerRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        StreamContentHandlers.install();
        try {
            StubServer.shared().useForApp();
        } catch (java.io.IOException e) {
            throw new InitializationError(e);
        }
    }

    /** Once the app is installed, grants its permissions as the installer does (TestSupport). */
    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        super.beforeTest(sandbox, method, bootstrappedMethod);
        ReflectionHelpers.callStaticMethod(sandbox.bootstrappedClass(TestSupport.class), "grantManifestPermissions");
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.fennovel.android.stubserver")
                .build();
    }
}
