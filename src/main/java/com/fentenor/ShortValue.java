package com.fentenor;

/**
 * Constant {@code short} value type.
 */
public final class ShortValue extends IntBitsValue {
    /** {@code short} 0 */
    public static final ShortValue ZERO = ShortValue.of((short) 0);

    /**
     * Gets the instance corresponding to the given {@code int}, if it
     * fits unambiguously in a {@code short}.
     *
     * @param intValue the {@code int} value to wrap
     * @return {@code non-null;} the instance
     */
    public static ShortValue fromInt(int intValue) {
        // Narrowing keeps the low 16 bits. A round-trip mismatch means the int was outside
        // -32768..32767, e.g. 40000 casts to -25536 and is rejected.
        short value = (short) intValue;

        if (value != intValue) {
            throw new IllegalArgumentException("bogus short value: " + intValue);
        }

        return of(value);
    }

    /**
     * Gets the instance corresponding to the given value.
     *
     * @param value the value
     * @return {@code non-null;} the instance
     */
    public static ShortValue of(short value) {
        // A new instance on every call. ZERO is not reused.
        return new ShortValue(value);
    }

    /**
     * Constructs an instance. This is a private method. Use {@link #of}
     * to get instances.
     *
     * @param value the value
     */
    private ShortValue(short value) {
        super(value);
    }

    @Override
    public ValueType getType() {
        return ValueType.SHORT;
    }

    @Override
    public String asString() {
        // Decimal form of the stored bits, e.g. -1 gives "-1".
        return Integer.toString(getIntBits());
    }

    @Override
    public String typeName() {
        return "short";
    }

    @Override
    public String toString() {
        int value = getIntBits();
        return "short{0x" + HexStrings.shortToHex(value) + " / " + value + "}";
    }
}
