// Stand-in for the host (Minecraft 1.20.1 with Forge 47): a launcher that loads the mod as Forge does and lets a user drive it.
package host;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Usage: HostLauncher <game folder> <loot-data folder>, then one action per line on standard input
 * (see README). Plays a single-player game: an integrated server and a client in one process.
 */
public final class HostLauncher {
    private static final UUID PLAYER_ID = UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8));
    private static String modId;

    public final Minecraft minecraft = Minecraft.m_91087_();
    public final Map<ResourceLocation, IGuiOverlay> overlays = new LinkedHashMap<>();
    private final Path gameFolder;
    private final Path lootData;
    public MinecraftServer server;
    public ServerPlayer player;
    private double mouseX;
    private double mouseY;

    public HostLauncher(Path gameFolder, Path lootData) {
        this.gameFolder = gameFolder;
        this.lootData = lootData;
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        System.setProperty("org.slf4j.simpleLogger.showThreadName", "false");
        System.setProperty("org.slf4j.simpleLogger.showShortLogName", "true");
        if (args.length < 2) {
            System.out.println("usage: HostLauncher <game folder> <loot-data folder>");
            System.exit(2);
        }
        HostLauncher host = new HostLauncher(Path.of(args[0]), Path.of(args[1]));
        host.loadMod();
        host.startServer();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            if (line.isBlank())
                continue;
            System.out.println("> " + line.trim());
            try {
                host.run(line.trim());
            } catch (Exception e) {
                System.out.println("[error] " + e);
            }
        }
        host.stopServer();
    }

    /** Reads META-INF/mods.toml, constructs its @Mod class, registers its subscribers and fires registration. */
    public void loadMod() throws Exception {
        FMLPaths.loadAbsolutePaths(gameFolder);
        if (modId != null)
            return;
        URL toml = HostLauncher.class.getClassLoader().getResource("META-INF/mods.toml");
        if (toml == null)
            throw new IllegalStateException("No META-INF/mods.toml on the class path");
        Config mods;
        try (Reader reader = new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8)) {
            mods = new TomlParser().parse(reader);
        }
        List<Config> declared = mods.get("mods");
        modId = declared.get(0).get("modId");
        ModLoadingContext.get().modId = modId;
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        Class<?> modClass = null;
        List<Class<?>> subscribers = new ArrayList<>();
        for (Class<?> type : classesBeside(toml)) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId))
                modClass = type;
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(Dist.CLIENT))
                subscribers.add(type);
        }
        if (modClass == null)
            throw new IllegalStateException("No @Mod class for " + modId);
        // The mod's log lines show at info even where the logger's root level is quieter (Maven's -q under exec:java).
        System.setProperty("org.slf4j.simpleLogger.log." + modClass.getPackageName(), "info");
        modClass.getDeclaredConstructor().newInstance();
        for (Class<?> type : subscribers)
            (type.getAnnotation(Mod.EventBusSubscriber.class).bus() == Mod.EventBusSubscriber.Bus.MOD
                    ? modBus : MinecraftForge.EVENT_BUS).register(type);
        for (Registry<?> registry : BuiltInRegistries.ALL)
            modBus.post(new RegisterEvent(registry));
        modBus.post(new RegisterGuiOverlaysEvent(overlays));
    }

    private static List<Class<?>> classesBeside(URL toml) throws IOException, URISyntaxException, ClassNotFoundException {
        Path root = Path.of(toml.toURI()).getParent().getParent();
        List<String> names;
        try (Stream<Path> walk = Files.walk(root)) {
            names = walk.filter(p -> p.toString().endsWith(".class"))
                    .map(p -> root.relativize(p).toString().replace('\\', '/').replace('/', '.').replaceAll("\\.class$", ""))
                    .sorted().toList();
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names)
            classes.add(Class.forName(name, false, HostLauncher.class.getClassLoader()));
        return classes;
    }

    /** Starts the integrated server on <game>/world and logs the player in. */
    public void startServer() throws IOException {
        server = new MinecraftServer(gameFolder.resolve("world"));
        ServerLifecycleHooks.setCurrentServer(server);
        minecraft.singleplayerServer = server;
        server.m_278653_().load(lootData);
        for (ModConfig config : ModLoadingContext.get().configs) {
            if (config.type() != ModConfig.Type.SERVER)
                continue;
            config.getSpec().load(server.worldFolder().resolve("serverconfig").resolve(config.getFileName()));
            FMLJavaModLoadingContext.get().getModEventBus().post(new ModConfigEvent.Loading(config));
        }
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.commands));
        // Of the server start events, only ServerStartedEvent is posted, without the
        // ServerAboutToStartEvent and ServerStartingEvent that Forge posts earlier in the server's
        // start.
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        logIn();
    }

    public void stopServer() {
        logOut();
        server.saveAll();
        for (ModConfig config : ModLoadingContext.get().configs)
            if (config.type() == ModConfig.Type.SERVER)
                config.getSpec().unload();
        // ServerStoppedEvent is posted without the ServerStoppingEvent that Forge posts before it
        // when a server shuts down.
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(server));
        ServerLifecycleHooks.setCurrentServer(null);
        minecraft.singleplayerServer = null;
    }

    public void logIn() {
        player = new ServerPlayer(server, server.m_129783_(), PLAYER_ID);
        player.permissionLevel = 4;
        server.players.add(player);
        minecraft.f_91073_ = new ClientLevel(MinecraftServer.OVERWORLD);
        minecraft.f_91074_ = new LocalPlayer(minecraft.f_91073_, PLAYER_ID);
        minecraft.f_91074_.permissionLevel = 4;
        minecraft.connection = new ClientPacketListener(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(minecraft.f_91074_));
        minecraft.runTasks();
        // The client draws its first frame once the player is in the world, before any action.
        drawOverlays();
    }

    public void logOut() {
        if (player == null)
            return;
        minecraft.m_91152_(null);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(minecraft.f_91074_));
        player.f_8906_.connected = false;
        server.players.remove(player);
        minecraft.connection = null;
        minecraft.f_91074_ = null;
        minecraft.f_91073_ = null;
        player = null;
    }

    /** One action from the user; what comes of it is printed. */
    public void run(String line) throws Exception {
        String[] w = line.split("\\s+");
        switch (w[0]) {
            case "hold" -> hold(w);
            case "use" -> use();
            case "tooltip" -> {
                ItemStack stack = minecraft.f_91074_.m_21205_();
                List<Component> lines = new ArrayList<>(List.of(Component.m_237115_(stack.m_41778_())));
                stack.m_41720_().m_7373_(stack, minecraft.f_91073_, lines, TooltipFlag.NORMAL);
                lines.forEach(c -> System.out.println("[tooltip] " + c.getString()));
            }
            case "tab" -> {
                for (CreativeModeTab tab : BuiltInRegistries.f_279662_.entries().values()) {
                    System.out.println("[tab] " + tab.m_40786_().getString() + " icon=" + tab.m_40787_());
                    tab.m_261235_(new CreativeModeTab.ItemDisplayParameters(true))
                            .forEach(s -> System.out.println("[tab]   " + s + " \"" + Component.m_237115_(s.m_41778_()).getString() + "\""));
                }
            }
            case "creative" -> {
                player.m_150110_().f_35937_ = w[1].equals("on");
                minecraft.f_91074_.m_150110_().f_35937_ = player.m_150110_().f_35937_;
            }
            case "tick" -> tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
            case "dimension" -> changeDimension();
            case "relog" -> {
                logOut();
                logIn();
            }
            case "restart" -> {
                stopServer();
                startServer();
            }
            case "hud" -> hud();
            case "f1" -> minecraft.f_91066_.f_92062_ = !minecraft.f_91066_.f_92062_;
            case "suggest" -> server.commands.suggest(line.substring(8).replaceFirst("^/", ""), playerSource())
                    .forEach(s -> System.out.println("[suggest] " + s));
            case "config" -> openConfigScreen();
            case "render" -> render();
            case "click" -> screen().m_6375_(mouse(w), mouseY, 0);
            case "drag" -> {
                double fromX = mouseX, fromY = mouseY;
                screen().m_7979_(mouse(w), mouseY, 0, mouseX - fromX, mouseY - fromY);
            }
            case "release" -> screen().m_6348_(mouse(w), mouseY, 0);
            case "scroll" -> screen().m_6050_(mouse(w), mouseY, Double.parseDouble(w[3]));
            case "type" -> line.substring(5).chars().forEach(c -> screen().m_5534_((char) c, 0));
            case "esc" -> screen().m_7933_(256, 0, 0);
            default -> {
                if (!line.startsWith("/"))
                    throw new IllegalArgumentException("unknown action: " + w[0]);
                command(line.substring(1));
            }
        }
        minecraft.runTasks();
        if (w[0].matches("config|click|release|esc"))
            System.out.println("[screen] " + (minecraft.f_91080_ == null ? "none"
                    : minecraft.f_91080_.getClass().getSimpleName() + " \"" + minecraft.f_91080_.m_96636_().getString() + "\""));
    }

    private Screen screen() {
        if (minecraft.f_91080_ == null)
            throw new IllegalStateException("no screen is open");
        return minecraft.f_91080_;
    }

    private double mouse(String[] w) {
        mouseX = Double.parseDouble(w[1]);
        mouseY = Double.parseDouble(w[2]);
        return mouseX;
    }

    /** Runs a command as the player, who is an operator; returns the command's result. */
    public int command(String command) {
        CommandSourceStack source = playerSource();
        try {
            int result = server.commands.execute(command, source);
            System.out.println("[command] result " + result);
            return result;
        } catch (Exception e) {
            source.m_81352_(Component.m_237113_(String.valueOf(e.getMessage())));
            return 0;
        }
    }

    private CommandSourceStack playerSource() {
        return new CommandSourceStack(player, (ServerLevel) player.m_9236_(), player.permissionLevel);
    }

    private void hold(String[] w) {
        Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(w[1]));
        if (item == Items.f_41852_)
            throw new IllegalArgumentException("unknown item " + w[1]);
        int count = w.length > 2 && w[2].matches("\\d+") ? Integer.parseInt(w[2]) : 1;
        InteractionHand hand = w[w.length - 1].equals("offhand") ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        player.m_21008_(hand, new ItemStack(item, count));
        minecraft.f_91074_.m_21008_(hand, new ItemStack(item, count));
    }

    /** A right-click with the main-hand item: the client event, then the item's use on the server and the client. */
    public void use() {
        LocalPlayer local = minecraft.f_91074_;
        // The right-click event is posted once, with the client player, while Forge posts
        // RightClickItem on both the client and the server. The item's use also runs on the server
        // before the client here, the opposite of the game, where the client uses the item before
        // the server handles it.
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(local, InteractionHand.MAIN_HAND);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            System.out.println("[use] canceled: " + event.getCancellationResult());
            return;
        }
        ItemStack held = player.m_21205_();
        InteractionResultHolder<ItemStack> result = held.m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        player.m_21008_(InteractionHand.MAIN_HAND, result.m_19095_().m_41619_() ? ItemStack.f_41583_ : result.m_19095_());
        local.m_21008_(InteractionHand.MAIN_HAND, player.m_21205_().m_41777_());
        InteractionResultHolder<ItemStack> client = local.m_21205_().m_41720_().m_7203_(local.m_9236_(), local, InteractionHand.MAIN_HAND);
        System.out.println("[use] server " + result.m_19089_() + ", client " + client.m_19089_() + ", main hand: " + player.m_21205_());
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            for (TickEvent.Phase phase : TickEvent.Phase.values())
                MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(phase));
            for (TickEvent.Phase phase : TickEvent.Phase.values())
                MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(phase));
            // The client draws at least one frame a tick, a tick after the last; its HUD output is
            // not printed here. Frames drawn between ticks come no later.
            minecraft.deltaFrameTime = 1.0F;
            drawOverlays();
            minecraft.deltaFrameTime = 0.0F;
            minecraft.runTasks();
        }
    }

    private void changeDimension() {
        ResourceLocation from = ((ServerLevel) player.m_9236_()).dimension();
        ResourceLocation to = from.equals(MinecraftServer.OVERWORLD) ? MinecraftServer.NETHER : MinecraftServer.OVERWORLD;
        player.setLevel(server.m_129880_(to));
        minecraft.f_91073_ = new ClientLevel(to);
        minecraft.f_91074_.setLevel(minecraft.f_91073_);
        System.out.println("[dimension] " + from + " -> " + to);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player, from, to));
    }

    /** Renders the registered overlays, as the in-game HUD does each frame. */
    public List<String> hud() {
        List<String> drawn = drawOverlays();
        drawn.forEach(d -> System.out.println("[hud] " + d));
        return drawn;
    }

    private List<String> drawOverlays() {
        GuiGraphics graphics = new GuiGraphics();
        ForgeGui gui = new ForgeGui(minecraft);
        // The partial tick passed to every overlay is always 0, whereas the in-game HUD passes the
        // fraction of the current tick that has elapsed at that frame.
        overlays.values().forEach(o -> o.render(gui, graphics, 0.0F, minecraft.guiWidth, minecraft.guiHeight));
        return graphics.drawn;
    }

    /** Opens the mod's config screen through the factory it registers, as the mod list does. */
    public void openConfigScreen() {
        ConfigScreenHandler.ConfigScreenFactory factory =
                ModLoadingContext.get().getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class);
        if (factory == null)
            throw new IllegalStateException(modId + " registers no config screen");
        minecraft.m_91152_(factory.screenFunction().apply(minecraft, minecraft.f_91080_));
    }

    public List<String> render() {
        GuiGraphics graphics = new GuiGraphics();
        screen().m_88315_(graphics, (int) mouseX, (int) mouseY, 0.0F);
        graphics.drawn.forEach(d -> System.out.println("[screen] " + d));
        return graphics.drawn;
    }

    public Player clientPlayer() {
        return minecraft.f_91074_;
    }
}
