package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/*
 * Test host only, with javax.microedition.khronos.egl.EGLContext here: EGL10's constants build
 * an EGLContextImpl, whose platform version binds a GL to native code the JVM lacks. This one holds
 * the handle and has no GL.
 */
public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    /**
     * This only stores the handle, so building one binds nothing native.
     */
    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        return null;
    }
}
