package com.fentenor;

/**
 * Base class for field and method references.
 */
public abstract class MemberReference extends TypedValue {
    /** {@code non-null;} class containing the field or method */
    private final ClassConstant definingClass;

    /** {@code non-null;} name/type of referenced field or method */
    private final NameAndType nameAndType;

    /**
     * Constructs an instance.
     *
     * @param definingClass {@code non-null;}
     *        class containing the field or method
     * @param nat {@code non-null;} name/type of referenced field or method
     */
    /*package*/ MemberReference(ClassConstant definingClass, NameAndType nat) {
        // Nulls are rejected here, so the other methods use both fields without checks.
        if (definingClass == null) {
            throw new NullPointerException("definingClass == null");
        }

        if (nat == null) {
            throw new NullPointerException("nat == null");
        }

        this.definingClass = definingClass;
        this.nameAndType = nat;
    }

    @Override
    protected int compareMembers(ConstantValue other) {
        // Orders by defining class, then by member name only. Two references that differ only in
        // type compare as 0, while equals says they differ.
        MemberReference otherRef = (MemberReference) other;
        int compare = definingClass.compareWith(otherRef.definingClass);
        if (compare != 0) {
            return compare;
        }

        return nameAndType.getName().compareWith(
                otherRef.nameAndType.getName());
    }

    @Override
    public final String asString() {
        return definingClass.asString() + "." + nameAndType.asString();
    }

    @Override
    public final boolean isField() {
        return false;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == null) {
            return false;
        }

        // The exact runtime class must match. References of different subclasses are never equal,
        // even with the same class and name/type.
        if (getClass() != other.getClass()) {
            return false;
        }

        MemberReference otherRef = (MemberReference) other;

        return definingClass.equals(otherRef.definingClass)
            && nameAndType.equals(otherRef.nameAndType);
    }

    @Override
    public final int hashCode() {
        // Parsed as (definingClass.hashCode() * 31) ^ nameAndType.hashCode(). It uses the same two
        // fields as equals, so equal references hash alike.
        return definingClass.hashCode() * 31 ^ nameAndType.hashCode();
    }

    /**
     * Gets the class containing the field or method.
     * 
     * @return {@code non-null;} the defining class
     */
    public final ClassConstant getDefiningClass() {
        return definingClass;
    }

    /**
     * Gets the name/type of referenced field or method.
     * 
     * @return {@code non-null;} the name/type
     */
    public final NameAndType getNameAndType() {
        return nameAndType;
    }

    @Override
    public final String toString() {
        return typeName() + "{" + asString() + "}";
    }
}
