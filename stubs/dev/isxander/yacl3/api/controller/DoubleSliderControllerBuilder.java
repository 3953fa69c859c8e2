// Stand-in for YACL's DoubleSliderControllerBuilder: a decimal slider with range and step.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

/**
 * Parses typed text by clamping and snapping it. create ignores its option, while YACL's builder
 * keeps the option and binds the built controller to it.
 */
public final class DoubleSliderControllerBuilder implements ControllerBuilder<Double> {
    private double min;
    private double max;
    private double step;

    private DoubleSliderControllerBuilder() {
    }

    public static DoubleSliderControllerBuilder create(Option<Double> option) {
        return new DoubleSliderControllerBuilder();
    }

    public DoubleSliderControllerBuilder range(double min, double max) {
        this.min = min;
        this.max = max;
        return this;
    }

    public DoubleSliderControllerBuilder step(double step) {
        this.step = step;
        return this;
    }

    /** Clamped into the range, then moved to the nearest step counted from min. */
    static double snap(double value, double min, double max, double step) {
        double clamped = Math.max(min, Math.min(max, value));
        double snapped = min + Math.round((clamped - min) / step) * step;
        return Math.min(max, Math.round(snapped * 1e9) / 1e9);
    }

    @Override
    public Double parse(String text) {
        return snap(Double.parseDouble(text), min, max, step);
    }

    @Override
    public String format(Double value) {
        return String.valueOf(value);
    }
}
