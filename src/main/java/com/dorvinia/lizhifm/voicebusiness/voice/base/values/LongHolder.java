/*
 * Holder specialised to Long that adds nothing to the generic Holder.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.base.values;

import com.dorvinia.lizhifm.common.base.holder.Holder;

public class LongHolder extends Holder<Long> {
}
