// Stand-in for Forge 47's ArrowLooseEvent, posted before a player's bow shot.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ArrowLooseEvent extends PlayerEvent {
    private final ItemStack bow;
    private final int charge;

    public ArrowLooseEvent(Player player, ItemStack bow, int charge) {
        super(player);
        this.bow = bow;
        this.charge = charge;
    }

    public int getCharge() {
        return charge;
    }

    public ItemStack getBow() {
        return bow;
    }
}
