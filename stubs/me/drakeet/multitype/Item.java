// Stand-in for MultiType 2.x's Item marker (me.drakeet.multitype), which Maven Central does not serve; the served 3.4.4 takes any Object.
package me.drakeet.multitype;

public interface Item {
}
