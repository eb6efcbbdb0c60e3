/*
 * Checks session approval in MultiplayerSafetyManager against the shared AutoAimClient.CONFIG,
 * which the test replaces with a default config and restores in finally.
 */
package net.cyledor.autoaim.safety;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.cyledor.autoaim.AutoAimClient;
import net.cyledor.autoaim.config.AutoAimConfig;
import org.junit.jupiter.api.Test;

class MultiplayerSafetyManagerTest {
    @Test
    void approvalNeedsServerOptInAndDisconnectEndsIt() {
        AutoAimConfig saved = AutoAimClient.CONFIG.get();
        AutoAimClient.CONFIG.replace(new AutoAimConfig());
        try {
            MultiplayerSafetyManager safety = new MultiplayerSafetyManager();
            // Without a server opt-in, approveSession refuses and no session counts as approved.
            assertFalse(safety.approveSession());
            assertFalse(safety.isSessionApproved());
            safety.onServerOptIn();
            assertTrue(safety.approveSession());
            assertTrue(safety.isSessionApproved());
            // Disconnect clears the opt-in and the approval and turns modEnabled off in the shared
            // config, so a new approval needs a new opt-in.
            safety.onDisconnect();
            assertFalse(safety.hasServerOptIn());
            assertFalse(safety.isSessionApproved());
            assertFalse(AutoAimClient.CONFIG.get().modEnabled);
            assertFalse(safety.approveSession());
        } finally {
            AutoAimClient.CONFIG.replace(saved);
        }
    }
}
