// Stand-in for the Bukkit API (stubs/): one instance per effect name.
package org.bukkit.potion;

import java.util.HashMap;
import java.util.Map;

public final class PotionEffectType {
    private static final Map<String, PotionEffectType> BY_NAME = new HashMap<>();
    private final String name;

    private PotionEffectType(String name) { this.name = name; }

    public String getName() { return name; }

    public static PotionEffectType getByName(String name) {
        return BY_NAME.computeIfAbsent(name.toUpperCase(), PotionEffectType::new);
    }
}
