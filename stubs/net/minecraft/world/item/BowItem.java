// Stand-in for Minecraft 1.20.1's BowItem: a player's shot, with Forge's ArrowLooseEvent before it.
package net.minecraft.world.item;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ArrowLooseEvent;

public class BowItem extends Item {
    public BowItem(String descriptionId, int maxDamage) {
        super(descriptionId, maxDamage);
    }

    /** The player lets go of the drawn bow: the event, then an arrow flies and one is used up. */
    public void release(ItemStack bow, Player player) {
        MinecraftForge.EVENT_BUS.post(new ArrowLooseEvent(player, bow));
        ItemStack ammo = player.m_6298_(bow);
        if (ammo.m_41619_()) return;
        Arrow arrow = new Arrow(player.m_9236_(), player);
        Vec3 look = player.m_20154_();
        arrow.m_6686_(look.x(), look.y(), look.z(), 3.0F, 1.0F);
        player.m_9236_().m_7967_(arrow);
        boolean free = player.m_150110_().f_35937_
                || ammo.m_150930_(Items.f_42412_) && bow.getEnchantmentLevel(Enchantments.f_44952_) > 0;
        if (!free) ammo.m_41774_(1);
    }
}
