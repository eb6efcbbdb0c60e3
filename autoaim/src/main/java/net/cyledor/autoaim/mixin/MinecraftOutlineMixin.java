/*
 * Hooks the game's glow check so that any entity for which the aim logic's shouldOutline returns
 * true is drawn with the glowing outline.
 */
package net.cyledor.autoaim.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.cyledor.autoaim.AutoAimClient;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Minecraft.class)
public abstract class MinecraftOutlineMixin {
	@Inject(method = "shouldEntityAppearGlowing", at = @At("HEAD"), cancellable = true)
	private void autoaim$showTargetOutline(final Entity entity, final CallbackInfoReturnable<Boolean> callback) {
		// Setting the return value cancels the vanilla check and forces the glow; when
		// shouldOutline is false the callback is left untouched and the game decides as usual.
		if (AutoAimClient.AIM.shouldOutline(entity)) {
			callback.setReturnValue(true);
		}
	}
}
