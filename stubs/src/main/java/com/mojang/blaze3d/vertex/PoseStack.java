// Stand-in for the host (Minecraft 1.20.1 with Forge 47): written from the mod's callers.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

/** 2D pose stack: a translation and a per-axis scale; z is ignored. */
public class PoseStack {
    private final Deque<float[]> saved = new ArrayDeque<>();
    private float tx, ty, sx = 1.0F, sy = 1.0F;

    /** pushPose */
    public void m_85836_() {
        saved.push(new float[] {tx, ty, sx, sy});
    }

    /** popPose */
    public void m_85849_() {
        float[] p = saved.pop();
        tx = p[0]; ty = p[1]; sx = p[2]; sy = p[3];
    }

    /** translate */
    public void m_252880_(float x, float y, float z) {
        tx += x * sx;
        ty += y * sy;
    }

    /** scale */
    public void m_85841_(float x, float y, float z) {
        sx *= x;
        sy *= y;
    }

    /**
     * These are read-out helpers, and Minecraft's PoseStack has no such methods.
     */
    public int screenX(double x) { return (int) Math.round(tx + x * sx); }
    public int screenY(double y) { return (int) Math.round(ty + y * sy); }
    public float scaleX() { return sx; }
    public float scaleY() { return sy; }
}
