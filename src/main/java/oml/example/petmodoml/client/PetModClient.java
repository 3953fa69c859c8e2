/*
 * Registers the mod's client-side hooks and its chat commands, all of which act through the shared
 * PetManager instance. Setup runs in a fixed order: manager init, renderer registration, then
 * tick, connection and command callbacks. Each command reads its Brigadier arguments, calls one
 * PetManager method and reports the outcome as a styled PetText message. Commands always return 1,
 * so Brigadier treats every run as a success, even when the message is an error. The help text is
 * built from one line per command, in the order the commands are listed.
 */
package oml.example.petmodoml.client;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Клиентская точка входа. Регистрирует клиентские команды, инициализирует менеджер и рендер, а также события тика
 * и подключения.
 */
public class PetModClient implements ClientModInitializer {

    /**
     * Fixes the source type to FabricClientCommandSource so the returned builder fits the client
     * dispatcher without an explicit type witness at each call.
     */
    private static LiteralArgumentBuilder<FabricClientCommandSource> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    /**
     * Generic counterpart of literal(); the argument type T comes from the passed ArgumentType,
     * for example Integer for IntegerArgumentType.
     */
    private static <T> RequiredArgumentBuilder<FabricClientCommandSource, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    @Override
    public void onInitializeClient() {
        // Manager setup comes before any hook is registered, so later tick, join or render
        // callbacks find it initialised.
        PetManager.get().init();
        // Creates the shared pet model and subscribes the world render callback; rendering reads
        // pets from the same manager.
        PetRenderer.register();

        // тик клиента
        ClientTickEvents.END_CLIENT_TICK.register(client -> PetManager.get().tick(client));

        // подключение к серверу и отключение от него
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> PetManager.get().onJoin());
        // Join and disconnect are forwarded without arguments, so the manager must track
        // connection state on its own.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> PetManager.get().onDisconnect());

        // Commands exist only on the client and are never sent to the server; the callback fires
        // when the client builds its command tree.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            dispatcher.register(literal("pet")
                    .then(argument("name", StringArgumentType.string())
                            .executes(ctx -> {
                                // string() accepts one bare word or a quoted string, so a name
                                // with spaces must be quoted, as in /pet "Big Bob".
                                String name = StringArgumentType.getString(ctx, "name");
                                // Result codes handled here: 1 means the pet limit was hit and 0
                                // means the pet was spawned. Any other value sends no message.
                                int res = PetManager.get().spawn(name);
                                if (res == 1) {
                                    // The error shows the current limit, read back from the
                                    // manager rather than a value passed in.
                                    ctx.getSource().sendFeedback(PetText.error("petmodoml.msg.limit", PetText.accent(PetManager.get().getMaxPets())));
                                } else if (res == 0) {
                                    ctx.getSource().sendFeedback(PetText.success("petmodoml.msg.spawned", PetText.accent(name)));
                                    // Предупреждаем о возможной нагрузке.
                                    if (PetManager.get().shouldWarnPerf()) {
                                        // Sent only after a successful spawn, as a second chat
                                        // line after the spawned message.
                                        ctx.getSource().sendFeedback(PetText.warn("petmodoml.msg.perfwarn"));
                                    }
                                }
                                // The outcome travels only in the chat feedback; the return value
                                // stays 1 for limit hits too.
                                return 1;
                            })));

            // открыть меню настроек
            dispatcher.register(literal("petconfig")
                    .executes(ctx -> {
                        ctx.getSource().sendFeedback(PetText.info("petmodoml.msg.config.open"));
                        // The screen switch is queued as a task on the client thread instead of
                        // being set directly inside the command callback.
                        Minecraft.getInstance().execute(() -> Minecraft.getInstance().setScreen(PetConfigScreen.create(null)));
                        return 1;
                    }));

            dispatcher.register(literal("petclear")
                    .executes(ctx -> {
                        // clear() returns how many pets it removed, and that count is echoed back,
                        // for example "3".
                        int n = PetManager.get().clear();
                        ctx.getSource().sendFeedback(PetText.info("petmodoml.msg.cleared", PetText.accent(n)));
                        return 1;
                    }));

            // /petremove <name> — убрать одного питомца
            dispatcher.register(literal("petremove")
                    .then(argument("name", StringArgumentType.string())
                            .executes(ctx -> {
                                String name = StringArgumentType.getString(ctx, "name");
                                // A false result, meaning no pet matched the name, is reported
                                // with the notfound key, the same one petskin, petvalue and
                                // petsize use.
                                boolean ok = PetManager.get().removeByName(name);
                                ctx.getSource().sendFeedback(ok
                                        ? PetText.info("petmodoml.msg.removed", PetText.accent(name))
                                        : PetText.error("petmodoml.msg.notfound", PetText.accent(name)));
                                return 1;
                            })));

            // /petlist — список активных питомцев
            dispatcher.register(literal("petlist")
                    .executes(ctx -> {
                        // The empty check uses the whole list, despawning pets included. If every
                        // pet is despawning, the header is still sent with no entries under it.
                        List<Pet> pets = PetManager.get().getPets();
                        if (pets.isEmpty()) {
                            ctx.getSource().sendFeedback(PetText.info("petmodoml.msg.list.empty"));
                            return 1;
                        }
                        // The header count comes from activeCount(), not from the number of lines
                        // appended below.
                        MutableComponent msg = PetText.info("petmodoml.msg.list.header", PetText.accent(PetManager.get().activeCount()));
                        for (Pet p : pets) {
                            // Pets in their despawn phase are left out of the listing.
                            if (p.isDespawning()) continue;
                            // Each entry becomes a new line such as "  • Bob [headType,
                            // sizeName]", with the name in cream and the rest in gray.
                            msg.append(Component.literal("\n  • ").withStyle(PetText.color(PetText.GRAY)))
                                    .append(Component.literal(p.name).withStyle(PetText.color(PetText.CREAM)))
                                    .append(Component.literal(" [" + p.headType + ", " + p.sizeName + "]").withStyle(PetText.color(PetText.GRAY)));
                        }
                        ctx.getSource().sendFeedback(msg);
                        return 1;
                    }));

            // /petskin <name> <id> — сменить скин
            dispatcher.register(literal("petskin")
                    .then(argument("name", StringArgumentType.string())
                            .then(argument("id", IntegerArgumentType.integer(-1))
                                    .executes(ctx -> {
                                        String name = StringArgumentType.getString(ctx, "name");
                                        // The parser enforces only the lower bound of -1; any
                                        // upper limit is left to setSkin.
                                        int id = IntegerArgumentType.getInteger(ctx, "id");
                                        boolean ok = PetManager.get().setSkin(name, id);
                                        ctx.getSource().sendFeedback(ok
                                                ? PetText.success("petmodoml.msg.skin", PetText.accent(name))
                                                : PetText.error("petmodoml.msg.notfound", PetText.accent(name)));
                                        return 1;
                                    }))));

            // /petvalue <name> <ник или value> — личный скин
            dispatcher.register(literal("petvalue")
                    .then(argument("name", StringArgumentType.string())
                            .then(argument("value", StringArgumentType.greedyString())
                                    .executes(ctx -> {
                                        String name = StringArgumentType.getString(ctx, "name");
                                        // greedyString takes the whole rest of the input, spaces
                                        // included, so it must stay the last argument; trim drops
                                        // whitespace at either end.
                                        String value = StringArgumentType.getString(ctx, "value").trim();
                                        boolean ok = PetManager.get().setSkinValue(name, value);
                                        ctx.getSource().sendFeedback(ok
                                                ? PetText.success("petmodoml.msg.value", PetText.accent(name))
                                                : PetText.error("petmodoml.msg.notfound", PetText.accent(name)));
                                        return 1;
                                    }))));

            // /petsize <name> <small|normal|big>
            dispatcher.register(literal("petsize")
                    .then(argument("name", StringArgumentType.string())
                            .then(literal("small").executes(c -> applySize(c, "small")))
                            .then(literal("normal").executes(c -> applySize(c, "normal")))
                            .then(literal("big").executes(c -> applySize(c, "big")))));

            // /petmax <n> — лимит питомцев
            dispatcher.register(literal("petmax")
                    .then(argument("n", IntegerArgumentType.integer(1))
                            .executes(ctx -> {
                                // integer(1) makes Brigadier reject 0 and negative numbers before
                                // this code runs.
                                int n = IntegerArgumentType.getInteger(ctx, "n");
                                PetManager.get().setMaxPets(n);
                                ctx.getSource().sendFeedback(PetText.success("petmodoml.msg.max", PetText.accent(n)));
                                return 1;
                            })));

            // /petrest on/off/<seconds> — режим отдыха
            dispatcher.register(literal("petrest")
                    .then(literal("on").executes(c -> {
                        // Plain "on" keeps the stored duration and reports it back through
                        // getRestSeconds().
                        PetManager.get().setRestEnabled(true);
                        c.getSource().sendFeedback(PetText.success("petmodoml.msg.rest.on", PetText.accent(PetManager.get().getRestSeconds())));
                        return 1;
                    }))
                    .then(literal("off").executes(c -> {
                        // Turning rest off leaves the stored duration unchanged for a later "on".
                        PetManager.get().setRestEnabled(false);
                        c.getSource().sendFeedback(PetText.info("petmodoml.msg.rest.off"));
                        return 1;
                    }))
                    .then(argument("seconds", IntegerArgumentType.integer(1))
                            .executes(ctx -> {
                                int s = IntegerArgumentType.getInteger(ctx, "seconds");
                                // The seconds form both enables rest and replaces the duration;
                                // for example, "/petrest 30" turns rest on with 30 seconds.
                                PetManager.get().setRestEnabled(true);
                                PetManager.get().setRestSeconds(s);
                                ctx.getSource().sendFeedback(PetText.success("petmodoml.msg.rest.on", PetText.accent(s)));
                                return 1;
                            })));

            // /pethelp — список команд
            dispatcher.register(literal("pethelp")
                    .executes(ctx -> {
                        ctx.getSource().sendFeedback(buildHelp());
                        return 1;
                    }));
        });
    }

    /**
     * Shared by the three size literals; the size string is the literal's own text, so only small,
     * normal or big reach setSize from here.
     */
    private static int applySize(CommandContext<FabricClientCommandSource> ctx, String size) {
        String name = StringArgumentType.getString(ctx, "name");
        boolean ok = PetManager.get().setSize(name, size);
        ctx.getSource().sendFeedback(ok
                ? PetText.success("petmodoml.msg.size", PetText.accent(name), PetText.accent(size))
                : PetText.error("petmodoml.msg.notfound", PetText.accent(name)));
        return 1;
    }

    /**
     * Builds one multi-line message: a prefixed bold lilac header, one line per command, then a
     * prefixed gray footer on its own line.
     */
    private static MutableComponent buildHelp() {
        // заголовок с префиксом (PetText.prefixed — единый стиль)
        MutableComponent msg = PetText.prefixed(
                Component.translatable("petmodoml.help.header").withStyle(PetText.color(PetText.LILAC).withBold(true)));
        msg.append(helpLine("/pet <name>", "petmodoml.help.pet"));
        msg.append(helpLine("/petlist", "petmodoml.help.list"));
        msg.append(helpLine("/petremove <name>", "petmodoml.help.remove"));
        msg.append(helpLine("/petclear", "petmodoml.help.clear"));
        msg.append(helpLine("/petskin <name> <0-8>", "petmodoml.help.skin"));
        msg.append(helpLine("/petvalue <name> <ник|value>", "petmodoml.help.value"));
        msg.append(helpLine("/petsize <name> <small|normal|big>", "petmodoml.help.size"));
        msg.append(helpLine("/petmax <n>", "petmodoml.help.max"));
        msg.append(helpLine("/petrest on|off|<сек>", "petmodoml.help.rest"));
        msg.append(helpLine("/petconfig", "petmodoml.help.config"));
        msg.append(helpLine("/pethelp", "petmodoml.help.help"));
        // подпись в конце
        msg.append(Component.literal("\n"))
                .append(PetText.prefixed(Component.translatable("petmodoml.help.footer").withStyle(PetText.color(PetText.GRAY))));
        // Sent as one chat component, so the whole help appears as a single message.
        return msg;
    }

    /**
     * The leading newline puts each entry under the previous one, formatted as command —
     * translated description.
     */
    private static MutableComponent helpLine(String cmd, String key) {
        return Component.literal("\n")
                .append(Component.literal(cmd).withStyle(PetText.color(PetText.CREAM)))
                .append(Component.literal(" — ").withStyle(PetText.color(PetText.GRAY)))
                .append(Component.translatable(key).withStyle(PetText.color(PetText.SKY)));
    }
}
