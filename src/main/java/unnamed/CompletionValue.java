/*
 * Contract for values in the script runtime: conversion to boolean, number and string, method
 * calls, iteration and resolution. Shared constants give the singleton boolean, empty-string,
 * normal, undefined and control values.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public interface CompletionValue {
    /**
     * BREAK, CONTINUE and RETURN are control values told apart by their label.
     */
    CompletionValue BREAK = new ControlValue("break");
    CompletionValue CONTINUE = new ControlValue("continue");
    CompletionValue EMPTY_STRING = new IndexedText("");
    CompletionValue FALSE_VALUE = new BooleanValue(Boolean.FALSE);
    CompletionValue NORMAL = new NormalValue();
    CompletionValue RETURN = new ControlValue("return");
    CompletionValue TRUE_VALUE = new BooleanValue(Boolean.TRUE);
    CompletionValue UNDEFINED = new UndefinedValue();

    Boolean asBoolean();

    Double asDouble();

    String asString();

    CompletionValue callFunction(String s, CommandContext commandContext, List list);

    Iterator iterator();

    CompletionValue resolve();
}
