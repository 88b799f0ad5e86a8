// Stand-in for the Bukkit API (stubs/).
package org.bukkit.event.inventory;

public enum ClickType { LEFT, RIGHT, SHIFT_RIGHT }
