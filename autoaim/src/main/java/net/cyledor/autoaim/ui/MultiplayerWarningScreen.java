/*
 * Shows a warning over a blurred, darkened background when AutoAim is about to be turned on while
 * connected to a multiplayer server. Cancel returns to the parent screen (none by default) without
 * changing anything, while the other button returns there and runs the approval callback, by
 * default AutoAimClient.SAFETY.enable(true). init works out every position from the screen centre.
 */
package net.cyledor.autoaim.ui;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.cyledor.autoaim.AutoAimClient;

public final class MultiplayerWarningScreen extends Screen {
    private static final Component MESSAGE = Component.literal(
            "You are currently connected to a multiplayer server. Use AutoAim only where it is allowed. "
                    + "AutoAim does not include anti-cheat bypass, packet manipulation, or server-side hit control. "
                    + "You are responsible for following the server rules."
    );

    private final Screen parent;
    private final Runnable onApprove;

    public MultiplayerWarningScreen() {
        this(null, () -> AutoAimClient.SAFETY.enable(true));
    }

    /**
     * Cancel and Escape return to parent; approving returns to it as well and then runs onApprove.
     */
    public MultiplayerWarningScreen(Screen parent, Runnable onApprove) {
        super(Component.literal("Multiplayer Warning"));
        this.parent = parent;
        this.onApprove = onApprove;
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        int top = this.height / 2 + 48;
        // Cancel goes through onClose, so the button and the Escape key take the same path: the
        // parent is shown again and nothing is enabled.
        this.addRenderableWidget(Button.builder(Component.literal("Cancel"), button -> onClose())
                .bounds(centerX - 154, top, 150, 20)
                .build());
        // Both buttons are 150 wide with an 8-pixel gap at the centre; with width 400, Cancel
        // starts at x 46 and this one at 204.
        this.addRenderableWidget(Button.builder(Component.literal("Enable for This Session"), button -> {
            this.minecraft.setScreen(this.parent);
            this.onApprove.run();
        }).bounds(centerX + 4, top, 150, 20).build());
    }

    @Override
    public void onClose() {
        this.minecraft.setScreen(this.parent);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        this.extractBlurredBackground(graphics);
        // Alpha 0x99 (153 of 255) lays roughly 60% black over the blur.
        graphics.fill(0, 0, this.width, this.height, 0x99000000);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        graphics.centeredText(this.font, "Multiplayer Warning", this.width / 2, this.height / 2 - 65, Theme.TEXT);
        // Wrapping to 380 pixels from 190 left of centre keeps the message block centred under the
        // title.
        graphics.textWithWordWrap(this.font, MESSAGE, this.width / 2 - 190, this.height / 2 - 43, 380, Theme.MUTED);
    }
}
