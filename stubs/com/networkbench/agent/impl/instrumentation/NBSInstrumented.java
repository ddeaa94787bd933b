// Stand-in for the Tingyun APM agent (com.networkbench), which no registry serves: its instrumentation calls pass straight through.
package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface NBSInstrumented {
}
