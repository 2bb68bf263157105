// Stand-in for Minecraft 1.20.1's CrossbowItem.
package net.minecraft.world.item;

public class CrossbowItem extends Item {
    public CrossbowItem(String descriptionId, int maxDamage) {
        super(descriptionId, maxDamage);
    }
}
