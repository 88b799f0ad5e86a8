// Stand-in for the Bukkit API (stubs/).
package org.bukkit.event.entity;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class FoodLevelChangeEvent extends Event implements Cancellable {
    private final HumanEntity entity;
    private int level;

    public FoodLevelChangeEvent(HumanEntity what, int level) {
        this.entity = what;
        this.level = level;
    }

    public HumanEntity getEntity() { return entity; }

    public int getFoodLevel() { return level; }

    /**
     * No clamping here; Bukkit keeps the level within 0 to 20.
     */
    public void setFoodLevel(int level) { this.level = level; }
}
