/*
 * Part of the host (Robolectric stands in for the device): on a device the system class loader
 * holds the framework, so a Resources made with `new Resources(assets, metrics, config)` (as the
 * support library's TintResources is) still finds framework drawable classes such as
 * AnimationScaleListDrawable. Under Robolectric the system class loader holds a second, foreign
 * copy of the framework, so this shadow has every DrawableInflater load drawable classes from
 * Robolectric's own framework classes instead.
 */
package com.fennovel.android.host;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableInflater;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(DrawableInflater.class)
public class SandboxDrawableInflater {

    @RealObject
    private DrawableInflater realInflater;

    @Implementation
    protected void __constructor__(Resources res, ClassLoader classLoader) {
        Shadow.invokeConstructor(DrawableInflater.class, realInflater,
                ClassParameter.from(Resources.class, res),
                ClassParameter.from(ClassLoader.class, Drawable.class.getClassLoader()));
    }
}
