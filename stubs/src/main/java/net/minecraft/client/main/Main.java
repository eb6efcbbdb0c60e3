/*
 * Stand-in launcher of the game. It loads the mod as its loader would: with Fabric (the default)
 * from fabric.mod.json, applying the listed mixins and calling the client entrypoints; with
 * --loader neoforge by registering the @EventBusSubscriber classes on a mod bus and posting the
 * key mapping and client setup events. Then it reads commands, one a line, and prints what
 * happened; a user plays the game's part (see the project README for the commands).
 */
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

import org.lwjgl.glfw.GLFW;

public final class Main {
    private static final Map<String, Integer> NAMED_KEYS = Map.of("ESCAPE", GLFW.GLFW_KEY_ESCAPE,
            "ENTER", GLFW.GLFW_KEY_ENTER, "BACKSPACE", GLFW.GLFW_KEY_BACKSPACE, "TAB", GLFW.GLFW_KEY_TAB,
            "SPACE", GLFW.GLFW_KEY_SPACE);
    private static final long FRAME_MILLIS = 16L;
    private static final Map<Integer, Entity> SPAWNED = new LinkedHashMap<>();
    private static Minecraft client;

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        System.out.print(start(args));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.isBlank() && !line.startsWith("#")) {
                System.out.println("> " + line);
                System.out.print(run(line));
            }
        }
    }

    /** Boots the game with the mod, once per process, and returns what it printed. */
    public static String start(String... args) throws Exception {
        // Only --gameDir and --loader are read and every other argument is ignored, whereas the
        // game's launcher reads many more options, such as --username and --width.
        Path gameDir = Path.of(option(args, "--gameDir", "."));
        String loaderName = option(args, "--loader", "fabric");
        FabricLoader.setGameDir(gameDir);
        client = new Minecraft();
        ClassLoader loader = Main.class.getClassLoader();
        StringBuilder out = new StringBuilder();
        if (loaderName.equals("neoforge")) {
            // The bus logs through Log4j's API; its simple logger stands in for the game's logging.
            System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
            IEventBus modBus = BusBuilder.builder().build();
            for (Class<?> subscriber : subscribers(loader)) {
                EventBusSubscriber marker = subscriber.getAnnotation(EventBusSubscriber.class);
                if (marker.bus() == EventBusSubscriber.Bus.MOD && List.of(marker.value()).contains(Dist.CLIENT)) {
                    Language.getInstance().load(loader, marker.modid());
                    modBus.register(subscriber);
                    out.append("NeoForge: registered ").append(subscriber.getName()).append(" for mod ").append(marker.modid()).append('\n');
                }
            }
            modBus.post(new RegisterKeyMappingsEvent());
            modBus.post(new FMLClientSetupEvent());
        } else {
            JsonObject mod = readJson(loader, "fabric.mod.json");
            Language.getInstance().load(loader, mod.get("id").getAsString());
            for (JsonElement config : mod.getAsJsonArray("mixins")) {
                for (String applied : Injectors.apply(loader, config.getAsString())) {
                    out.append("Fabric: applied mixin ").append(applied).append('\n');
                }
            }
            // Only the "client" entrypoints are started; Fabric also runs the "main" entrypoints,
            // before the client ones.
            for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                ((ClientModInitializer) Class.forName(entrypoint.getAsString(), true, loader)
                        .getDeclaredConstructor().newInstance()).onInitializeClient();
                out.append("Fabric: started ").append(entrypoint.getAsString()).append('\n');
            }
        }
        out.append("Game folder ").append(gameDir.toAbsolutePath().normalize()).append("; ")
                .append(client.keyMappings.size()).append(" key mappings. Type commands, one a line.\n");
        return out.toString();
    }

    /** Runs one command and returns what it printed, including what the game and the mod printed. */
    public static String run(String line) {
        PrintStream original = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            String[] words = line.trim().split("\\s+");
            String said = execute(words[0].toLowerCase(Locale.ROOT), words, line.trim());
            client.runTasks();
            if (!said.isEmpty()) {
                System.out.println(said);
            }
        } catch (RuntimeException exception) {
            System.out.println("error: " + exception);
        } finally {
            System.setOut(original);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    private static String execute(String command, String[] words, String line) {
        String rest = line.substring(words[0].length()).trim();
        switch (command) {
            case "join": {
                if (client.level != null) {
                    leave();
                }
                boolean remote = words[1].equals("remote");
                client.connect(remote ? new ServerData("Remote server") : null);
                SPAWNED.clear();
                // The handler and packet sender are passed as null here, whereas Fabric hands
                // listeners the live connection's handler and a sender.
                ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(null, null, client);
                tick();
                return remote ? "joined a remote server" : "joined a singleplayer world";
            }
            case "leave":
                return client.level == null ? "not connected" : leave();
            case "tick":
                for (int i = 0; i < count(words); i++) {
                    tick();
                }
                return "";
            case "frame":
                for (int i = 0; i < count(words); i++) {
                    sleep();
                    if (client.level != null) {
                        // The render event gets a null context, whereas Fabric passes a context
                        // describing the frame being drawn.
                        LevelRenderEvents.START_MAIN.invoker().onStartMain(null);
                    }
                }
                return client.player == null ? "no player" : rotation();
            case "key":
                return key(words[1].toUpperCase(Locale.ROOT));
            case "click":
                return click(rest);
            case "type":
                requireScreen();
                rest.codePoints().forEach(c -> {
                    client.screen.charTyped(new CharacterEvent(c, 0));
                    client.runTasks();
                });
                return "typed \"" + rest + "\"";
            case "slide": {
                requireScreen();
                String label = rest.substring(0, rest.lastIndexOf(' '));
                AbstractSliderButton slider = (AbstractSliderButton) client.screen.children().stream()
                        .filter(w -> w instanceof AbstractSliderButton && w.getMessage().getString().contains(label))
                        .findFirst().orElseThrow(() -> new IllegalArgumentException("no slider \"" + label + "\""));
                slider.slideTo(Double.parseDouble(words[words.length - 1]));
                return "slider now " + slider.getMessage().getString();
            }
            case "scroll":
                requireScreen();
                client.screen.mouseScrolled(client.screen.width / 2.0, client.screen.height / 2.0, 0.0, Double.parseDouble(words[1]));
                return "scrolled " + words[1];
            case "screen":
                return client.screen == null ? "no screen open" : screen();
            case "hud":
                return hud();
            case "status":
                return status();
            case "payload": {
                requireLevel();
                Identifier id = Identifier.tryParse(words[1]);
                return id != null && ClientPlayNetworking.receive(id) ? "the server sent " + id : "no receiver for " + words[1];
            }
            default:
                return world(command, words);
        }
    }

    /** The commands that act on the level and the player. */
    private static String world(String command, String[] words) {
        if (!List.of("spawn", "move", "kill", "invisible", "wall", "hold", "use", "look").contains(command)) {
            return "unknown command " + command;
        }
        requireLevel();
        switch (command) {
            case "spawn": {
                EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.tryParse(words[1]));
                if (type == null) {
                    return "unknown entity type " + words[1];
                }
                Entity entity = type.create(client.level);
                entity.setPos(vector(words, 2));
                client.level.addEntity(entity);
                int number = SPAWNED.size() + 1;
                SPAWNED.put(number, entity);
                return "#" + number + " " + entity.getName().getString() + " at " + entity.position();
            }
            case "move":
                entity(words[1]).setDeltaMovement(vector(words, 2));
                return "#" + words[1] + " moves " + entity(words[1]).getDeltaMovement() + " a tick";
            case "kill": {
                Entity entity = entity(words[1]);
                if (entity instanceof LivingEntity living) {
                    living.kill();
                } else {
                    client.level.removeEntity(entity);
                }
                return "#" + words[1] + " " + entity.getName().getString() + " died";
            }
            case "invisible":
                entity(words[1]).setInvisible(true);
                return "#" + words[1] + " is invisible";
            case "wall":
                client.level.addWall(new AABB(number(words, 1), number(words, 2), number(words, 3),
                        number(words, 4), number(words, 5), number(words, 6)));
                return "wall added";
            case "hold": {
                Item item = Items.all().get(words[1].replace("minecraft:", "").replace("empty", "air"));
                if (item == null) {
                    return "unknown item " + words[1];
                }
                ItemStack stack = new ItemStack(item);
                CrossbowItem.setCharged(stack, words.length > 2 && words[2].equals("charged"));
                client.player.setMainHandItem(stack);
                return "holding " + (stack.isEmpty() ? "nothing" : stack + (CrossbowItem.isCharged(stack) ? " (charged)" : ""));
            }
            case "use":
                if (words[1].equals("on")) {
                    client.player.startUsingItem();
                } else {
                    client.player.stopUsingItem();
                }
                return client.player.isUsingItem() ? "using " + client.player.getUseItem() : "not using an item";
            case "look":
                client.player.setYRot((float) number(words, 1));
                client.player.setXRot((float) number(words, 2));
                return rotation();
            default:
                throw new IllegalStateException(command);
        }
    }

    private static String leave() {
        // The disconnect event gets a null handler, whereas Fabric passes the connection's packet
        // listener.
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, client);
        client.disconnect();
        tick();
        return "left the world";
    }

    private static void tick() {
        if (client.level != null) {
            client.level.entitiesForRendering().forEach(Entity::tick);
        }
        // Only the end-of-tick event fires; with Fabric the game also fires START_CLIENT_TICK
        // before each tick.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        client.runTasks();
    }

    /** To the open screen, else to the key mappings bound to it, which the next tick reads. */
    private static String key(String name) {
        int code = NAMED_KEYS.getOrDefault(name, name.length() == 1 ? (int) name.charAt(0) : -1);
        if (code < 0) {
            return "unknown key " + name;
        }
        if (client.screen != null) {
            client.screen.keyPressed(new KeyEvent(code, 0, 0));
            client.runTasks();
            if (client.screen != null && name.length() == 1) {
                client.screen.charTyped(new CharacterEvent(Character.toLowerCase(name.charAt(0)), 0));
            }
            return "pressed " + name + " on the screen";
        }
        List<KeyMapping> bound = client.keyMappings.stream().filter(m -> m.matches(new KeyEvent(code, 0, 0))).toList();
        bound.forEach(KeyMapping::click);
        if (bound.isEmpty()) {
            return "pressed " + name + ": no key mapping";
        }
        tick();
        return "pressed " + name;
    }

    private static String click(String label) {
        requireScreen();
        List<AbstractWidget> matching = client.screen.children().stream()
                .filter(w -> w.describe().toLowerCase(Locale.ROOT).contains(label.toLowerCase(Locale.ROOT))).toList();
        AbstractWidget widget = matching.stream().filter(w -> w.active).findFirst().orElse(null);
        if (widget == null) {
            return matching.isEmpty() ? "no widget \"" + label + "\"" : "\"" + label + "\" is inactive";
        }
        String described = widget.describe();
        client.screen.setFocused(widget);
        widget.onClick();
        return "clicked " + described;
    }

    /** The title, then the widgets and the text and icons drawn, row by row from the top. */
    private static String screen() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        client.screen.extractBackground(graphics, 0, 0, 0.0F);
        client.screen.extractRenderState(graphics, 0, 0, 0.0F);
        List<GuiGraphicsExtractor.Drawn> items = new ArrayList<>(graphics.drawn);
        client.screen.children().forEach(w -> items.add(new GuiGraphicsExtractor.Drawn(w.getX(), w.getY(), w.describe())));
        items.sort(Comparator.comparingInt(GuiGraphicsExtractor.Drawn::y));
        StringBuilder out = new StringBuilder("screen: " + client.screen.getTitle().getString());
        List<GuiGraphicsExtractor.Drawn> row = new ArrayList<>();
        int lastY = Integer.MIN_VALUE;
        for (GuiGraphicsExtractor.Drawn item : items) {
            if (item.y() - lastY > 4) {
                out.append(printRow(row));
            }
            row.add(item);
            lastY = item.y();
        }
        return out.append(printRow(row)).toString();
    }

    private static String printRow(List<GuiGraphicsExtractor.Drawn> row) {
        if (row.isEmpty()) {
            return "";
        }
        row.sort(Comparator.comparingInt(GuiGraphicsExtractor.Drawn::x));
        String text = "\n  " + String.join("  ", row.stream().map(GuiGraphicsExtractor.Drawn::text).toList());
        row.clear();
        return text;
    }

    private static String hud() {
        StringBuilder out = new StringBuilder();
        HudElementRegistry.elements().forEach((id, element) -> {
            GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
            // HUD elements are drawn with a null tick-timing argument, whereas Fabric passes the
            // frame's timing object.
            element.render(graphics, null);
            graphics.drawn.forEach(text -> out.append(id).append(": ").append(text.text()).append('\n'));
        });
        return out.isEmpty() ? "the HUD layers draw nothing" : out.toString().stripTrailing();
    }

    private static String status() {
        StringBuilder out = new StringBuilder();
        if (client.player != null) {
            out.append(rotation()).append(", holding ").append(client.player.getMainHandItem())
                    .append(client.player.isUsingItem() ? " (in use)" : "").append('\n');
            List<String> glowing = new ArrayList<>();
            SPAWNED.forEach((number, entity) -> {
                if (entity.isAlive() && client.shouldEntityAppearGlowing(entity)) {
                    glowing.add("#" + number + " " + entity.getName().getString());
                }
            });
            out.append("glowing: ").append(glowing.isEmpty() ? "none" : String.join(", ", glowing)).append('\n');
        } else {
            out.append("not in a world\n");
        }
        out.append("screen: ").append(client.screen == null ? "none" : client.screen.getTitle().getString()).append('\n');
        for (KeyMapping mapping : client.keyMappings) {
            out.append("key ").append(Language.getInstance().format(mapping.getName())).append(" = ")
                    .append(keyName(mapping.getKey())).append(" (").append(mapping.getCategory().label().getString()).append(")\n");
        }
        return out.toString().stripTrailing();
    }

    private static String keyName(int code) {
        return NAMED_KEYS.entrySet().stream().filter(e -> e.getValue() == code).map(Map.Entry::getKey)
                .findFirst().orElse(String.valueOf((char) code));
    }

    private static String rotation() {
        return String.format(Locale.ROOT, "yaw %.2f pitch %.2f", client.player.getYRot(), client.player.getXRot());
    }

    /** The classes in the folders on the class path that carry @EventBusSubscriber. */
    private static List<Class<?>> subscribers(ClassLoader loader) throws IOException, URISyntaxException {
        List<Class<?>> found = new ArrayList<>();
        for (URL root : Collections.list(loader.getResources(""))) {
            if (!root.getProtocol().equals("file")) {
                continue;
            }
            Path base = Path.of(root.toURI());
            try (Stream<Path> files = Files.walk(base)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    String name = base.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                    try {
                        Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()), false, loader);
                        if (type.isAnnotationPresent(EventBusSubscriber.class)) {
                            found.add(type);
                        }
                    } catch (ClassNotFoundException | LinkageError skipped) {
                        // Not a loadable class of this class path.
                    }
                }
            }
        }
        return found;
    }

    private static JsonObject readJson(ClassLoader loader, String name) throws IOException {
        try (InputStream in = loader.getResourceAsStream(name)) {
            if (in == null) {
                throw new IOException("No " + name + " on the class path");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static String option(String[] args, String name, String fallback) {
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals(name)) {
                return args[i + 1];
            }
        }
        return fallback;
    }

    private static Entity entity(String number) {
        Entity entity = SPAWNED.get(Integer.parseInt(number));
        if (entity == null) {
            throw new IllegalArgumentException("no entity #" + number);
        }
        return entity;
    }

    private static Vec3 vector(String[] words, int from) {
        return new Vec3(number(words, from), number(words, from + 1), number(words, from + 2));
    }

    private static double number(String[] words, int index) {
        return Double.parseDouble(words[index]);
    }

    private static int count(String[] words) {
        return words.length > 1 ? Integer.parseInt(words[1]) : 1;
    }

    private static void requireLevel() {
        if (client.level == null) {
            throw new IllegalStateException("not in a world: join local or join remote first");
        }
    }

    private static void requireScreen() {
        if (client.screen == null) {
            throw new IllegalStateException("no screen open");
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(FRAME_MILLIS);
        } catch (InterruptedException exception) {
            Thread.currentThread().interrupt();
        }
    }
}
