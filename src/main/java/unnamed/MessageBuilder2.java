/*
 * Builder over an ImageMetadataMessage held in the inherited message field. Each mutator calls
 * ensureMutable first, then writes through a static ImageMetadataMessage helper and returns this
 * for chaining. Getters read the message directly and do not call ensureMutable. Nested values
 * passed as builders have build() called on them at the time of the call, and the built object is
 * what gets stored.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class MessageBuilder2 extends AbstractMessageBuilder implements ProviderHolder2 {
    
    /**
     * Like every getter here, reads the current message without calling ensureMutable.
     */
    public final long getTimestamp() {
        return ((ImageMetadataMessage) this.message).getTimestamp();
    }
    
    /**
     * Clear methods follow the same pattern as setters: ensureMutable runs first, then the static
     * helper is called.
     */
    public final MessageBuilder2 clearDuration() {
        ensureMutable();
        ImageMetadataMessage.clearDuration((ImageMetadataMessage) this.message);
        return this;
    }
    
    /**
     * Clears the plural labels field. clearLabel is a separate helper for the singular field.
     */
    public final MessageBuilder2 clearLabels() {
        ensureMutable();
        ImageMetadataMessage.clearLabels((ImageMetadataMessage) this.message);
        return this;
    }
    
    public final MessageBuilder2 clearHeight() {
        ensureMutable();
        ImageMetadataMessage.clearHeight((ImageMetadataMessage) this.message);
        return this;
    }
    
    /**
     * The long is passed through unchanged, with no range check in this class.
     */
    public final MessageBuilder2 setTimestamp(long value) {
        ensureMutable();
        ImageMetadataMessage.setTimestamp((ImageMetadataMessage) this.message, value);
        return this;
    }
    
    /**
     * Like the other int setters, passes the value on with no validation here.
     */
    public final MessageBuilder2 setFormat(int value) {
        ensureMutable();
        ImageMetadataMessage.setFormat((ImageMetadataMessage) this.message, value);
        return this;
    }
    
    /**
     * One of two boolean setters; setEnabled writes a different field.
     */
    public final MessageBuilder2 setFlag(boolean value) {
        ensureMutable();
        ImageMetadataMessage.setFlag((ImageMetadataMessage) this.message, value);
        return this;
    }
    
    public final MessageBuilder2 clearFormat() {
        ensureMutable();
        ImageMetadataMessage.clearFormat((ImageMetadataMessage) this.message);
        return this;
    }
    
    /**
     * No bounds check is made here; index goes straight to the message.
     */
    public final Entry getEntry(int index) {
        return ((ImageMetadataMessage) this.message).getEntry(index);
    }
    
    /**
     * Appends every element of the Iterable with one helper call, instead of one addEntry call per
     * element.
     */
    public final MessageBuilder2 addAllEntries(Iterable value) {
        ensureMutable();
        ImageMetadataMessage.addAllEntries((ImageMetadataMessage) this.message, value);
        return this;
    }
    
    /**
     * Read counterpart of setSize.
     */
    public final long getSize() {
        return ((ImageMetadataMessage) this.message).getSize();
    }
    
    public final String getName() {
        return ((ImageMetadataMessage) this.message).getName();
    }
    
    public final MessageBuilder2 clearName() {
        ensureMutable();
        ImageMetadataMessage.clearName((ImageMetadataMessage) this.message);
        return this;
    }
    
    public final MessageBuilder2 setRotation(int value) {
        ensureMutable();
        ImageMetadataMessage.setRotation((ImageMetadataMessage) this.message, value);
        return this;
    }
    
    public final String getLabel() {
        return ((ImageMetadataMessage) this.message).getLabel();
    }
    
    public final MessageBuilder2 setSize(long value) {
        ensureMutable();
        ImageMetadataMessage.setSize((ImageMetadataMessage) this.message, value);
        return this;
    }
    
    /**
     * Adds to the same labels field that clearLabels empties.
     */
    public final MessageBuilder2 addAllLabels(Iterable value) {
        ensureMutable();
        ImageMetadataMessage.addAllLabels((ImageMetadataMessage) this.message, value);
        return this;
    }
    
    public final MessageBuilder2 setOffset(long value) {
        ensureMutable();
        ImageMetadataMessage.setOffset((ImageMetadataMessage) this.message, value);
        return this;
    }
    
    public final MessageBuilder2 setPath(String value) {
        ensureMutable();
        ImageMetadataMessage.setPath((ImageMetadataMessage) this.message, value);
        return this;
    }
    
    public final MessageBuilder2 setCapacity(long value) {
        ensureMutable();
        ImageMetadataMessage.setCapacity((ImageMetadataMessage) this.message, value);
        return this;
    }
    
    public final MessageBuilder2 setQuality(int value) {
        ensureMutable();
        ImageMetadataMessage.setQuality((ImageMetadataMessage) this.message, value);
        return this;
    }
    
    public final MessageBuilder2 setType(int value) {
        ensureMutable();
        ImageMetadataMessage.setType((ImageMetadataMessage) this.message, value);
        return this;
    }
    
    /**
     * Calls build() on optionBuilder now and stores the resulting Option at position index.
     */
    public final MessageBuilder2 setNested(int index, OptionBuilder optionBuilder) {
        ensureMutable();
        ImageMetadataMessage.setNested((ImageMetadataMessage) this.message, index, (Option) optionBuilder.build());
        return this;
    }
    
    public final MessageBuilder2 setKind(int value) {
        ensureMutable();
        ImageMetadataMessage.setKind((ImageMetadataMessage) this.message, value);
        return this;
    }
    
    public final MessageBuilder2 setIdentifier(String value) {
        ensureMutable();
        ImageMetadataMessage.setIdentifier((ImageMetadataMessage) this.message, value);
        return this;
    }
    
    public final MessageBuilder2 setDeadline(long value) {
        ensureMutable();
        ImageMetadataMessage.setDeadline((ImageMetadataMessage) this.message, value);
        return this;
    }
    
    public final MessageBuilder2 setStatus(int value) {
        ensureMutable();
        ImageMetadataMessage.setStatus((ImageMetadataMessage) this.message, value);
        return this;
    }
    
    public final MessageBuilder2 setTag(String value) {
        ensureMutable();
        ImageMetadataMessage.setTag((ImageMetadataMessage) this.message, value);
        return this;
    }
    
    public final MessageBuilder2 clearTags() {
        ensureMutable();
        ImageMetadataMessage.clearTags((ImageMetadataMessage) this.message);
        return this;
    }
    
    /**
     * Takes an already built Entry, unlike addEntry, which builds one from a ChainBuilder.
     */
    public final MessageBuilder2 setEntry(int index, Entry entry) {
        ensureMutable();
        ImageMetadataMessage.setEntry((ImageMetadataMessage) this.message, index, entry);
        return this;
    }
    
    /**
     * Works with clearTags and getTagList on the same tags field.
     */
    public final MessageBuilder2 addAllTags(Iterable value) {
        ensureMutable();
        ImageMetadataMessage.addAllTags((ImageMetadataMessage) this.message, value);
        return this;
    }
    
    public final MessageBuilder2 setSource(String value) {
        ensureMutable();
        ImageMetadataMessage.setSource((ImageMetadataMessage) this.message, value);
        return this;
    }
    
    public final MessageBuilder2 setHost(String value) {
        ensureMutable();
        ImageMetadataMessage.setHost((ImageMetadataMessage) this.message, value);
        return this;
    }
    
    /**
     * Stores a single built Option that is not indexed. setNested, by contrast, writes one
     * position.
     */
    public final MessageBuilder2 setNestedMessage(OptionBuilder optionBuilder) {
        ensureMutable();
        ImageMetadataMessage.setNestedMessage((ImageMetadataMessage) this.message, (Option) optionBuilder.build());
        return this;
    }
    
    public final MessageBuilder2 clearHost() {
        ensureMutable();
        ImageMetadataMessage.clearHost((ImageMetadataMessage) this.message);
        return this;
    }
    
    public final MessageBuilder2 clearSource() {
        ensureMutable();
        ImageMetadataMessage.clearSource((ImageMetadataMessage) this.message);
        return this;
    }
    
    /**
     * Seconds and nanos are set by separate calls, and nothing here combines or normalizes them.
     */
    public final MessageBuilder2 setSeconds(long value) {
        ensureMutable();
        ImageMetadataMessage.setSeconds((ImageMetadataMessage) this.message, value);
        return this;
    }
    
    public final MessageBuilder2 setNanos(long value) {
        ensureMutable();
        ImageMetadataMessage.setNanos((ImageMetadataMessage) this.message, value);
        return this;
    }
    
    public final MessageBuilder2 setPriority(long value) {
        ensureMutable();
        ImageMetadataMessage.setPriority((ImageMetadataMessage) this.message, value);
        return this;
    }
    
    /**
     * Takes a String. setMinVersion takes a long and writes a different field.
     */
    public final MessageBuilder2 setVersion(String value) {
        ensureMutable();
        ImageMetadataMessage.setVersion((ImageMetadataMessage) this.message, value);
        return this;
    }
    
    public final MessageBuilder2 setAuthor(String value) {
        ensureMutable();
        ImageMetadataMessage.setAuthor((ImageMetadataMessage) this.message, value);
        return this;
    }
    
    public final MessageBuilder2 setRegion(String value) {
        ensureMutable();
        ImageMetadataMessage.setRegion((ImageMetadataMessage) this.message, value);
        return this;
    }
    
    public final MessageBuilder2 setLocale(String value) {
        ensureMutable();
        ImageMetadataMessage.setLocale((ImageMetadataMessage) this.message, value);
        return this;
    }
    
    public final MessageBuilder2 setBrand(String value) {
        ensureMutable();
        ImageMetadataMessage.setBrand((ImageMetadataMessage) this.message, value);
        return this;
    }
    
    public final MessageBuilder2 setModel(String value) {
        ensureMutable();
        ImageMetadataMessage.setModel((ImageMetadataMessage) this.message, value);
        return this;
    }
    
    public final MessageBuilder2 setComment(String value) {
        ensureMutable();
        ImageMetadataMessage.setComment((ImageMetadataMessage) this.message, value);
        return this;
    }
    
    public final MessageBuilder2 setUnit(String value) {
        ensureMutable();
        ImageMetadataMessage.setUnit((ImageMetadataMessage) this.message, value);
        return this;
    }
    
    public final MessageBuilder2 setTitle(String value) {
        ensureMutable();
        ImageMetadataMessage message = (ImageMetadataMessage) this.message;
        int fieldNumber = ImageMetadataMessage.FIELD_NUMBER;
        // Always fails with a NullPointerException.
        throw null;
    }
    
    public final MessageBuilder2 setDelay(long value) {
        ensureMutable();
        ImageMetadataMessage.setDelay((ImageMetadataMessage) this.message, value);
        return this;
    }
    
    public final MessageBuilder2 addAllRanges(Iterable value) {
        ensureMutable();
        ImageMetadataMessage.addAllRanges((ImageMetadataMessage) this.message, value);
        return this;
    }
    
    public final int getRevision() {
        return ((ImageMetadataMessage) this.message).getRevision();
    }
    
    public final MessageBuilder2 clearComments() {
        ensureMutable();
        ImageMetadataMessage.clearComments((ImageMetadataMessage) this.message);
        return this;
    }
    
    /**
     * Builds the Entry from chainBuilder at call time. It then uses the same
     * ImageMetadataMessage.addEntry helper as addEntryDirect.
     */
    public final MessageBuilder2 addEntry(ChainBuilder chainBuilder) {
        ensureMutable();
        ImageMetadataMessage.addEntry((ImageMetadataMessage) this.message, (Entry) chainBuilder.build());
        return this;
    }
    
    /**
     * For callers that already hold a built Entry. It skips the builder step of addEntry.
     */
    public final MessageBuilder2 addEntryDirect(Entry entry) {
        ensureMutable();
        ImageMetadataMessage.addEntry((ImageMetadataMessage) this.message, entry);
        return this;
    }
    
    /**
     * Paired with getCount, which reads the value back.
     */
    public final MessageBuilder2 setCount(int value) {
        ensureMutable();
        ImageMetadataMessage.setCount((ImageMetadataMessage) this.message, value);
        return this;
    }
    
    /**
     * Reads one option by position. addAllOptions fills these and clearOptions empties them.
     */
    public final Option getOption(int index) {
        return ((ImageMetadataMessage) this.message).getOption(index);
    }
    
    public final int getCount() {
        return ((ImageMetadataMessage) this.message).getCount();
    }
    
    public final MessageBuilder2 setEnabled(boolean value) {
        ensureMutable();
        ImageMetadataMessage.setEnabled((ImageMetadataMessage) this.message, value);
        return this;
    }
    
    public final MessageBuilder2 setMtime(long value) {
        ensureMutable();
        ImageMetadataMessage.setMtime((ImageMetadataMessage) this.message, value);
        return this;
    }
    
    public final MessageBuilder2 addAllOptions(Iterable value) {
        ensureMutable();
        ImageMetadataMessage.addAllOptions((ImageMetadataMessage) this.message, value);
        return this;
    }
    
    public final MessageBuilder2 setPrefix(String value) {
        ensureMutable();
        ImageMetadataMessage.setPrefix((ImageMetadataMessage) this.message, value);
        return this;
    }
    
    public final String getDescription() {
        return ((ImageMetadataMessage) this.message).getDescription();
    }
    
    /**
     * Clears the singular label field that getLabel reads, not the labels list.
     */
    public final MessageBuilder2 clearLabel() {
        ensureMutable();
        ImageMetadataMessage.clearLabel((ImageMetadataMessage) this.message);
        return this;
    }
    
    /**
     * Wrapped with Collections.unmodifiableList so callers cannot add or remove entries through
     * it. Changes go through addEntry, setEntry or addAllEntries instead.
     */
    public final List getEntryList() {
        return Collections.unmodifiableList(((ImageMetadataMessage) this.message).getEntryList());
    }
    
    public final MessageBuilder2 setNote(String value) {
        ensureMutable();
        ImageMetadataMessage.setNote((ImageMetadataMessage) this.message, value);
        return this;
    }
    
    /**
     * Read-only in the same way. Tags change only through addAllTags and clearTags.
     */
    public final List getTagList() {
        return Collections.unmodifiableList(((ImageMetadataMessage) this.message).getTagList());
    }
    
    public final MessageBuilder2 setPlatform(String value) {
        ensureMutable();
        ImageMetadataMessage.setPlatform((ImageMetadataMessage) this.message, value);
        return this;
    }
    
    public final MessageBuilder2 setMinVersion(long value) {
        ensureMutable();
        ImageMetadataMessage.setMinVersion((ImageMetadataMessage) this.message, value);
        return this;
    }
    
    public final MessageBuilder2 clearOptions() {
        ensureMutable();
        ImageMetadataMessage.clearOptions((ImageMetadataMessage) this.message);
        return this;
    }
    
    /**
     * Calls build() on modeBuilder at call time and casts the result to Mode before storing it.
     */
    public final MessageBuilder2 setMode(ModeBuilder modeBuilder) {
        ensureMutable();
        ImageMetadataMessage.setMode((ImageMetadataMessage) this.message, (Mode) modeBuilder.build());
        return this;
    }
    
    /**
     * setLimit and clearLimit write and reset the same field.
     */
    public final MessageBuilder2 setLimit(long value) {
        ensureMutable();
        ImageMetadataMessage.setLimit((ImageMetadataMessage) this.message, value);
        return this;
    }
    
    public final MessageBuilder2 clearLimit() {
        ensureMutable();
        ImageMetadataMessage.clearLimit((ImageMetadataMessage) this.message);
        return this;
    }
    
    /**
     * Starts from a fresh message obtained from ImageMetadataMessage.newMessage.
     */
    public MessageBuilder2() {
        super(ImageMetadataMessage.newMessage());
    }
    
    /**
     * The token is not used, so the result is the same as with the no-argument constructor.
     */
    public MessageBuilder2(BuilderToken token) {
        super(ImageMetadataMessage.newMessage());
    }
    
    public final MessageBuilder2 clearBody() {
        ensureMutable();
        ImageMetadataMessage.clearBody((ImageMetadataMessage) this.message);
        return this;
    }
}
