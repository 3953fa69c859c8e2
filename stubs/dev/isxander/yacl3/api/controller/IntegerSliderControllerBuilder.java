// Stand-in for YACL's IntegerSliderControllerBuilder: a whole number slider with range and step.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

public final class IntegerSliderControllerBuilder implements ControllerBuilder<Integer> {
    private int min;
    private int max;
    private int step = 1;

    private IntegerSliderControllerBuilder() {
    }

    public static IntegerSliderControllerBuilder create(Option<Integer> option) {
        // The option is ignored here, whereas YACL ties the built controller to it.
        return new IntegerSliderControllerBuilder();
    }

    public IntegerSliderControllerBuilder range(int min, int max) {
        this.min = min;
        this.max = max;
        return this;
    }

    public IntegerSliderControllerBuilder step(int step) {
        this.step = step;
        return this;
    }

    @Override
    public Integer parse(String text) {
        double snapped = DoubleSliderControllerBuilder.snap(Double.parseDouble(text), min, max, step);
        return (int) Math.round(snapped);
    }

    @Override
    public String format(Integer value) {
        return String.valueOf(value);
    }
}
