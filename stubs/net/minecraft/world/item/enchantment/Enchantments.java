// Stand-in for Minecraft 1.20.1's Enchantments: Power, Flame and Infinity.
package net.minecraft.world.item.enchantment;

public final class Enchantments {
    public static final Enchantment f_44988_ = new Enchantment();
    public static final Enchantment f_44990_ = new Enchantment();
    public static final Enchantment f_44952_ = new Enchantment();

    private Enchantments() {}
}
