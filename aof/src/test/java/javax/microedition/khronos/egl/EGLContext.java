package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

/*
 * Test host only: the JVM has no GPU driver, and the platform's EGLContext binds its EGL to native
 * code Robolectric neither loads nor may shadow (javax.* stays outside its sandbox). This copy,
 * ahead of android-all on the test class path, hands out an EGL that answers as a display with no
 * configurations, so the GL views (AofImageViewer, ExpansionView) are built and placed as on a
 * phone; their GL threads wait for a surface that never comes, and nothing is drawn.
 */
public abstract class EGLContext {

    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(),
            new Class<?>[] { EGL10.class }, (proxy, method, args) -> {
                // eglGetConfigs takes its count array as args[3]; writing 0 there reports a
                // display with no configurations.
                if (method.getName().equals("eglGetConfigs"))
                    ((int[]) args[3])[0] = 0;
                Class<?> r = method.getReturnType();
                // All other calls succeed: true for boolean, 0 for int, and null for objects such
                // as displays and surfaces.
                return r == boolean.class ? Boolean.TRUE : r == int.class ? Integer.valueOf(0) : null;
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
