// Stand-in for Vault's economy API (stubs/): only the deposit that EventSystem makes; the response is not kept.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
    void depositPlayer(OfflinePlayer player, double amount);
}
