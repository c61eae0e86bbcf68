/*
 * Stand-in renderer (part of the stand-in device): answers OpenGL ES 2.0 calls as a driver that
 * compiles and links every shader and draws nothing, so the game runs its frames under Robolectric.
 */
package device;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Answers GL20 and GL10 calls through one proxy: created and generated ids come from one rising
 * counter, every compile and link reports success unlike a real driver, and most other calls
 * return false, zero or null.
 */
final class StandInGL implements InvocationHandler {
    private int nextId = 1;

    static Object create() {
        return Proxy.newProxyInstance(StandInGL.class.getClassLoader(),
                new Class<?>[]{GL20.class, GL10.class}, new StandInGL());
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        if (name.equals("glGetString")) {
            return (Integer) args[0] == GL20.GL_VERSION ? "OpenGL ES 2.0 stand-in" : "stand-in";
        }
        if (name.startsWith("glCreate") || (name.startsWith("glGen") && method.getReturnType() == int.class)) {
            return nextId++;
        }
        if (name.startsWith("glGen") && args.length == 2 && args[1] instanceof IntBuffer) {
            IntBuffer ids = (IntBuffer) args[1];
            for (int i = 0; i < (Integer) args[0]; i++) ids.put(ids.position() + i, nextId++);
            return null;
        }
        if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
            int pname = (Integer) args[1];
            ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
            return null;
        }
        if (name.endsWith("InfoLog")) return "";
        if (name.equals("toString")) return "StandInGL";
        if (name.equals("hashCode")) return System.identityHashCode(proxy);
        if (name.equals("equals")) return proxy == args[0];
        Class<?> type = method.getReturnType();
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == float.class) return 0f;
        if (type == long.class) return 0L;
        return null;
    }
}
