// Stand-in for the host (Minecraft 1.20.1 with Forge 47): written from the mod's callers.
package net.minecraft.nbt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** Gzipped named-binary-tag files, as the host's world data is stored. */
public final class NbtIo {
    private NbtIo() {
    }

    public static void m_128944_(CompoundTag tag, Path file) throws IOException {
        Files.createDirectories(file.getParent());
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(Files.newOutputStream(file)))) {
            out.writeByte(10);
            out.writeUTF("");
            write(tag, out);
        }
    }

    public static CompoundTag m_128937_(Path file) throws IOException {
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(Files.newInputStream(file)))) {
            if (in.readByte() != 10)
                throw new IOException("Root tag must be a compound: " + file);
            in.readUTF();
            return (CompoundTag) read(10, in);
        }
    }

    /**
     * Only ints, strings, lists and compounds are written; any other tag falls to the compound
     * branch and fails with a ClassCastException, where the game writes every tag type.
     */
    private static void write(Object value, DataOutputStream out) throws IOException {
        if (value instanceof Integer i) {
            out.writeInt(i);
        } else if (value instanceof String s) {
            out.writeUTF(s);
        } else if (value instanceof ListTag list) {
            out.writeByte(list.isEmpty() ? 0 : CompoundTag.typeOf(list.get(0)));
            out.writeInt(list.size());
            for (Tag tag : list) write(tag, out);
        } else {
            for (Map.Entry<String, Object> e : ((CompoundTag) value).values.entrySet()) {
                out.writeByte(CompoundTag.typeOf(e.getValue()));
                out.writeUTF(e.getKey());
                write(e.getValue(), out);
            }
            out.writeByte(0);
        }
    }

    /**
     * Only type ids 3, 8, 9 and 10 can be read; any other id, which the game's reader handles,
     * ends in an IOException here.
     */
    private static Object read(int type, DataInputStream in) throws IOException {
        switch (type) {
            case 3: return in.readInt();
            case 8: return in.readUTF();
            case 9: {
                int elementType = in.readByte();
                ListTag list = new ListTag();
                for (int i = in.readInt(); i > 0; i--) list.add((Tag) read(elementType, in));
                return list;
            }
            case 10: {
                CompoundTag tag = new CompoundTag();
                for (int t = in.readByte(); t != 0; t = in.readByte()) {
                    String key = in.readUTF();
                    tag.values.put(key, read(t, in));
                }
                return tag;
            }
            default: throw new IOException("Unsupported tag type " + type);
        }
    }
}
