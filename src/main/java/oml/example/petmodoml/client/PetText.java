package oml.example.petmodoml.client;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;

/**
 * Единый стиль текста для всех сообщений мода: маленький префикс
 * 🐾 Pets ┃ перед каждым сообщением, кастомные цвета, подсветка имён.
 */
public final class PetText {

    private PetText() { }

    // ===== палитра (RGB) =====
    public static final int LILAC = 0xC9B6F2;   // основной (бренд)
    public static final int MINT  = 0xA8E6CF;   // принято / успех
    public static final int SKY   = 0xAEC6E8;   // информация
    public static final int PEACH = 0xFFD3A8;   // предупреждение
    public static final int ROSE  = 0xF4A6B8;   // ошибка
    public static final int CREAM = 0xF8E6A0;   // подсвеченные значения (имя питомца, режим)
    public static final int GRAY  = 0xBFC7D5;   // разделитель и вспомогательный текст

    /**
     * Wraps an RGB value from the palette above as a chat style.
     */
    public static Style color(int rgb) {
        return Style.EMPTY.withColor(TextColor.fromRgb(rgb));
    }

    /** Префикс: 🐾 Pets ┃ */
    private static final Component PREFIX = Component.empty()
            .append(Component.literal("\uD83D\uDC3E ").withStyle(color(LILAC)))
            .append(Component.literal("Pets").withStyle(color(LILAC).withBold(true)))
            .append(Component.literal(" \u2503 ").withStyle(color(GRAY)));

    /** Собирает сообщение: префикс + тело. */
    public static MutableComponent prefixed(Component body) {
        // Each message gets a fresh root, so the shared PREFIX is never mutated and the body's
        // style stays separate from the prefix.
        return Component.empty().append(PREFIX).append(body);
    }

    /** Подсветка значения (имя питомца, режим, число). */
    public static MutableComponent accent(Object value) {
        // String.valueOf lets numbers and other objects be passed in directly. A null value is
        // shown as "null".
        return Component.literal(String.valueOf(value)).withStyle(color(CREAM).withBold(true));
    }

    /** Сообщение принято / успех. */
    public static MutableComponent success(String key, Object... args) {
        // args fill the placeholders of the translation key, and they may themselves be styled
        // components such as accent().
        return prefixed(Component.translatable(key, args).withStyle(color(MINT)));
    }

    /** Информационное сообщение. */
    public static MutableComponent info(String key, Object... args) {
        return prefixed(Component.translatable(key, args).withStyle(color(SKY)));
    }

    /** Предупреждение. */
    public static MutableComponent warn(String key, Object... args) {
        return prefixed(Component.translatable(key, args).withStyle(color(PEACH)));
    }

    /** Ошибка. */
    public static MutableComponent error(String key, Object... args) {
        return prefixed(Component.translatable(key, args).withStyle(color(ROSE)));
    }
}
