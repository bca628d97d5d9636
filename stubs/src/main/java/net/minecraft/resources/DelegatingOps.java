// Stand-in for Minecraft's DelegatingOps: a DynamicOps that hands every call to another DynamicOps.
package net.minecraft.resources;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Only the methods shown here forward to the delegate; other DynamicOps methods, such as getMap or
 * getList, run the interface defaults on this object, whereas Minecraft's DelegatingOps forwards
 * those too.
 */
public abstract class DelegatingOps<T> implements DynamicOps<T> {
    protected final DynamicOps<T> delegate;

    protected DelegatingOps(DynamicOps<T> delegate) { this.delegate = delegate; }

    public T empty() { return delegate.empty(); }

    public T createNumeric(Number value) { return delegate.createNumeric(value); }

    public T createByte(byte value) { return delegate.createByte(value); }

    public T createInt(int value) { return delegate.createInt(value); }

    public T createLong(long value) { return delegate.createLong(value); }

    public T createFloat(float value) { return delegate.createFloat(value); }

    public T createDouble(double value) { return delegate.createDouble(value); }

    public T createBoolean(boolean value) { return delegate.createBoolean(value); }

    public T createString(String value) { return delegate.createString(value); }

    public DataResult<Number> getNumberValue(T input) { return delegate.getNumberValue(input); }

    public DataResult<String> getStringValue(T input) { return delegate.getStringValue(input); }

    public DataResult<Boolean> getBooleanValue(T input) { return delegate.getBooleanValue(input); }

    public T createList(Stream<T> values) { return delegate.createList(values); }

    public DataResult<Stream<T>> getStream(T input) { return delegate.getStream(input); }

    public T createMap(Stream<Pair<T, T>> entries) { return delegate.createMap(entries); }

    public T createMap(Map<T, T> map) { return delegate.createMap(map); }

    public DataResult<Stream<Pair<T, T>>> getMapValues(T input) { return delegate.getMapValues(input); }

    public DataResult<T> mergeToMap(T map, Map<T, T> values) { return delegate.mergeToMap(map, values); }

    public DataResult<T> mergeToList(T list, List<T> values) { return delegate.mergeToList(list, values); }
}
