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

    /** The power of a bow drawn for the given ticks: 0 to 1, full at 20 ticks. */
    public static float m_40661_(int charge) {
        float f = charge / 20.0F;
        return Math.min((f * f + f * 2.0F) / 3.0F, 1.0F);
    }

    /** The player lets go of a bow drawn for charge ticks: the event, then an arrow flies and one is used up. */
    public void release(ItemStack bow, Player player, int charge) {
        MinecraftForge.EVENT_BUS.post(new ArrowLooseEvent(player, bow, charge));
        ItemStack ammo = player.m_6298_(bow);
        if (ammo.m_41619_() || m_40661_(charge) < 0.1F) return;
        Arrow arrow = new Arrow(player.m_9236_(), player);
        Vec3 look = player.m_20154_();
        arrow.m_6686_(look.x(), look.y(), look.z(), 3.0F, 1.0F);
        player.m_9236_().m_7967_(arrow);
        boolean free = player.m_150110_().f_35937_
                || ammo.m_150930_(Items.f_42412_) && bow.getEnchantmentLevel(Enchantments.f_44952_) > 0;
        if (!free) ammo.m_41774_(1);
    }
}
