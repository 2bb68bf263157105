// Stand-in for Minecraft 1.20.1's TamableAnimal: owner and sit order.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

public class TamableAnimal extends Mob {
    /**
     * A plain field here; Minecraft keeps the owner in synced entity data, which clients receive.
     */
    private UUID owner;
    private boolean orderedToSit;

    public TamableAnimal(Level level) {
        super(level);
    }

    public UUID m_21805_() { return owner; }
    public void setOwnerUUID(UUID owner) { this.owner = owner; }
    public boolean m_21827_() { return orderedToSit; }
    public void m_21837_(boolean orderedToSit) { this.orderedToSit = orderedToSit; }
}
