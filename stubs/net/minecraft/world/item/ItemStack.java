// Stand-in for Minecraft 1.20.1's ItemStack: item, count, damage and enchantments.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.enchantment.Enchantment;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);
    private final Item item;
    private int count;
    public int damage;
    private final Map<Enchantment, Integer> enchantments = new HashMap<>();

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public ItemStack enchant(Enchantment enchantment, int level) {
        enchantments.put(enchantment, level);
        return this;
    }

    public boolean m_41619_() { return item == null || count <= 0; }
    public Item m_41720_() { return m_41619_() ? null : item; }
    public boolean m_150930_(Item other) { return m_41720_() == other; }
    public void m_41769_(int n) { count += n; }
    public void m_41774_(int n) { count -= n; }
    public int m_41613_() { return count; }
    public Component m_41786_() { return Component.m_237115_(item.descriptionId); }
    public boolean m_41763_() { return item != null && item.maxDamage > 0; }
    public int getEnchantmentLevel(Enchantment enchantment) { return enchantments.getOrDefault(enchantment, 0); }

    /** Wears the item; when it breaks, one is used up and onBroken runs. */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        // Unlike Minecraft, this stub also wears items held by creative players and ignores
        // Unbreaking, and it shrinks the stack before onBroken runs, where Minecraft calls
        // onBroken first.
        if (!m_41763_()) return;
        damage += amount;
        if (damage >= item.maxDamage) {
            m_41774_(1);
            damage = 0;
            onBroken.accept(entity);
        }
    }
}
