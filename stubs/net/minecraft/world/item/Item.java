// Stand-in for Minecraft 1.20.1's Item: its name and durability.
package net.minecraft.world.item;

public class Item {
    public final String descriptionId;
    public final int maxDamage;

    public Item(String descriptionId, int maxDamage) {
        this.descriptionId = descriptionId;
        this.maxDamage = maxDamage;
    }
}
