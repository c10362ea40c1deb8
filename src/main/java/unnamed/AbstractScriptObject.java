/*
 * Provides a base for named script values: each object owns a property map that backs property
 * get, set and has, and key iteration. Conversions are fixed: the boolean is always true, the
 * number is NaN and the string is the name. Identity depends on the name alone. A function call
 * named toString returns the name as IndexedText, and every other name goes to
 * ScriptObjectSupport.callBuiltin along with the object itself. Subclasses supply call.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A named script value that keeps its own property map. Equality and hash code depend on the
 * name only.
 */
public abstract class AbstractScriptObject implements CompletionValue, ScriptObject {
    public final String name;
    public final Map variables = new HashMap<>();

    public AbstractScriptObject(String name) {
        this.name = name;
    }

    @Override
    public final Iterator iterator() {
        // Iteration walks the keys of this object's own map, so the properties added with
        // setProperty are the ones it visits.
        return ScriptObjectSupport.keyIterator(variables);
    }

    @Override
    final public CompletionValue callFunction(String name, CommandContext context, List argumentValues) {
        if ("toString".equals(name)) {
            return new IndexedText(this.name);
        } else {
            IndexedText functionName = new IndexedText(name);
            return ScriptObjectSupport.callBuiltin(this, functionName, context, argumentValues);
        }
    }

    @Override
    final public Boolean asBoolean() {
        return true;
    }

    /** Invokes this object with the given arguments. */
    public abstract CompletionValue call(CommandContext context, List argumentValues);

    @Override
    final public void setProperty(String name, CompletionValue value) {
        // A null value removes the key rather than storing null. Afterwards hasProperty returns
        // false and getProperty falls back to NORMAL.
        if (value == null) {
            variables.remove(name);
        } else {
            variables.put(name, value);
        }
    }

    @Override
    final public CompletionValue getProperty(String name) {
        // A missing key yields CompletionValue.NORMAL, never null. Because setProperty never
        // stores null, checking containsKey first tells an absent key apart from a stored value.
        if (variables.containsKey(name)) {
            return (CompletionValue) variables.get(name);
        } else {
            return CompletionValue.NORMAL;
        }
    }

    @Override
    final public boolean hasProperty(String name) {
        return variables.containsKey(name);
    }

    @Override
    final public Double asDouble() {
        return Double.NaN;
    }

    @Override
    final public String asString() {
        return this.name;
    }

    final public String getName() {
        return name;
    }

    @Override
    public CompletionValue resolve() {
        return this;
    }

    @Override
    final public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AbstractScriptObject)) {
            return false;
        }
        AbstractScriptObject other = (AbstractScriptObject) obj;
        // Objects with equal names are equal even when their property maps or subclasses differ. A
        // null name makes an object equal only to itself, and hashCode returns 0 for that case.
        if (this.name != null) {
            return this.name.equals(other.name);
        }
        return false;
    }

    @Override
    final public int hashCode() {
        if (name != null) {
            return name.hashCode();
        }
        return 0;
    }
}
