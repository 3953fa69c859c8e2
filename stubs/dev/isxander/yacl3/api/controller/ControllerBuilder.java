// Stand-in for YACL's ControllerBuilder: turns typed text into an option's value and shows it back.
package dev.isxander.yacl3.api.controller;

public interface ControllerBuilder<T> {
    /** The value for the text, kept within the controller's limits; refuses text that is no value. */
    T parse(String text);

    String format(T value);
}
