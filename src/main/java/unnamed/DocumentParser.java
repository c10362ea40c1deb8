/*
 * Pairs a ParseEngine with a config and a fresh ParseState. On each parse it passes itself to the
 * engine, so the engine can reach both.
 */
package unnamed;

import java.io.Reader;
import java.io.StringReader;

public class DocumentParser {

    public ParseEngine engine;
    public ParseConfig config;
    public ParseState state;

    public DocumentParser(ParseEngine engine) {
        this.engine = engine;
        // The config starts as the engine's own, and setConfig can replace it later without
        // changing the engine.
        this.config = engine.getConfig();
        this.state  = ParseState.createState();
    }

    public static DocumentParser createDefault() {
        return new DocumentParser(new DefaultParseEngine());
    }

    public static DocumentParser createNoop() {
        return new DocumentParser(new NoopParseEngine());
    }


    public ParseConfig getConfig() {
        return config;
    }

    public ParseState getEngine() {
        return state;
    }

    /**
     * True while the state holds at least one entry, judged by its size.
     */
    public boolean hasPending() {
        return state.getSize() > 0;
    }

    /**
     * Returns this so that calls can be chained.
     */
    public DocumentParser setConfig(ParseConfig config) {
        this.config = config;
        return this;
    }

    /**
     * Parses a Reader with the given name.
     *
     */
    public ParsedDocument parse(Reader sr, String name) {
        return engine.parse(sr, name, this);
    }

    /**
     * Parses a String with the given name.
     *
     */
    public ParsedDocument parse(String sr, String name) {
        // The string is wrapped in a StringReader, so both overloads reach the same engine call.
        return engine.parse(new StringReader(sr), name, this);
    }
}
