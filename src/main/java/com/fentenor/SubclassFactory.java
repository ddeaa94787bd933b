/*
 * Holds a fixed set of settings for making subclass builders and passes them to SubclassBuilder.
 * Every field is final. Each with method returns a new factory that copies all settings and
 * replaces one, leaving the original unchanged. subclass checks the given type and picks a class
 * file version and an appender depending on whether the type is an interface. It then creates the
 * type description through the method graph compiler and hands it, with the stored settings and a
 * constructor strategy, to the builder. The Class overloads wrap the class and cast the result.
 */
package com.fentenor;

public class SubclassFactory {

    protected final TypePool typePool;

    protected final NamingStrategy namingStrategy;

    protected final AuxiliaryTypes.Naming auxiliaryType;

    protected final TypeAttributes.Appender typeAttributeAppender;

    protected final InstrumentedTypeFlag instrumentedTypeFlag;

    protected final MethodRegistry.Handler.Factory methodRegistry;

    protected final TypeInitializers.Initializer typeInitializer;

    protected final MethodGraph.Compiler methodGraphCompiler;

    protected final InitializationStrategy initializationStrategy;

    protected final ConstantPoolStrategy constantPoolRetaining;

    protected final BytecodeFilter<? super MethodInfo> bytecodeFilter;

    public SubclassFactory() {
        // Builds a type pool from TypePool.DEFAULT and takes all other settings from the
        // one-argument constructor.
        this(TypePool.of(TypePool.DEFAULT));
    }

    public SubclassFactory(TypePool typePool) {
        // Fills every other setting with a fixed default. These include a tagged naming strategy
        // and a bytecode filter that matches the combined primary and secondary matchers.
        this(typePool,
                new NamingStrategy.Tagged("ExampleDC"),
                new AuxiliaryTypes.Naming.Tagged("auxiliary"),
                TypeAttributes.Policy.APPEND_DEFAULTS,
                InstrumentedTypeFlag.ENABLED,
                MethodRegistry.Handler.Defaults.Standard.INSTANCE,
                TypeInitializers.Initializer.DEFAULT,
                MethodGraph.Compiler.Mode.MODIFIABLE,
                InitializationStrategy.ENABLED,
                ConstantPoolStrategy.Mode.CONSTANT_POOL_RETAINING,
                new BytecodeFilter.Matching(Matchers.primary().combine(Matchers.secondary())));
    }

    /**
     * Stores each argument as given, with no null checks.
     */
    protected SubclassFactory(TypePool typePool,
                              NamingStrategy namingStrategy,
                              AuxiliaryTypes.Naming auxiliaryType,
                              TypeAttributes.Appender typeAttributeAppender,
                              InstrumentedTypeFlag instrumentedTypeFlag,
                              MethodRegistry.Handler.Factory methodRegistry,
                              TypeInitializers.Initializer typeInitializer,
                              MethodGraph.Compiler methodGraphCompiler,
                              InitializationStrategy initializationStrategy,
                              ConstantPoolStrategy constantPoolRetaining,
                              BytecodeFilter<? super MethodInfo> bytecodeFilter) {
        this.typePool = typePool;
        this.namingStrategy = namingStrategy;
        this.auxiliaryType = auxiliaryType;
        this.typeAttributeAppender = typeAttributeAppender;
        this.instrumentedTypeFlag = instrumentedTypeFlag;
        this.methodRegistry = methodRegistry;
        this.typeInitializer = typeInitializer;
        this.methodGraphCompiler = methodGraphCompiler;
        this.initializationStrategy = initializationStrategy;
        this.constantPoolRetaining = constantPoolRetaining;
        this.bytecodeFilter = bytecodeFilter;
    }

    /**
     * Copies every setting and swaps in typeInitializer; the other with methods follow the same
     * pattern for their one setting.
     */
    public SubclassFactory withTypeInitializer(TypeInitializers.Initializer typeInitializer) {
        return new SubclassFactory(typePool,
                namingStrategy,
                auxiliaryType,
                typeAttributeAppender,
                instrumentedTypeFlag,
                methodRegistry,
                typeInitializer,
                methodGraphCompiler,
                initializationStrategy,
                constantPoolRetaining,
                bytecodeFilter);
    }

    public SubclassFactory withInitializationStrategy(InitializationStrategy initializationStrategy) {
        return new SubclassFactory(typePool,
                namingStrategy,
                auxiliaryType,
                typeAttributeAppender,
                instrumentedTypeFlag,
                methodRegistry,
                typeInitializer,
                methodGraphCompiler,
                initializationStrategy,
                constantPoolRetaining,
                bytecodeFilter);
    }

    /**
     * Wraps the matcher in BytecodeFilter.Matching and delegates to the overload below, so both
     * forms end up stored the same way.
     */
    public SubclassFactory withBytecodeFilter(Matcher<? super MethodInfo> bytecodeFilter) {
        return withBytecodeFilter(new BytecodeFilter.Matching(bytecodeFilter));
    }

    public SubclassFactory withBytecodeFilter(BytecodeFilter<? super MethodInfo> bytecodeFilter) {
        return new SubclassFactory(typePool,
                namingStrategy,
                auxiliaryType,
                typeAttributeAppender,
                instrumentedTypeFlag,
                methodRegistry,
                typeInitializer,
                methodGraphCompiler,
                initializationStrategy,
                constantPoolRetaining,
                bytecodeFilter);
    }

    /**
     * The shorter subclass overloads all lead into the two-argument form below, so the default
     * constructor strategy is set here.
     */
    public DynamicType.Builder<?> subclass(TypeDefinition superClass) {
        return subclass(superClass, ConstructorStrategy.Kind.IMITATE_SUPER_CLASS_OPENING);
    }

    public DynamicType.Builder<?> subclass(TypeDefinition superClass, ConstructorStrategy constructorStrategy) {
        // Rejects primitive, array and final types with an IllegalArgumentException naming the
        // type, before any type is created.
        if (superClass.isPrimitive() || superClass.isArray() || superClass.isFinal()) {
            throw new IllegalArgumentException("Cannot subclass primitive, array or final types: " + superClass);
        }
        Types.Version classFileVersion;
        Appenders.ByteCode byteCodeAppender;
        // An interface gets the BASE class file version and an appender built for that interface.
        // A class keeps its own version and gets an empty appender.
        if (superClass.isInterface()) {
            classFileVersion = Types.Version.BASE;
            byteCodeAppender = new Appenders.ByteCode.ForType(superClass);
        } else {
            classFileVersion = superClass.getVersion();
            byteCodeAppender = new Appenders.ByteCode.Empty();
        }
        // The subclass name is derived from the supertype's own version even when classFileVersion
        // was set to BASE. The modifiers are the supertype's, passed through a resolver built from
        // PUBLIC and PLAIN.
        return new SubclassBuilder<Object>(methodGraphCompiler.createType(namingStrategy.subclassName(superClass.getVersion()),
                Modifiers.Resolver.of(Visibility.PUBLIC, Manifestation.PLAIN).resolve(superClass.getModifiers()),
                classFileVersion).withAppender(byteCodeAppender),
                typePool,
                auxiliaryType,
                typeAttributeAppender,
                instrumentedTypeFlag,
                methodRegistry,
                typeInitializer,
                initializationStrategy,
                constantPoolRetaining,
                bytecodeFilter,
                constructorStrategy);
    }

    /**
     * Wraps the Class with Types.Loaded.of and casts the wildcard builder to the caller's type.
     * The cast is unchecked, so it is not verified at run time.
     */
    public <T> DynamicType.Builder<T> subclass(Class<T> superClass) {
        return (DynamicType.Builder<T>) subclass(Types.Loaded.of(superClass));
    }

    public <T> DynamicType.Builder<T> subclass(Class<T> superClass, ConstructorStrategy constructorStrategy) {
        return (DynamicType.Builder<T>) subclass(Types.Loaded.of(superClass), constructorStrategy);
    }
}
