// Stand-in for Minecraft 1.20.1's InputConstants: the key type and the J key code.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_J = 74;

    private InputConstants() {}

    public enum Type { KEYSYM }
}
