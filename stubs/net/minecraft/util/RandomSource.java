// Stand-in for Minecraft 1.20.1's RandomSource, which the host can seed.
package net.minecraft.util;

import java.util.Random;

public class RandomSource {
    private final Random random = new Random();

    public void setSeed(long seed) { random.setSeed(seed); }
    public int m_188503_(int bound) { return random.nextInt(bound); }
    public float m_188501_() { return random.nextFloat(); }
    public double nextGaussian() { return random.nextGaussian(); }
}
