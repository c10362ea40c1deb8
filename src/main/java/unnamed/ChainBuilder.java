/*
 * Builder that starts from Entry's default instance and edits it in place through chained calls.
 * Each with* method calls ensureMutable first, passes the held instance to the matching static
 * Entry updater, and returns this so calls can be chained in any order.
 */
package unnamed;

public final class ChainBuilder
extends AbstractMessageBuilder implements ReadableMessage {
    public ChainBuilder() {
        super(Entry.defaultInstance());
    }

    public ChainBuilder(MessageInfo info) {
        // The MessageInfo argument is ignored, so this builds the same default-based builder as
        // the no-argument constructor.
        this();
    }

    public ChainBuilder withDefault(String string) {
        // ensureMutable runs before every update, so each setter goes through the same guard ahead
        // of touching the instance.
        ensureMutable();
        Entry.updateDefault((Entry)this.instance, string);
        return this;
    }

    public ChainBuilder withImport() {
        ensureMutable();
        Entry.updateImport((Entry)this.instance);
        return this;
    }

    public ChainBuilder withNative() {
        ensureMutable();
        Entry.updateNative((Entry)this.instance);
        return this;
    }

    public ChainBuilder withPublic() {
        ensureMutable();
        Entry.updatePublic((Entry)this.instance);
        return this;
    }

    public ChainBuilder withReturn(double d) {
        ensureMutable();
        Entry.updateReturn((Entry)this.instance, d);
        return this;
    }

    public ChainBuilder withStatic(long l) {
        ensureMutable();
        Entry.updateStatic((Entry)this.instance, l);
        return this;
    }

    public ChainBuilder withSwitch(String string) {
        ensureMutable();
        Entry.updateSwitch((Entry)this.instance, string);
        return this;
    }

    public ChainBuilder withThrows(long l) {
        ensureMutable();
        Entry.updateThrows((Entry)this.instance, l);
        return this;
    }
}
