// Stand-in for recyclerview-fastscroll (com.futuremind.recyclerviewfastscroll), which Maven Central does not serve.
package com.futuremind.recyclerviewfastscroll;

public interface SectionTitleProvider {
    String getSectionTitle(int position);
}
