package com.fentenor;

/**
 * Constant {@code long} value type.
 */
public final class LongValue extends LongBitsValue {
    /** {@code long} 0 */
    public static final LongValue ZERO = LongValue.of(0);

    /** {@code long} 1 */
    public static final LongValue ONE = LongValue.of(1);

    /**
     * Gets the instance corresponding to the given value.
     *
     * @param value the value
     * @return {@code non-null;} the instance
     */
    public static LongValue of(long value) {
        // Allocates a new instance on every call. ZERO and ONE are not reused by it.
        return new LongValue(value);
    }

    /**
     * Constructs an instance. This is a private method. Use {@link #of}
     * to get instances.
     *
     * @param value the value
     */
    private LongValue(long value) {
        super(value);
    }

    @Override
    public ValueType getType() {
        return ValueType.LONG;
    }

    @Override
    public String asString() {
        // Plain decimal, e.g. -5 gives "-5". toString adds the hex form.
        return Long.toString(getLongBits());
    }

    @Override
    public String typeName() {
        return "long";
    }
    
    /**
     * Gets the {@code long} value.
     * 
     * @return {@code range: java.lang.Long.MIN_VALUE..java.lang.Long.MAX_VALUE;} the value
     */
    public long longValue() {
        return getLongBits();
    }

    @Override
    public String toString() {
        long value = getLongBits();
        return "long{0x" + HexStrings.longToHex(value) + " / " + value + "}";
    }
}
