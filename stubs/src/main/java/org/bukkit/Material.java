// Stand-in for the Bukkit API (stubs/): the materials that EventSystem names, and a few to try it with.
package org.bukkit;

public enum Material {
    AIR(true), STONE(true), GLASS(true), RED_STAINED_GLASS(true), YELLOW_STAINED_GLASS(true),
    LIME_STAINED_GLASS(true), GRAY_STAINED_GLASS_PANE(true), RED_STAINED_GLASS_PANE(true),
    LIME_STAINED_GLASS_PANE(true), WHITE_STAINED_GLASS_PANE(true), ORANGE_STAINED_GLASS_PANE(true),
    PURPLE_STAINED_GLASS_PANE(true), BARRIER(true), RED_BED(true), OAK_SIGN(true), REDSTONE_BLOCK(true),
    NETHERITE_BLOCK(true), GOLD_BLOCK(true), GOLD_INGOT(false), ARROW(false), EMERALD(false),
    DIAMOND(false), BREAD(false);

    private final boolean block;

    Material(boolean block) { this.block = block; }

    public boolean isBlock() { return block; }

    public static Material getMaterial(String name) {
        for (Material m : values()) {
            if (m.name().equals(name)) return m;
        }
        return null;
    }
}
