/*
 * Stand-in for Minecraft's Player: eyes at 1.62 and a stack in each hand.
 */
package net.minecraft.world.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class Player extends LivingEntity {
    private final ItemStack[] hands = new ItemStack[InteractionHand.values().length];

    public Player() {
        eyeHeight = 1.62f;
    }

    /**
     * A hand that was never set gives null here, whereas Minecraft returns an empty stack.
     */
    public ItemStack getItemInHand(InteractionHand hand) {
        return hands[hand.ordinal()];
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        hands[hand.ordinal()] = stack;
    }
}
