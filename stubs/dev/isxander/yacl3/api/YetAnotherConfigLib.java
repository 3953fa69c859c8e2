// Stand-in for YACL's YetAnotherConfigLib: a titled set of categories with a save action, shown as a text screen.
package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class YetAnotherConfigLib {
    private final Component title;
    private final List<ConfigCategory> categories;
    private final Runnable saveFunction;

    private YetAnotherConfigLib(Builder b) {
        this.title = b.title;
        this.categories = b.categories;
        this.saveFunction = b.saveFunction;
    }

    public static Builder createBuilder() {
        return new Builder();
    }

    /**
     * Gives a text screen driven by typed lines, where YACL builds a graphical screen with tabs
     * and widgets.
     */
    public Screen generateScreen(Screen parent) {
        return new ConfigScreen(parent);
    }

    public static final class Builder {
        private Component title;
        private final List<ConfigCategory> categories = new ArrayList<>();
        private Runnable saveFunction = () -> { };

        public Builder title(Component title) {
            this.title = title;
            return this;
        }

        public Builder category(ConfigCategory category) {
            categories.add(category);
            return this;
        }

        public Builder save(Runnable saveFunction) {
            this.saveFunction = saveFunction;
            return this;
        }

        public YetAnotherConfigLib build() {
            return new YetAnotherConfigLib(this);
        }
    }

    private final class ConfigScreen extends Screen {
        private final Screen parent;

        ConfigScreen(Screen parent) {
            super(YetAnotherConfigLib.this.title);
            this.parent = parent;
        }

        @Override
        public String render() {
            StringBuilder out = new StringBuilder(super.render());
            for (ConfigCategory category : categories) {
                out.append("\n  ").append(category.name().getString()).append(" — ").append(category.tooltip().getString());
                for (Option<?> option : category.options()) {
                    out.append("\n    ").append(option.name().getString()).append(": ").append(shown(option))
                            .append(" — ").append(option.description().text().getString());
                }
            }
            return out.toString();
        }

        /** set &lt;option name or key id&gt; &lt;value&gt;, save, or close. */
        @Override
        public String handle(String line) {
            if (line.equals("save")) {
                int applied = 0;
                for (ConfigCategory category : categories) {
                    for (Option<?> option : category.options()) {
                        applied += option.applyValue() ? 1 : 0;
                    }
                }
                saveFunction.run();
                return "[screen] saved " + applied + " change(s)";
            }
            int split = line.lastIndexOf(' ');
            if (!line.startsWith("set ") || split < 4) {
                return super.handle(line);
            }
            String wanted = line.substring(4, split).trim();
            Option<?> option = find(wanted);
            if (option == null) {
                return "[screen] no option " + wanted;
            }
            try {
                return "[screen] " + option.name().getString() + ": " + set(option, line.substring(split + 1));
            } catch (IllegalArgumentException e) {
                return "[screen] not a value for " + option.name().getString() + ": " + line.substring(split + 1);
            }
        }

        @Override
        public void onClose() {
            Minecraft.getInstance().setScreen(parent);
        }

        private Option<?> find(String wanted) {
            for (ConfigCategory category : categories) {
                for (Option<?> option : category.options()) {
                    String key = option.name() instanceof MutableComponent m && m.getKey() != null ? m.getKey() : "";
                    if (option.name().getString().equalsIgnoreCase(wanted) || key.substring(key.lastIndexOf('.') + 1).equals(wanted)) {
                        return option;
                    }
                }
            }
            return null;
        }

        private static <T> String set(Option<T> option, String text) {
            option.requestSet(option.controller().parse(text));
            return shown(option) + " (not saved yet)";
        }

        private static <T> String shown(Option<T> option) {
            return option.controller().format(option.pendingValue());
        }
    }
}
