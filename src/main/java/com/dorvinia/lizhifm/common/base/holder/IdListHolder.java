/*
 * Holds a public list of long ids that starts empty rather than null.
 */
package com.dorvinia.lizhifm.common.base.holder;

import java.util.ArrayList;
import java.util.List;

public class IdListHolder extends Holder {
    public List<Long> ids = new ArrayList<>();
}
