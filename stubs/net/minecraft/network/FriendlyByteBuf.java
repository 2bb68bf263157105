// Stand-in for Minecraft 1.20.1's FriendlyByteBuf, handing on to a netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public byte readByte() { return source.readByte(); }
    public boolean readBoolean() { return source.readBoolean(); }
    public ByteBuf writeByte(int value) { return source.writeByte(value); }
    public ByteBuf writeBoolean(boolean value) { return source.writeBoolean(value); }
}
