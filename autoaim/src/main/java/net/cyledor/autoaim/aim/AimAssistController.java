/*
 * Splits aiming between game ticks and rendered frames. tick applies the gates (mod enabled, no
 * open screen, allowed held item, optional "only while drawing"), then asks TargetSelector for a
 * target and ProjectilePredictor for an aim point, which it blends into currentPrediction.
 * renderFrame reads that point every frame and eases yaw and pitch toward it with a factor scaled
 * by frame time. Whenever a gate fails, clearTarget empties the shared state, so renderFrame stops
 * turning. If the player moves the camera themselves between frames, the target is dropped.
 * With returnViewAfterKill, a target that dies while no new one is taken leaves renderFrame easing
 * the view back to where it looked when the target was taken, until it arrives or the player turns.
 */
package net.cyledor.autoaim.aim;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.cyledor.autoaim.AutoAimClient;
import net.cyledor.autoaim.config.AutoAimConfig;

public final class AimAssistController {
    private final TargetSelector targetSelector = new TargetSelector();
    private final ProjectilePredictor predictor = new ProjectilePredictor();

    /**
     * Aim point blended across ticks; while it is null, renderFrame returns without touching the
     * rotation.
     */
    private ProjectilePredictor.Prediction currentPrediction;
    private LivingEntity currentTarget;
    private HeldItemType heldItemType = HeldItemType.EMPTY;
    /**
     * The view when a target was taken while none was held, and the view renderFrame eases back
     * to after that target died; null when there is none to return to.
     */
    private AimMath.Rotation engagedRotation;
    private AimMath.Rotation returnRotation;

    /**
     * Zero means no frame has run yet, so the first frame gets an elapsed time of zero and does
     * not move the camera.
     */
    private long lastFrameNanos;
    /**
     * The rotation written on the previous frame, kept so the next frame can tell player mouse
     * movement apart from its own.
     */
    private boolean hasAppliedRotation;
    private float lastAppliedYaw;
    private float lastAppliedPitch;

    public void tick(Minecraft client) {
        AutoAimConfig config = AutoAimClient.CONFIG.get();
        LocalPlayer player = client.player;
        if (!config.modEnabled || player == null || client.level == null || client.screen != null) {
            clearTarget();
            return;
        }

        ItemStack heldItem = player.getMainHandItem();
        heldItemType = classify(heldItem);
        boolean rangedWeapon = heldItemType == HeldItemType.RANGED;
        boolean loadedCrossbow = heldItem.is(Items.CROSSBOW)
                && CrossbowItem.isCharged(heldItem);

        if (!isAllowed(config, heldItemType)) {
            clearTarget();
            return;
        }

        // With aimOnlyWhileUsing set, a bow or an uncharged crossbow aims only while the player is
        // actively using a bow or crossbow; a charged crossbow is always treated as ready.
        if (rangedWeapon && config.aimOnlyWhileUsing
                && !loadedCrossbow && (!player.isUsingItem() || !isSupported(player.getUseItem()))) {
            clearTarget();
            return;
        }

        double range = rangedWeapon ? config.rangedRange : config.meleeRange;
        // The previous target is passed in so the selector can keep it rather than jump to a
        // marginally better one.
        LivingEntity target = targetSelector.select(player, currentTarget, config, range);
        if (target == null) {
            AimMath.Rotation back = config.returnViewAfterKill && currentTarget != null && !currentTarget.isAlive()
                    ? engagedRotation : returnRotation;
            clearTarget();
            returnRotation = back;
            return;
        }

        if (currentTarget == null) {
            engagedRotation = new AimMath.Rotation(player.getYRot(), player.getXRot());
        }
        returnRotation = null;
        currentTarget = target;
        ProjectilePredictor.Prediction prediction = predictor.predict(player, target, heldItem, rangedWeapon);
        // lerp moves the old point toward the new one by the factor given. For example, old x 10
        // and new x 20 give 17 for ranged weapons and 12.4 for melee, so melee aim reacts more
        // slowly to movement.
        currentPrediction = smoothPrediction(prediction, rangedWeapon ? 0.70 : 0.24);
    }

    public void renderFrame(Minecraft client) {
        long now = System.nanoTime();
        // Time since the previous frame, measured with System.nanoTime.
        double elapsedSeconds = lastFrameNanos == 0L ? 0.0 : (now - lastFrameNanos) / 1_000_000_000.0;
        lastFrameNanos = now;

        AutoAimConfig config = AutoAimClient.CONFIG.get();
        LocalPlayer player = client.player;
        if (!config.modEnabled || player == null || client.screen != null
                || (currentPrediction == null && returnRotation == null)) {
            return;
        }

        // The summed yaw and pitch change since the last write exceeds 1.8 degrees only if
        // something else turned the camera. The target and prediction are dropped and left for the
        // next tick to select again.
        if (hasAppliedRotation && manualRotationDelta(player) > 1.8F) {
            currentTarget = null;
            currentPrediction = null;
            hasAppliedRotation = false;
            returnRotation = null;
            return;
        }

        AimMath.Rotation desired = currentPrediction == null ? returnRotation
                : AimMath.rotationTo(player.getEyePosition(), currentPrediction.aimPoint());
        // Converts to game ticks at 20 per second, clamped to at most 2 so a long stall cannot
        // snap the view. For example, a 60 fps frame gives about 0.333 ticks.
        double elapsedTicks = Mth.clamp(elapsedSeconds * 20.0, 0.0, 2.0);

        // Convert the per-tick response into a frame-rate independent
        // exponential smoothing factor for the elapsed time.
        double strength = config.aimStrength.response();
        if (heldItemType != HeldItemType.RANGED) {
            strength *= 0.55;
        }
        // Compounding makes the response independent of frame rate. With strength 0.5 and 0.333
        // ticks, alpha is 1 − 0.5^0.333 ≈ 0.206, and three such frames together close half the
        // gap, the same as one whole tick.
        float alpha = (float) (1.0 - Math.pow(1.0 - strength, elapsedTicks));

        // rotLerp takes the shorter way round the yaw wrap; pitch does not wrap, so a plain lerp
        // is used.
        player.setYRot(Mth.rotLerp(alpha, player.getYRot(), desired.yaw()));
        player.setXRot(Mth.lerp(alpha, player.getXRot(), desired.pitch()));
        // The values are read back from the player so the next frame compares against what is
        // actually stored.
        lastAppliedYaw = player.getYRot();
        lastAppliedPitch = player.getXRot();
        hasAppliedRotation = true;
        if (currentPrediction == null && AimMath.angularDistance(lastAppliedYaw, lastAppliedPitch, desired) < 0.1) {
            returnRotation = null;
        }
    }

    /**
     * Only bows and crossbows count as ranged; this is also used to check the item currently being
     * used.
     */
    public static boolean isSupported(ItemStack stack) {
        return stack.is(Items.BOW) || stack.is(Items.CROSSBOW);
    }

    public LivingEntity getCurrentTarget() {
        return currentTarget;
    }

    /**
     * Identity comparison: only the exact entity selected on the last tick is outlined.
     */
    public boolean shouldOutline(Entity entity) {
        return AutoAimClient.CONFIG.get().outlineSelectedTarget && entity == currentTarget;
    }

    /**
     * lastFrameNanos is kept, so frame timing continues correctly after a target is lost.
     */
    private void clearTarget() {
        currentTarget = null;
        returnRotation = null;
        currentPrediction = null;
        heldItemType = HeldItemType.EMPTY;
        hasAppliedRotation = false;
    }

    /**
     * The yaw difference is wrapped into the range −180 to 180, so going from 179 to −179 counts
     * as 2 degrees, not 358; pitch is not wrapped.
     */
    private float manualRotationDelta(LocalPlayer player) {
        return Math.abs(Mth.wrapDegrees(player.getYRot() - lastAppliedYaw))
                + Math.abs(player.getXRot() - lastAppliedPitch);
    }

    /**
     * The first prediction after a clear is used as is; after that, each update is blended from
     * the previous point.
     */
    private ProjectilePredictor.Prediction smoothPrediction(
            ProjectilePredictor.Prediction updated,
            double movementSmoothing
    ) {
        if (currentPrediction == null) {
            return updated;
        }
        return new ProjectilePredictor.Prediction(
                currentPrediction.aimPoint().lerp(updated.aimPoint(), movementSmoothing)
        );
    }

    /**
     * Ranged items are always allowed and an empty hand never is; melee and other items depend on
     * their config flags.
     */
    private boolean isAllowed(AutoAimConfig config, HeldItemType type) {
        return switch (type) {
            case RANGED -> true;
            case MELEE -> config.allowMeleeWeapons;
            case OTHER -> config.allowNonWeaponItems;
            case EMPTY -> false;
        };
    }

    /**
     * The order matters: the empty check comes first, then bows and crossbows, then the melee
     * list; anything else is OTHER.
     */
    private HeldItemType classify(ItemStack stack) {
        if (stack.isEmpty()) {
            return HeldItemType.EMPTY;
        }
        if (isSupported(stack)) {
            return HeldItemType.RANGED;
        }

        Item item = stack.getItem();
        if (isMeleeWeapon(item)) {
            return HeldItemType.MELEE;
        }
        return HeldItemType.OTHER;
    }

    /**
     * Matches by item identity against a fixed list of swords, axes, spears and the trident; any
     * other item falls through to OTHER.
     */
    private boolean isMeleeWeapon(Item item) {
        return item == Items.WOODEN_SWORD
                || item == Items.COPPER_SWORD
                || item == Items.STONE_SWORD
                || item == Items.GOLDEN_SWORD
                || item == Items.IRON_SWORD
                || item == Items.DIAMOND_SWORD
                || item == Items.NETHERITE_SWORD
                || item == Items.WOODEN_AXE
                || item == Items.COPPER_AXE
                || item == Items.STONE_AXE
                || item == Items.GOLDEN_AXE
                || item == Items.IRON_AXE
                || item == Items.DIAMOND_AXE
                || item == Items.NETHERITE_AXE
                || item == Items.WOODEN_SPEAR
                || item == Items.STONE_SPEAR
                || item == Items.COPPER_SPEAR
                || item == Items.IRON_SPEAR
                || item == Items.GOLDEN_SPEAR
                || item == Items.DIAMOND_SPEAR
                || item == Items.NETHERITE_SPEAR
                || item == Items.TRIDENT;
    }

    private enum HeldItemType {
        RANGED,
        MELEE,
        OTHER,
        EMPTY
    }
}
