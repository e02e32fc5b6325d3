// Stand-in for the host (Minecraft 1.20.1 with Forge 47): written from the mod's callers.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Optional;
import java.util.Queue;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

/** The client: its player, level, screen, font and options, and the tasks queued for its main thread. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    @Nullable public LocalPlayer f_91074_;
    @Nullable public ClientLevel f_91073_;
    public final Options f_91066_ = new Options();
    @Nullable public Screen f_91080_;
    public final Font f_91062_ = new Font();
    @Nullable public ClientPacketListener connection;
    @Nullable public MinecraftServer singleplayerServer;
    /** The GUI-scaled window size (854x480 at GUI scale 2). */
    public int guiWidth = 427;
    public int guiHeight = 240;
    /** Ticks since the last frame; the host sets it as it draws. */
    public float deltaFrameTime;
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final ResourceManager resourceManager = id -> Optional
            .ofNullable(Minecraft.class.getClassLoader().getResource("assets/" + id.m_135827_() + "/" + id.m_135815_()))
            .map(Resource::new);

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    @Nullable
    public ClientPacketListener m_91403_() {
        return connection;
    }

    /** getDeltaFrameTime */
    public float m_91297_() {
        return deltaFrameTime;
    }

    public boolean m_91091_() {
        return singleplayerServer != null;
    }

    /**
     * A null screen stays null here, while the real call opens the title screen when no level is
     * loaded.
     */
    public void m_91152_(@Nullable Screen screen) {
        if (f_91080_ != null)
            f_91080_.m_7861_();
        f_91080_ = screen;
        if (screen != null)
            screen.m_6575_(this, guiWidth, guiHeight);
    }

    public ResourceManager m_91098_() {
        return resourceManager;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the tasks queued so far, as the client's main loop does each frame. */
    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; )
            task.run();
    }
}
