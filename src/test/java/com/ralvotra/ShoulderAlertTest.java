/*
 * Tests the maid on the head as a lookout archer: with a ranged weapon and a hostile mob about,
 * she aims, looks at it and fires an arrow from near her eyes every fifteen ticks. The cases cover
 * enchantment effects on damage and fire, and when the infiniteArrows option lets the arrows in
 * her first inventory slot be used up. They also cover what stops her, which mobs count as
 * hostile, a gun item and the player's playerInfiniteArrows option. Each test starts with her on
 * the head and ten arrows in slot 0.
 */
package com.ralvotra;

import static org.junit.jupiter.api.Assertions.*;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.ralvotra.config.RalvotraConfig;
import com.tacz.guns.api.item.IGun;

import java.util.List;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ShoulderAlertTest extends GameTest {
    /**
     * A mob marked with Enemy, the kind she treats as hostile without checking its target.
     */
    static class Monster extends Mob implements Enemy {
        Monster(Level level) {
            super(level);
        }
    }

    /**
     * An item carrying the IGun interface, used to reach the gun path.
     */
    static class Gun extends Item implements IGun {
        Gun() {
            super("item.gun", 100);
        }
    }

    EntityMaid maid;

    @BeforeEach
    void maidOnHeadWithArrows() {
        maid = maidOnHead();
        maid.getMaidInv().setStackInSlot(0, new ItemStack(Items.f_42412_, 10));
    }

    private List<Arrow> arrows() {
        return host.level.entities.stream().filter(Arrow.class::isInstance).map(Arrow.class::cast).toList();
    }

    /** Fifteen ticks, in which a ready maid shoots once; the arrows left in her first slot. */
    private int shootOnce(ItemStack weapon, Item ammo) {
        maid.mainHand = weapon;
        maid.getMaidInv().setStackInSlot(0, new ItemStack(ammo, 10));
        host.ticks(15);
        return maid.getMaidInv().getStackInSlot(0).m_41613_();
    }

    @Test
    void sheShootsTheMonsterFromHerEyesEveryFifteenTicks() {
        ItemStack bow = new ItemStack(Items.BOW, 1);
        maid.mainHand = bow;
        // The monster stands ten blocks straight ahead along +z, the direction the player looks.
        Mob monster = host.spawn(new Monster(host.level), 0, 64, 10);
        host.tick();
        Arrow arrow = arrows().get(0);
        assertSame(maid, arrow.owner);
        // A plain bow gives base damage 2.5, and the arrow leaves 0.15 below her eye height,
        // flying along +z at more than 2 per tick with little sideways drift.
        assertEquals(2.5, arrow.baseDamage);
        assertEquals(maid.m_20188_() - 0.15, arrow.m_20186_(), 1e-9);
        assertTrue(arrow.motion.z() > 2 && Math.abs(arrow.motion.x()) < 0.1);
        assertTrue(maid.aiming);
        assertSame(monster, maid.m_21563_().lookAt);
        // The bow wears by 1, while with infiniteArrows at its starting value her 10 arrows stay
        // at 10.
        assertEquals(1, bow.damage);
        assertEquals(10, maid.getMaidInv().getStackInSlot(0).m_41613_());
        // No second arrow appears during the next 14 ticks; the 15th tick brings it.
        host.ticks(14);
        assertEquals(1, arrows().size());
        host.tick();
        assertEquals(2, arrows().size());
    }

    @Test
    void powerRaisesTheDamageAndFlameSetsTheArrowOnFire() {
        // The bow reaches her through slot 1 of handItemsForAnimation. f_44988_ at level 2 raises
        // base damage from 2.5 to 3.75, a factor of 1.5, and f_44990_ sets the arrow burning for
        // 100 seconds.
        maid.handItemsForAnimation[1] = new ItemStack(Items.BOW, 1).enchant(Enchantments.f_44988_, 2).enchant(Enchantments.f_44990_, 1);
        host.spawn(new Monster(host.level), 0, 64, 10);
        host.tick();
        assertEquals(3.75, arrows().get(0).baseDamage);
        assertEquals(100, arrows().get(0).fireSeconds);
    }

    @Test
    void arrowsAreUsedWithoutInfiniteArrowsUnlessInfinityAndSpecialOnesAlways() {
        host.spawn(new Monster(host.level), 0, 64, 10);
        ItemStack bow = new ItemStack(Items.CROSSBOW, 1);
        ItemStack infinityBow = new ItemStack(Items.BOW, 1).enchant(Enchantments.f_44952_, 1);
        RalvotraConfig.SERVER.infiniteArrows.set(false);
        // With infiniteArrows off, the crossbow uses one f_42412_ arrow (10 to 9), and the
        // f_44952_ bow uses none of those but one f_42738_. With the option on, plain f_42412_
        // arrows are kept and f_42737_ ones are still used. The five shots leave five arrows in
        // the level.
        assertEquals(9, shootOnce(bow, Items.f_42412_));
        assertEquals(10, shootOnce(infinityBow, Items.f_42412_));
        assertEquals(9, shootOnce(infinityBow, Items.f_42738_));
        RalvotraConfig.SERVER.infiniteArrows.set(true);
        assertEquals(10, shootOnce(bow, Items.f_42412_));
        assertEquals(9, shootOnce(bow, Items.f_42737_));
        assertEquals(5, arrows().size());
    }

    @Test
    void sheStopsWithoutArrowsWeaponOrAttackAndForgetsHerTarget() {
        host.spawn(new Monster(host.level), 0, 64, 10);
        // The bow lies in inventory slot 5 rather than in a hand, and she still aims with it.
        maid.getMaidInv().setStackInSlot(5, new ItemStack(Items.BOW, 1));
        RalvotraConfig.SERVER.infiniteArrows.set(false);
        host.tick();
        assertTrue(maid.aiming);
        // Emptying slot 0 with infiniteArrows off stops her aiming; turning the option back on
        // lets her aim with no arrows at all.
        maid.getMaidInv().setStackInSlot(0, ItemStack.f_41583_);
        host.tick();
        assertFalse(maid.aiming);

        RalvotraConfig.SERVER.infiniteArrows.set(true);
        host.tick();
        assertTrue(maid.aiming);
        RalvotraConfig.SERVER.attackEnabled.set(false);
        host.tick();
        assertFalse(maid.aiming);
        RalvotraConfig.SERVER.attackEnabled.set(true);
        maid.getMaidInv().setStackInSlot(5, ItemStack.f_41583_);
        host.ticks(15);
        assertEquals(2, arrows().size());
    }

    @Test
    void aMobTargetingHerOwnersMaidsIsHostileOthersAreNot() {
        // The bow is in her off hand. A plain Mob counts as hostile only while it targets a maid
        // of her own owner; a target maid of another player leaves her idle.
        maid.offHand = new ItemStack(Items.BOW, 1);
        Mob stranger = host.spawn(new Mob(host.level), 0, 64, 10);
        stranger.target = host.maid(host.player(30, 64, 30), 20, 64, 20);
        host.tick();
        assertFalse(maid.aiming);
        stranger.target = host.maid(player, 20, 64, 20);
        host.tick();
        assertTrue(maid.aiming);
        assertEquals(1, arrows().size());
    }

    @Test
    void aGunNeedsNoArrowsFliesFasterAndDoesNotWear() {
        // The gun fires with slot 0 empty and infiniteArrows off, deals 5.0, flies at about 5 per
        // tick and takes no wear.
        RalvotraConfig.SERVER.infiniteArrows.set(false);
        maid.getMaidInv().setStackInSlot(0, ItemStack.f_41583_);
        ItemStack gun = new ItemStack(new Gun(), 1);
        maid.mainHand = gun;
        host.spawn(new Monster(host.level), 0, 64, 10);
        host.tick();
        Arrow bullet = arrows().get(0);
        assertEquals(5.0, bullet.baseDamage);
        assertEquals(5.0, Math.sqrt(bullet.motion.m_82557_(Vec3.ZERO)), 0.1);
        assertEquals(0, gun.damage);
    }

    @Test
    void playersInfiniteArrowsKeepHerPlainArrowsOutsideCreative() {
        // Here the player shoots with Items.BOW.release: without the option, a shot uses one of
        // the 5 arrows. Both playerInfiniteArrows and creative mode, set through f_35937_, then
        // keep the stack at 4, after three arrows have been fired.
        ItemStack arrows = new ItemStack(Items.f_42412_, 5);
        player.inventory.add(arrows);
        ItemStack bow = new ItemStack(Items.BOW, 1);
        Items.BOW.release(bow, player, 20);
        assertEquals(4, arrows.m_41613_());
        RalvotraConfig.SERVER.playerInfiniteArrows.set(true);
        Items.BOW.release(bow, player, 20);
        assertEquals(4, arrows.m_41613_());
        player.m_150110_().f_35937_ = true;
        Items.BOW.release(bow, player, 20);
        assertEquals(4, arrows.m_41613_());
        assertEquals(3, arrows().size());
        // Shots that use no arrow: an Infinity bow, and a bow let go before it can shoot.
        player.m_150110_().f_35937_ = false;
        // The stack stays at 4, and the count of arrow entities rises by one, from the Infinity
        // bow alone.
        Items.BOW.release(new ItemStack(Items.BOW, 1).enchant(Enchantments.f_44952_, 1), player, 20);
        Items.BOW.release(bow, player, 1);
        assertEquals(4, arrows.m_41613_());
        assertEquals(4, arrows().size());
    }
}
