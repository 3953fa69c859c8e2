// Stand-in for YACL's BooleanControllerBuilder: an on/off toggle, shown as true/false or yes/no.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

public final class BooleanControllerBuilder implements ControllerBuilder<Boolean> {
    private boolean yesNo;

    private BooleanControllerBuilder() {
    }

    public static BooleanControllerBuilder create(Option<Boolean> option) {
        return new BooleanControllerBuilder();
    }

    /** Colour only shows on a real screen; the text screen has none. */
    public BooleanControllerBuilder coloured(boolean coloured) {
        return this;
    }

    public BooleanControllerBuilder yesNoFormatter() {
        yesNo = true;
        return this;
    }

    @Override
    public Boolean parse(String text) {
        switch (text.toLowerCase()) {
            case "true", "yes", "on" -> {
                return true;
            }
            case "false", "no", "off" -> {
                return false;
            }
            default -> throw new IllegalArgumentException("not a yes/no value: " + text);
        }
    }

    @Override
    public String format(Boolean value) {
        return yesNo ? (value ? "Yes" : "No") : String.valueOf(value);
    }
}
