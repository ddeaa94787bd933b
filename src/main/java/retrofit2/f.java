/*
 * Holds a method and a read-only view of its arguments, printed as class name, method name and
 * argument list.
 */
package retrofit2;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

public final class f {
	private final Method a;
	private final List<?> b;

	f(Method method, List<?> arguments) {
		this.a = method;
		// This is a view, so later changes to the passed list still show through.
		this.b = Collections.unmodifiableList(arguments);
	}

	@Override public String toString() {
		return String.format("%s.%s() %s",
				a.getDeclaringClass().getName(), a.getName(), b);
	}
}
