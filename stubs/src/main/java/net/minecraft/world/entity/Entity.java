/*
 * Stand-in for Minecraft's Entity: id, position, eye height, motion, ground state, rotation and
 * the ridden vehicle, with the mouse turn that scales by 0.15 through the rotation setters.
 */
package net.minecraft.world.entity;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public class Entity {
    public float xRotO;
    public float yRotO;
    private Entity vehicle;
    private float xRot;
    private float yRot;
    private int id;
    private double x;
    private double y;
    private double z;
    protected float eyeHeight;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private boolean onGround;

    public enum RemovalReason { DISCARDED }

    public void tick() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public double getEyeY() {
        return y + eyeHeight;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public float getXRot() {
        return xRot;
    }

    public float getYRot() {
        return yRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    /**
     * Unlike Minecraft's turn, this stub leaves xRotO and yRotO unchanged and never calls the
     * vehicle's onPassengerTurned after the rotation changes.
     */
    public void turn(double yRotDelta, double xRotDelta) {
        setXRot(Mth.clamp(getXRot() + (float) xRotDelta * 0.15f, -90.0f, 90.0f));
        setYRot(getYRot() + (float) yRotDelta * 0.15f);
    }

    public void onPassengerTurned(Entity passenger) {
    }
}
