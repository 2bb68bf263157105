// Stand-in for Minecraft 1.20.1's Items: the arrows the mod names, and the bows the host hands out.
package net.minecraft.world.item;

public final class Items {
    public static final Item f_42412_ = new Item("item.minecraft.arrow", 0);
    public static final Item f_42737_ = new Item("item.minecraft.spectral_arrow", 0);
    public static final Item f_42738_ = new Item("item.minecraft.tipped_arrow", 0);
    public static final BowItem BOW = new BowItem("item.minecraft.bow", 384);
    public static final Item CROSSBOW = new CrossbowItem("item.minecraft.crossbow", 465);

    private Items() {}
}
