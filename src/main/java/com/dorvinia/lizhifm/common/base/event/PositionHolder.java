/*
 * Carries an int position, wrapped in Position, in the generic Holder's public value field.
 */
package com.dorvinia.lizhifm.common.base.event;

import com.dorvinia.lizhifm.common.base.holder.Holder;

public class PositionHolder extends Holder<PositionHolder.Position> {
    public PositionHolder(Position position) {
        super(position);
    }

    public static class Position {
        /**
         * Private with no setter, so only the constructor assigns it.
         */
        private int value;

        public Position(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
