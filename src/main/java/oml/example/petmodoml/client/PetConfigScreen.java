/*
 * Builds the in-game settings screen from the fields of the single PetConfig instance returned by
 * PetConfig.get(). create assembles nine tabbed categories through the YACL builder. cat names
 * each tab, and intOpt, dblOpt and boolOpt turn one config field into a slider or toggle whose
 * getter and setter lambdas read and write that instance directly. Every label and tooltip comes
 * from translation keys built from a short id, so each id needs matching lang entries. Saving in
 * the screen calls the instance's save method, which persists whatever the setters wrote.
 */
package oml.example.petmodoml.client;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionDescription;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import dev.isxander.yacl3.api.controller.BooleanControllerBuilder;
import dev.isxander.yacl3.api.controller.DoubleSliderControllerBuilder;
import dev.isxander.yacl3.api.controller.IntegerSliderControllerBuilder;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Builds the YACL config screen, organised into category tabs matching PetConfig. */
public final class PetConfigScreen {
    /**
     * Private so the class is used only through its static create method.
     */
    private PetConfigScreen() {
    }

    /**
     * Returns a new screen each call, with parent as the screen it goes back to when closed.
     */
    public static Screen create(Screen parent) {
        // Fetched once so every getter, setter and the save callback below refer to the same
        // instance. The current field values are also passed as each option's default, so
        // resetting an option restores the value it had when this screen was built rather than a
        // fixed constant.
        PetConfig c = PetConfig.get();
        // Categories appear as tabs in the order they are added here, and options keep their
        // listed order within a tab. Slider bounds are set per option: for example damping is
        // limited to 0.5 to 0.99 in steps of 0.01, and teleportDist to 8 to 128 in whole steps.
        return YetAnotherConfigLib.createBuilder()
                .title(Component.translatable("petmodoml.config.title"))
                .category(cat("limits")
                        .option(intOpt("maxPets", c.maxPets, 1, 64, () -> c.maxPets, v -> c.maxPets = v))
                        .option(intOpt("perfWarnAt", c.perfWarnAt, 1, 64, () -> c.perfWarnAt, v -> c.perfWarnAt = v))
                        .build())
                .category(cat("rest")
                        .option(boolOpt("restEnabled", c.restEnabled, () -> c.restEnabled, v -> c.restEnabled = v))
                        .option(intOpt("restSeconds", c.restSeconds, 1, 600, () -> c.restSeconds, v -> c.restSeconds = v))
                        .build())
                .category(cat("movement")
                        .option(dblOpt("maxSpeed", c.maxSpeed, 0.05, 1.5, 0.01, () -> c.maxSpeed, v -> c.maxSpeed = v))
                        .option(dblOpt("minSpeed", c.minSpeed, 0.0, 0.5, 0.01, () -> c.minSpeed, v -> c.minSpeed = v))
                        .option(dblOpt("speedGain", c.speedGain, 0.01, 0.5, 0.01, () -> c.speedGain, v -> c.speedGain = v))
                        .option(dblOpt("steer", c.steer, 0.01, 0.5, 0.01, () -> c.steer, v -> c.steer = v))
                        .option(dblOpt("damping", c.damping, 0.5, 0.99, 0.01, () -> c.damping, v -> c.damping = v))
                        .option(dblOpt("maxAccel", c.maxAccel, 0.01, 0.5, 0.01, () -> c.maxAccel, v -> c.maxAccel = v))
                        .option(dblOpt("hoverHeight", c.hoverHeight, 0.0, 3.0, 0.1, () -> c.hoverHeight, v -> c.hoverHeight = v))
                        .option(dblOpt("minDistance", c.minDistance, 0.5, 6.0, 0.1, () -> c.minDistance, v -> c.minDistance = v))
                        .option(dblOpt("followRadius", c.followRadius, 1.0, 10.0, 0.1, () -> c.followRadius, v -> c.followRadius = v))
                        .option(dblOpt("teleportDist", c.teleportDist, 8.0, 128.0, 1.0, () -> c.teleportDist, v -> c.teleportDist = v))
                        .option(dblOpt("yawSmooth", c.yawSmooth, 0.01, 1.0, 0.01, () -> c.yawSmooth, v -> c.yawSmooth = v))
                        .option(dblOpt("maxYawStep", c.maxYawStep, 1.0, 45.0, 1.0, () -> c.maxYawStep, v -> c.maxYawStep = v))
                        .build())
                .category(cat("orbit")
                        .option(dblOpt("orbitRadius", c.orbitRadius, 0.5, 6.0, 0.1, () -> c.orbitRadius, v -> c.orbitRadius = v))
                        .option(dblOpt("orbitHeight", c.orbitHeight, 0.0, 6.0, 0.1, () -> c.orbitHeight, v -> c.orbitHeight = v))
                        .option(dblOpt("orbitSpeed", c.orbitSpeed, 0.005, 0.3, 0.005, () -> c.orbitSpeed, v -> c.orbitSpeed = v))
                        .build())
                .category(cat("separation")
                        .option(dblOpt("petSeparation", c.petSeparation, 0.0, 4.0, 0.1, () -> c.petSeparation, v -> c.petSeparation = v))
                        .option(dblOpt("separationForce", c.separationForce, 0.0, 0.5, 0.01, () -> c.separationForce, v -> c.separationForce = v))
                        .build())
                .category(cat("hit")
                        .option(boolOpt("hitEnabled", c.hitEnabled, () -> c.hitEnabled, v -> c.hitEnabled = v))
                        .option(boolOpt("hitSound", c.hitSound, () -> c.hitSound, v -> c.hitSound = v))
                        .option(dblOpt("hitPower", c.hitPower, 0.0, 3.0, 0.1, () -> c.hitPower, v -> c.hitPower = v))
                        .option(dblOpt("hitVertical", c.hitVertical, 0.0, 2.0, 0.1, () -> c.hitVertical, v -> c.hitVertical = v))
                        .option(intOpt("flungTicks", c.flungTicks, 1, 60, () -> c.flungTicks, v -> c.flungTicks = v))
                        .build())
                .category(cat("blast")
                        .option(boolOpt("blastEnabled", c.blastEnabled, () -> c.blastEnabled, v -> c.blastEnabled = v))
                        .option(dblOpt("blastMultiplier", c.blastMultiplier, 0.0, 3.0, 0.1, () -> c.blastMultiplier, v -> c.blastMultiplier = v))
                        .option(dblOpt("gravity", c.gravity, 0.0, 0.3, 0.005, () -> c.gravity, v -> c.gravity = v))
                        .option(intOpt("downMinTicks", c.downMinTicks, 0, 200, () -> c.downMinTicks, v -> c.downMinTicks = v))
                        .option(intOpt("downMaxTicks", c.downMaxTicks, 0, 200, () -> c.downMaxTicks, v -> c.downMaxTicks = v))
                        .option(boolOpt("blastTnt", c.blastTnt, () -> c.blastTnt, v -> c.blastTnt = v))
                        .option(boolOpt("blastWind", c.blastWind, () -> c.blastWind, v -> c.blastWind = v))
                        .option(boolOpt("blastCreeper", c.blastCreeper, () -> c.blastCreeper, v -> c.blastCreeper = v))
                        .option(boolOpt("blastCrystal", c.blastCrystal, () -> c.blastCrystal, v -> c.blastCrystal = v))
                        .option(boolOpt("blastFireball", c.blastFireball, () -> c.blastFireball, v -> c.blastFireball = v))
                        .option(boolOpt("blastSmallFireball", c.blastSmallFireball, () -> c.blastSmallFireball, v -> c.blastSmallFireball = v))
                        .option(boolOpt("blastTrident", c.blastTrident, () -> c.blastTrident, v -> c.blastTrident = v))
                        .option(boolOpt("blastLightning", c.blastLightning, () -> c.blastLightning, v -> c.blastLightning = v))
                        .build())
                .category(cat("behavior")
                        .option(boolOpt("behaviorPeck", c.behaviorPeck, () -> c.behaviorPeck, v -> c.behaviorPeck = v))
                        .option(boolOpt("behaviorChase", c.behaviorChase, () -> c.behaviorChase, v -> c.behaviorChase = v))
                        .option(dblOpt("peckChance", c.peckChance, 0.0, 1.0, 0.01, () -> c.peckChance, v -> c.peckChance = v))
                        .option(dblOpt("chaseChance", c.chaseChance, 0.0, 1.0, 0.01, () -> c.chaseChance, v -> c.chaseChance = v))
                        .build())
                .category(cat("sizes")
                        .option(dblOpt("sizeSmall", c.sizeSmall, 0.2, 1.0, 0.05, () -> c.sizeSmall, v -> c.sizeSmall = v))
                        .option(dblOpt("sizeBig", c.sizeBig, 1.0, 3.0, 0.05, () -> c.sizeBig, v -> c.sizeBig = v))
                        .build())
                .save(c::save)
                .build()
                .generateScreen(parent);
    }

    /**
     * Creates a category builder labelled from the key petmodoml.cat.<id> with the tooltip key
     * petmodoml.cat.<id>.tip, so cat("orbit") uses petmodoml.cat.orbit and
     * petmodoml.cat.orbit.tip. Callers add options and call build themselves.
     */
    private static ConfigCategory.Builder cat(String id) {
        return ConfigCategory.createBuilder()
                .name(Component.translatable("petmodoml.cat." + id))
                .tooltip(Component.translatable("petmodoml.cat." + id + ".tip"));
    }

    /**
     * Builds a double slider bound to one config field. def is the reset value, getter and setter
     * connect it to the field, and min, max and step shape the slider, such as 0.005 to 0.3 in
     * steps of 0.005 for orbitSpeed.
     */
    private static Option<Double> dblOpt(String id, double def, double min, double max, double step,
                                         Supplier<Double> getter, Consumer<Double> setter) {
        // The name and the description share the key petmodoml.opt.<id>, with the description
        // adding the .tip suffix; intOpt and boolOpt follow the same pattern.
        return Option.<Double>createBuilder()
                .name(Component.translatable("petmodoml.opt." + id))
                .description(OptionDescription.of(Component.translatable("petmodoml.opt." + id + ".tip")))
                .binding(def, getter, setter)
                .controller(o -> DoubleSliderControllerBuilder.create(o).range(min, max).step(step))
                .build();
    }

    /**
     * Integer counterpart of dblOpt with a fixed step of 1, so a range such as 1 to 600 for
     * restSeconds can reach every whole second.
     */
    private static Option<Integer> intOpt(String id, int def, int min, int max,
                                          Supplier<Integer> getter, Consumer<Integer> setter) {
        return Option.<Integer>createBuilder()
                .name(Component.translatable("petmodoml.opt." + id))
                .description(OptionDescription.of(Component.translatable("petmodoml.opt." + id + ".tip")))
                .binding(def, getter, setter)
                .controller(o -> IntegerSliderControllerBuilder.create(o).range(min, max).step(1))
                .build();
    }

    /**
     * Boolean toggle: coloured(true) with the yes/no formatter shows the state as coloured Yes or
     * No text instead of a slider.
     */
    private static Option<Boolean> boolOpt(String id, boolean def, Supplier<Boolean> getter, Consumer<Boolean> setter) {
        return Option.<Boolean>createBuilder()
                .name(Component.translatable("petmodoml.opt." + id))
                .description(OptionDescription.of(Component.translatable("petmodoml.opt." + id + ".tip")))
                .binding(def, getter, setter)
                .controller(o -> BooleanControllerBuilder.create(o).coloured(true).yesNoFormatter())
                .build();
    }
}
