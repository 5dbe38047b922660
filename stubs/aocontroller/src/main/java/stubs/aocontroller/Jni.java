/*
 * Part of the stand-in for libAoCameraController, the maker's native camera library, which is not
 * had (see README). What the library does on the app's side of the call: it calls the shadowed
 * object's own RJNI... callbacks and builds their payloads (the classes beside the shadowed class,
 * such as AoDeviceStatus) by reflection, since this module can't see the app's classes.
 */
package stubs.aocontroller;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Map;

final class Jni {
    private Jni() {
    }

    /** The class named simpleName in the package of the real object's class. */
    static Class<?> sibling(Object real, String simpleName) {
        try {
            return Class.forName(real.getClass().getPackage().getName() + "." + simpleName, true,
                    real.getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object make(Object real, String simpleName, ClassParameter<?>... args) {
        return ReflectionHelpers.callConstructor(sibling(real, simpleName), args);
    }

    /** Calls a callback (or any method) of the real object. */
    static Object call(Object real, String method, ClassParameter<?>... args) {
        return ReflectionHelpers.callInstanceMethod(real, method, args);
    }

    /** A field along a dotted path ("targetDevice.mDeviceModelInfo"). */
    static Object get(Object o, String path) {
        for (String f : path.split("\\.")) {
            o = ReflectionHelpers.getField(o, f);
        }
        return o;
    }

    /** Sets the field at the end of a dotted path ("wb.value"). */
    static void set(Object o, String path, Object value) {
        int dot = path.lastIndexOf('.');
        Object owner = dot < 0 ? o : get(o, path.substring(0, dot));
        ReflectionHelpers.setField(owner, path.substring(dot + 1), value);
    }

    /** RJNIOnResponseFromCamera(code, result, payload), the answer to a command. */
    static void respond(Object real, int code, int rslt, Object payload) {
        call(real, "RJNIOnResponseFromCamera", ClassParameter.from(int.class, code),
                ClassParameter.from(int.class, rslt), ClassParameter.from(Object.class, payload));
    }

    static int num(Map<String, String> m, String key) {
        try {
            return Integer.parseInt(m.getOrDefault(key, "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The host of an address given as "host" or "host:port". */
    static String host(String address) {
        int colon = address.indexOf(':');
        return colon < 0 ? address : address.substring(0, colon);
    }
}
