// Stand-in for the optional gun mod's IGun: an item that is a gun implements it.
package com.tacz.guns.api.item;

import net.minecraft.world.item.ItemStack;

public interface IGun {
    static IGun getIGunOrNull(ItemStack stack) {
        return stack.m_41720_() instanceof IGun gun ? gun : null;
    }
}
