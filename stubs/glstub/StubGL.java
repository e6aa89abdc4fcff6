package glstub;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * Stand-in for the device's OpenGL ES driver, for running the engine's drawing code where no GL
 * exists (under Robolectric). It implements GL10, GL11 and GL11Ext, hands out fresh non-zero
 * texture ids from glGenTextures, and otherwise does nothing: it draws nothing, reads back zeros
 * and returns 0, false or null.
 */
public final class StubGL implements InvocationHandler {
	private int lastTextureId;

	private StubGL() {
	}

	/**
	 * A new stand-in; cast it to GL11 or GL11Ext where the code does.
	 */
	public static GL10 create() {
		return (GL10) Proxy.newProxyInstance(StubGL.class.getClassLoader(),
				new Class<?>[] { GL10.class, GL11.class, GL11Ext.class }, new StubGL());
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		if (name.equals("glGenTextures")) {
			int n = (Integer) args[0];
			for (int i = 0; i < n; i++) {
				if (args[1] instanceof int[]) {
					((int[]) args[1])[(Integer) args[2] + i] = ++lastTextureId;
				} else {
					IntBuffer ids = (IntBuffer) args[1];
					ids.put(ids.position() + i, ++lastTextureId);
				}
			}
			return null;
		}
		if (name.equals("equals")) {
			return proxy == args[0];
		}
		if (name.equals("hashCode")) {
			return System.identityHashCode(proxy);
		}
		if (name.equals("toString")) {
			return "StubGL";
		}
		// Query calls such as glGetIntegerv leave their output arrays untouched, glGetError
		// returns 0 (GL_NO_ERROR) and glGetString returns null, whereas a real driver fills in
		// values, reports errors and returns strings.
		Class<?> type = method.getReturnType();
		if (type == boolean.class) {
			return false;
		}
		if (type == int.class) {
			return 0;
		}
		return null;
	}
}
