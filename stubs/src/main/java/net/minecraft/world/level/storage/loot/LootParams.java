// Stand-in for the host (Minecraft 1.20.1 with Forge 47): written from the mod's callers.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

public class LootParams {
    private final ServerLevel level;
    private final float luck;

    private LootParams(ServerLevel level, float luck) {
        this.level = level;
        this.luck = luck;
    }

    public ServerLevel m_287258_() {
        return level;
    }

    public float m_287214_() {
        return luck;
    }

    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();
        private float luck;

        public Builder(ServerLevel level) {
            this.level = level;
        }

        public <T> Builder m_287286_(LootContextParam<T> param, T value) {
            params.put(param, value);
            return this;
        }

        public Builder m_287239_(float luck) {
            this.luck = luck;
            return this;
        }

        /**
         * Only missing required parameters are rejected; the game also rejects parameters the set
         * does not allow.
         */
        public LootParams m_287235_(LootContextParamSet set) {
            for (LootContextParam<?> param : set.required())
                if (!params.containsKey(param))
                    throw new IllegalArgumentException("Missing required parameter " + param.name());
            // The parameter values are dropped, so nothing can read them back, unlike the game's
            // params.
            return new LootParams(level, luck);
        }
    }
}
