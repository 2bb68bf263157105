// Stand-in for Minecraft 1.20.1's Player: inventory, abilities and the last message shown.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    public final List<ItemStack> inventory = new ArrayList<>();
    private final Abilities abilities = new Abilities();
    public Component message;
    public boolean messageOnActionBar;

    public Player(Level level) {
        super(level);
    }

    public Abilities m_150110_() { return abilities; }

    public void m_5661_(Component message, boolean actionBar) {
        this.message = message;
        messageOnActionBar = actionBar;
    }

    /** The first arrow stack in the inventory; in creative a new arrow when there is none. */
    public ItemStack m_6298_(ItemStack weapon) {
        for (ItemStack stack : inventory) {
            if (stack.m_150930_(Items.f_42412_) || stack.m_150930_(Items.f_42737_) || stack.m_150930_(Items.f_42738_)) {
                return stack;
            }
        }
        return abilities.f_35937_ ? new ItemStack(Items.f_42412_, 1) : ItemStack.f_41583_;
    }
}
