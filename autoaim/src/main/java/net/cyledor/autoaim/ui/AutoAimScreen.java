package net.cyledor.autoaim.ui;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.cyledor.autoaim.AutoAimClient;
import net.cyledor.autoaim.config.AutoAimConfig;
import net.cyledor.autoaim.config.RegistryIdUtil;
import net.cyledor.autoaim.input.KeybindManager;
import net.cyledor.autoaim.safety.MultiplayerSafetyManager;

public final class AutoAimScreen extends Screen {
    private static final int BUTTON_HEIGHT = 18;
    private static final int MENU_WIDTH = 250;

    private final AutoAimConfig baseline;
    private AutoAimConfig draft;
    private SettingsPage page = SettingsPage.HOME;
    private int pageOffset;
    private EntityRuleTab entityTab = EntityRuleTab.IGNORED;
    private EntityFilter entityFilter = EntityFilter.ALL;
    private String entitySearch = "";
    private Component status = Component.empty();
    private List<EntityOption> entityCache;
    private Button applyButton;
    private int listOffset;
    private int panelX;
    private int panelWidth;
    private int contentX;
    private int contentWidth;
    private int contentTop;
    private int contentBottom;
    private int listColumns = 1;
    private SearchFocus searchFocus = SearchFocus.NONE;
    private final List<RenderLine> renderLines = new ArrayList<>();
    private final List<RenderIcon> renderIcons = new ArrayList<>();
    private final List<RenderScrollbar> renderScrollbars = new ArrayList<>();

    public AutoAimScreen() {
        super(tr("screen.autoaim.title"));
        this.baseline = AutoAimClient.CONFIG.get().copy();
        this.draft = this.baseline.copy();
    }

    /**
     * Widgets and the recorded text, icons and bars are all rebuilt on every call. This clears the
     * lists and the column count left by the previous page.
     */
    @Override
    protected void init() {
        this.renderLines.clear();
        this.renderIcons.clear();
        this.renderScrollbars.clear();
        this.listColumns = 1;
        int marginX = this.width < 360 ? 16 : 32;
        this.panelWidth = Math.min(800, Math.max(1, this.width - marginX));
        this.panelX = (this.width - this.panelWidth) / 2;
        this.contentX = this.panelX;
        this.contentWidth = this.panelWidth;
        // For example, height 400 gives 400 * 6 / 25 = 96, and anything below about 267 gives the
        // floor of 64.
        this.contentTop = Math.max(64, this.height * 6 / 25);
        this.contentBottom = footerY() - 5;
        switch (this.page) {
            case HOME -> initHome();
            case PRESETS -> initPresets();
            case AIM -> initAim();
            case TARGETS -> initTargets();
            case DISPLAY -> initDisplay();
            case SAFETY -> initSafety();
        }
        initFooter();
    }

    private void initHome() {
        // Five sections in two columns: i % 2 picks the column and i / 2 the row, so the fifth
        // button sits alone on the third row.
        SettingsPage[] sections = {SettingsPage.PRESETS, SettingsPage.AIM, SettingsPage.TARGETS,
                SettingsPage.DISPLAY, SettingsPage.SAFETY};
        int gap = 14;
        int menuWidth = Math.min(MENU_WIDTH, this.contentWidth);
        int columnWidth = (menuWidth - gap) / 2;
        int left = (this.width - menuWidth) / 2;
        for (int i = 0; i < sections.length; i++) {
            SettingsPage section = sections[i];
            addButton(left + (i % 2) * (columnWidth + gap), this.contentTop + (i / 2) * (BUTTON_HEIGHT + 11),
                    columnWidth, tr(section.key), button -> open(section));
        }
    }

    private void initPresets() {
        int gap = 14;
        int menuWidth = Math.min(MENU_WIDTH, this.contentWidth);
        int left = (this.width - menuWidth) / 2;
        int columnWidth = (menuWidth - gap) / 2;
        Button toggle = addButton(left, this.contentTop, columnWidth, tr("screen.autoaim.option.value",
                tr("screen.autoaim.title"), tr(draft.modEnabled ? "state.autoaim.on" : "state.autoaim.off")), button -> {
            if (!draft.modEnabled && MultiplayerSafetyManager.isMultiplayer(minecraft)
                    && !AutoAimClient.SAFETY.hasServerOptIn()) {
                status = tr("screen.autoaim.server.unsupported");
                rebuildWidgets();
                return;
            }
            draft.modEnabled = !draft.modEnabled;
            rebuildWidgets();
        });
        // Disabled in multiplayer without the server's opt-in, unless the mod is already on, so
        // that it can still be switched off. The click handler repeats the check.
        toggle.active = !MultiplayerSafetyManager.isMultiplayer(minecraft)
                || AutoAimClient.SAFETY.hasServerOptIn() || draft.modEnabled;
        addButton(left + columnWidth + gap, this.contentTop, columnWidth,
                tr("screen.autoaim.home.preset", presetName(draft.preset)), button -> {
                    draft.applyPreset(nextPreset());
                    rebuildWidgets();
                });
    }

    private void initAim() {
        clampPageOffset(11);
        cycleRow(0, "screen.autoaim.setting.aim_strength", "screen.autoaim.desc.aim_strength",
                tr("strength.autoaim." + lower(draft.aimStrength)), () -> {
                    draft.aimStrength = draft.aimStrength.next();
                    manualChange();
                });
        cycleRow(1, "screen.autoaim.setting.target_priority", "screen.autoaim.desc.target_priority",
                tr("priority.autoaim." + lower(draft.targetPriority)), () -> {
                    draft.targetPriority = next(draft.targetPriority);
                    manualChange();
                });
        cycleRow(2, "screen.autoaim.setting.aim_point", "screen.autoaim.desc.aim_point",
                tr("aim_point.autoaim." + lower(draft.aimPointMode)), () -> {
                    draft.aimPointMode = next(draft.aimPointMode);
                    manualChange();
                });
        numberRow(3, "screen.autoaim.setting.ranged_range", "screen.autoaim.desc.ranged_range",
                draft.rangedRange, 4, 64, 4, value -> {
                    draft.rangedRange = value;
                    manualChange();
                });
        numberRow(4, "screen.autoaim.setting.melee_range", "screen.autoaim.desc.melee_range",
                draft.meleeRange, 1, 12, 1, value -> {
                    draft.meleeRange = value;
                    manualChange();
                });
        numberRow(5, "screen.autoaim.setting.view_angle", "screen.autoaim.desc.view_angle",
                draft.maxFovDegrees, 1, 180, 2, value -> {
                    draft.maxFovDegrees = value;
                    manualChange();
                });
        toggleRow(6, "option.autoaim.line_of_sight", "screen.autoaim.desc.line_of_sight",
                draft.requireLineOfSight, value -> {
                    draft.requireLineOfSight = value;
                    manualChange();
                });
        toggleRow(7, "option.autoaim.only_while_using", "screen.autoaim.desc.only_while_using",
                draft.aimOnlyWhileUsing, value -> {
                    draft.aimOnlyWhileUsing = value;
                    manualChange();
                });
        toggleRow(8, "option.autoaim.melee_weapons", "screen.autoaim.desc.melee_weapons",
                draft.allowMeleeWeapons, value -> {
                    draft.allowMeleeWeapons = value;
                    manualChange();
                });
        toggleRow(9, "option.autoaim.always_active", "screen.autoaim.desc.always_active",
                draft.allowNonWeaponItems, value -> {
                    draft.allowNonWeaponItems = value;
                    manualChange();
                });
        toggleRow(10, "option.autoaim.return_view", "screen.autoaim.desc.return_view",
                draft.returnViewAfterKill, value -> draft.returnViewAfterKill = value);
    }

    /**
     * The cache is built once per screen instance. Later rebuilds reuse it and only the filtering
     * is redone.
     */
    private void initTargets() {
        if (this.entityCache == null) {
            this.entityCache = buildEntityCache();
        }

        int side = this.width <= 480 ? 16 : Math.max(32, this.width / 12);
        this.contentWidth = Math.max(1, this.width - side * 2);
        this.contentX = (this.width - this.contentWidth) / 2;
        int rowTop = listPageTop();
        String[] paths = {"option.autoaim.hostile_mobs", "option.autoaim.passive_mobs",
                "option.autoaim.players", "option.autoaim.invisible"};
        boolean[] values = {draft.targetHostileMobs, draft.targetPassiveMobs, draft.targetPlayers,
                draft.targetInvisible};
        int infoWidth = clamp(this.contentWidth / 7, 96, 220);
        int toggleStep = this.height < 260 ? 20 : 22;
        for (int i = 0; i < paths.length; i++) {
            final int index = i;
            compactToggle(this.contentX, rowTop + i * toggleStep, infoWidth,
                    paths[i], values[i], value -> {
                        switch (index) {
                        case 0 -> draft.targetHostileMobs = value;
                        case 1 -> draft.targetPassiveMobs = value;
                        case 2 -> draft.targetPlayers = value;
                        default -> draft.targetInvisible = value;
                        }
                    });
        }
        int tabY = rowTop + 8 + paths.length * toggleStep;
        Button ignored = addButton(this.contentX, tabY, infoWidth,
                countLabel(tr("screen.autoaim.entity.ignored"), this.draft.ignoredEntityIds.size()), button -> {
                    this.entityTab = EntityRuleTab.IGNORED;
                    this.entityFilter = EntityFilter.ALL;
                    this.listOffset = 0;
                    rebuildWidgets();
                });
        ignored.active = this.entityTab != EntityRuleTab.IGNORED;
        ignored.setTooltip(Tooltip.create(tr("screen.autoaim.entity.ignored.hint")));
        Button priority = addButton(this.contentX, tabY + toggleStep, infoWidth,
                countLabel(tr("screen.autoaim.entity.priority"), this.draft.priorityEntityIds.size()), button -> {
                    this.entityTab = EntityRuleTab.PRIORITY;
                    this.entityFilter = EntityFilter.ALL;
                    this.listOffset = 0;
                    rebuildWidgets();
                });
        priority.active = this.entityTab != EntityRuleTab.PRIORITY;
        priority.setTooltip(Tooltip.create(tr("screen.autoaim.entity.priority.hint")));
        // From here on contentX and contentWidth describe the list area, and renderEntityRows,
        // scrollbar and centeredLine all rely on that. init restores the full panel values on
        // every rebuild.
        int listX = this.contentX + infoWidth + 10;
        int listWidth = this.contentWidth - infoWidth - 10;
        this.contentX = listX;
        this.contentWidth = listWidth;
        this.listColumns = listWidth >= 240 ? 2 : 1;

        int filterWidth = Math.min(66, Math.max(54, listWidth / 5));
        int searchWidth = Math.max(30, listWidth - filterWidth - 28);
        EditBox search = editBox(listX, rowTop, searchWidth, this.entitySearch, "screen.autoaim.search.mobs");
        // The rebuild is queued on the client rather than run inside the box's own change
        // callback. searchFocus makes the rebuilt box take focus again, so typing carries on.
        search.setResponder(value -> {
            this.entitySearch = value;
            this.listOffset = 0;
            this.searchFocus = SearchFocus.ENTITY;
            this.minecraft.execute(() -> this.rebuildWidgets());
        });
        Button clear = addButton(listX + searchWidth + 4, rowTop, 20, Component.literal("×"), button -> {
            this.entitySearch = "";
            this.listOffset = 0;
            this.searchFocus = SearchFocus.ENTITY;
            rebuildWidgets();
        });
        clear.setTooltip(Tooltip.create(tr("button.autoaim.clear")));
        Button filter = addButton(listX + listWidth - filterWidth, rowTop, filterWidth,
                tr(this.entityFilter.key), button -> {
                    this.entityFilter = this.entityFilter.next();
                    this.listOffset = 0;
                    rebuildWidgets();
                });
        filter.setTooltip(Tooltip.create(tr("screen.autoaim.filter.hint")));
        focusSearch(search, SearchFocus.ENTITY);

        int listTop = rowTop + 22;
        renderEntityRows(listTop, this.contentBottom);
    }

    /**
     * The page holds rows times columns entries. With 3 rows and 2 columns that is 6, and with 20
     * matches listOffset is held to 0..14, so the last page is always full.
     */
    private void renderEntityRows(int top, int bottom) {
        List<EntityOption> visible = filteredEntities();
        int step = listPitch();
        int columnGap = this.listColumns == 2 ? 6 : 0;
        int columnWidth = (this.contentWidth - columnGap) / this.listColumns;
        int pageSize = visibleRows(top, bottom, step) * this.listColumns;
        this.listOffset = clamp(this.listOffset, 0, Math.max(0, visible.size() - pageSize));
        scrollbar(top, top + (pageSize / this.listColumns) * step, visible.size(), pageSize);

        if (visible.isEmpty()) {
            centeredLine(tr("screen.autoaim.search.empty"), top + 5, 0xFFB8BEC9);
            addButton(this.contentX + (this.contentWidth - 80) / 2, top + 18, 80,
                    tr("screen.autoaim.search.show_all"), button -> {
                        this.entitySearch = "";
                        this.entityFilter = EntityFilter.ALL;
                        this.listOffset = 0;
                        rebuildWidgets();
                    });
            return;
        }
        for (int i = 0; i < pageSize && this.listOffset + i < visible.size(); i++) {
            EntityOption option = visible.get(this.listOffset + i);
            boolean selected = entityList().contains(option.id);
            int column = i % this.listColumns;
            int x = this.contentX + column * (columnWidth + columnGap);
            int y = top + (i / this.listColumns) * step;
            icon(option.icon, x + 2, y + 3);
            line(Component.literal(fit(option.name, columnWidth - 88)), x + 22, y + 7, Theme.TEXT);
            String state = this.entityTab == EntityRuleTab.IGNORED
                    ? selected ? "state.autoaim.blocked" : "state.autoaim.allowed"
                    : selected ? "state.autoaim.priority" : "state.autoaim.normal";
            Button row = addButton(x + columnWidth - 58, y + 3, 58, tr(state), button -> toggleEntity(option.id));
            row.setTooltip(Tooltip.create(Component.literal(option.name + "\n" + option.id)));
        }
    }

    private void initDisplay() {
        clampPageOffset(3);
        toggleRow(0, "option.autoaim.outline", "screen.autoaim.desc.outline",
                draft.outlineSelectedTarget, value -> draft.outlineSelectedTarget = value);
        cycleRow(1, "screen.autoaim.setting.target_hud", "screen.autoaim.desc.target_hud",
                tr("hud.autoaim." + lower(draft.targetHudMode)), () -> draft.targetHudMode = next(draft.targetHudMode));
        toggleRow(2, "option.autoaim.show_notifications", "screen.autoaim.desc.notifications",
                draft.showToggleNotifications, value -> draft.showToggleNotifications = value);
    }

    private void initSafety() {
        clampPageOffset(2);
        toggleRow(0, "option.autoaim.disable_multiplayer_join", "screen.autoaim.desc.disable_multiplayer_join",
                draft.disableOnMultiplayerJoin, value -> draft.disableOnMultiplayerJoin = value);
        toggleRow(1, "option.autoaim.show_multiplayer_warning", "screen.autoaim.desc.multiplayer_warning",
                draft.showServerWarning, value -> draft.showServerWarning = value);
    }

    private void initFooter() {
        int y = footerY();
        boolean compact = this.width < 420;
        int outerMargin = compact ? 6 : 10;
        int outerWidth = compact ? 50 : 64;
        int innerWidth = compact ? 56 : 74;
        int innerGap = compact ? 4 : 10;
        // Centers the three middle buttons. The compact width is 56 * 3 + 4 * 2 = 176.
        int innerX = (this.width - (innerWidth * 3 + innerGap * 2)) / 2;
        addButton(outerMargin, y, outerWidth, tr("button.autoaim.donate"),
                button -> ConfirmLinkScreen.open(this, draft.donateUrl));
        addButton(innerX, y, innerWidth, tr(this.page == SettingsPage.HOME
                ? "button.autoaim.cancel" : "button.autoaim.back"), button ->
                {
                    if (this.page == SettingsPage.HOME) {
                        this.onClose();
                    } else {
                        this.open(SettingsPage.HOME);
                    }
                });
        addButton(innerX + innerWidth + innerGap, y, innerWidth, tr("button.autoaim.reset"),
                button -> confirmReset());
        this.applyButton = addButton(innerX + (innerWidth + innerGap) * 2, y, innerWidth,
                tr("screen.autoaim.apply"), button -> save());
        this.applyButton.active = hasChanges();
        addButton(this.width - outerMargin - outerWidth, y, outerWidth,
                tr("button.autoaim.bug_report"), button ->
                        this.minecraft.setScreen(new BugReportScreen(this)));
        // A status is drawn just above the footer, and only when it has text.
        if (!status.getString().isEmpty()) {
            int messageWidth = this.font.width(status);
            line(status, this.width / 2 - messageWidth / 2, y - 12, 0xFFFFC66D);
        }
    }

    private void toggleRow(int setting, String title, String description, boolean value, BooleanConsumer action) {
        int y = rowY(setting);
        if (y < 0) {
            return;
        }
        Button button = addButton(cellX(setting), y, cellWidth(), tr("screen.autoaim.option.value",
                tr(title), tr(value ? "state.autoaim.on" : "state.autoaim.off")), ignored -> {
                    action.accept(!value);
                    rebuildWidgets();
                });
        button.setTooltip(Tooltip.create(tr(description)));
    }

    private void compactToggle(int x, int y, int width, String title, boolean value, BooleanConsumer action) {
        Component message = tr("screen.autoaim.toggle.compact", tr(title),
                tr(value ? "state.autoaim.on" : "state.autoaim.off"));
        addButton(x, y, width, message, button -> { action.accept(!value); rebuildWidgets(); });
    }

    private void cycleRow(int setting, String title, String description, Component value, Runnable action) {
        int y = rowY(setting);
        if (y < 0) {
            return;
        }
        Button button = addButton(cellX(setting), y, cellWidth(), tr("screen.autoaim.option.value",
                tr(title), value), ignored -> { action.run(); rebuildWidgets(); });
        button.setTooltip(Tooltip.create(tr(description)));
    }

    private void numberRow(int setting, String title, String description, double value,
            double minimum, double maximum, double step, DoubleConsumer action) {
        int y = rowY(setting);
        if (y < 0) {
            return;
        }
        NumberSlider slider = addRenderableWidget(new NumberSlider(cellX(setting), y, cellWidth(), tr(title),
                value, minimum, maximum, step, 0, current -> {
                    action.accept(current);
                    this.applyButton.active = hasChanges();
                }));
        slider.setTooltip(Tooltip.create(tr(description)));
    }

    /**
     * Two settings share each row. With setting 5 and pageOffset 1, the row is 5/2 - 1 = 1 and y
     * is contentTop + 29. Rows outside contentTop..contentBottom return -1, and the caller then
     * adds no widget.
     */
    private int rowY(int setting) {
        int row = setting / 2 - this.pageOffset;
        int y = this.contentTop + row * (BUTTON_HEIGHT + 11);
        return y < this.contentTop || y + BUTTON_HEIGHT > this.contentBottom ? -1 : y;
    }

    private int footerY() {
        return this.height - (this.height < 300 ? 27 : 35);
    }

    private int listPageTop() {
        return Math.max(44, Math.min(64, this.height / 5));
    }

    private int listPitch() {
        return this.height < 260 ? 25 : BUTTON_HEIGHT + 10;
    }

    private static int visibleRows(int top, int bottom, int pitch) {
        return Math.max(0, (bottom - top) / pitch);
    }

    private int cellWidth() {
        return (Math.min(MENU_WIDTH, this.contentWidth) - 14) / 2;
    }

    private int cellX(int setting) {
        int menuWidth = Math.min(MENU_WIDTH, this.contentWidth);
        return (this.width - menuWidth) / 2 + (setting % 2) * (cellWidth() + 14);
    }

    /**
     * Eleven settings make (11 + 1) / 2 = 6 rows. At least one row counts as visible, so the
     * offset stays at 0 when everything fits.
     */
    private void clampPageOffset(int itemCount) {
        int visibleRows = Math.max(1, (this.contentBottom - this.contentTop) / (BUTTON_HEIGHT + 11));
        int totalRows = (itemCount + 1) / 2;
        this.pageOffset = clamp(this.pageOffset, 0, Math.max(0, totalRows - visibleRows));
    }

    private void open(SettingsPage next) {
        this.page = next;
        this.pageOffset = 0;
        this.listOffset = 0;
        this.status = Component.empty();
        rebuildWidgets();
    }

    /**
     * Skips MISC types that are neither living entities nor players. Players become PLAYER,
     * friendly categories become PASSIVE, and everything else becomes HOSTILE. The icon falls back
     * to a name tag when there is no spawn egg.
     */
    private List<EntityOption> buildEntityCache() {
        List<EntityOption> options = new ArrayList<>();
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            if (type.getCategory() == MobCategory.MISC
                    && !LivingEntity.class.isAssignableFrom(type.getBaseClass())
                    && !Player.class.isAssignableFrom(type.getBaseClass())) {
                continue;
            }
            Identifier entityId = BuiltInRegistries.ENTITY_TYPE.getKey(type);
            if (entityId == null) {
                continue;
            }
            EntityKind kind = Player.class.isAssignableFrom(type.getBaseClass()) ? EntityKind.PLAYER
                    : type.getCategory().isFriendly() ? EntityKind.PASSIVE : EntityKind.HOSTILE;
            ItemStack icon = kind == EntityKind.PLAYER
                    ? Items.PLAYER_HEAD.getDefaultInstance()
                    : SpawnEggItem.byId(type).map(item -> item.value().getDefaultInstance())
                            .orElseGet(() -> Items.NAME_TAG.getDefaultInstance());
            options.add(new EntityOption(entityId.toString(), type.getDescription().getString(),
                    entityId.getNamespace(), kind, icon));
        }
        options.sort(Comparator.comparing(EntityOption::name, String.CASE_INSENSITIVE_ORDER));
        return List.copyOf(options);
    }

    /**
     * Ids saved in either list but missing from the registry are added as UNKNOWN rows, so they
     * can still be seen and removed. The list is sorted again because those rows are appended
     * after the sorted cache.
     */
    private List<EntityOption> filteredEntities() {
        List<EntityOption> options = new ArrayList<>(entityCache);
        for (String id : this.draft.ignoredEntityIds) {
            addMissingEntity(options, id);
        }
        for (String id : this.draft.priorityEntityIds) {
            addMissingEntity(options, id);
        }
        String query = this.entitySearch.trim().toLowerCase(Locale.ROOT);
        return options.stream()
                .filter(option -> option.matches(query))
                .filter(this.entityFilter::matches)
                .sorted(Comparator.comparing(EntityOption::name, String.CASE_INSENSITIVE_ORDER))
                .toList();
    }

    private void addMissingEntity(List<EntityOption> options, String id) {
        if (options.stream().noneMatch(existing -> existing.id.equals(id))) {
            Identifier parsed = RegistryIdUtil.parse(id);
            options.add(new EntityOption(id, id, parsed == null ? "" : parsed.getNamespace(),
                    EntityKind.UNKNOWN, Items.NAME_TAG.getDefaultInstance()));
        }
    }

    private List<String> entityList() {
        return this.entityTab == EntityRuleTab.IGNORED ? this.draft.ignoredEntityIds : this.draft.priorityEntityIds;
    }

    private List<String> entityConflictList() {
        return this.entityTab == EntityRuleTab.IGNORED ? this.draft.priorityEntityIds : this.draft.ignoredEntityIds;
    }

    /**
     * Keeps an id in at most one of the two lists: a second click on an entry removes it, and
     * adding it to this tab first takes it out of the other tab's list.
     */
    private void toggleEntity(String id) {
        if (!entityList().remove(id)) {
            entityConflictList().remove(id);
            entityList().add(id);
        }
        rebuildWidgets();
    }

    /**
     * Once a manual edit leaves the draft unlike its preset, the preset is shown as CUSTOM.
     */
    private void manualChange() {
        if (this.draft.preset != AutoAimConfig.AimPreset.CUSTOM && !this.draft.matchesPreset(this.draft.preset)) {
            this.draft.preset = AutoAimConfig.AimPreset.CUSTOM;
        }
    }

    private boolean hasChanges() {
        return !this.draft.contentEquals(this.baseline);
    }

    /**
     * Reset keeps the current on/off state. Switching the mod on still only goes through the
     * toggle and the checks in save.
     */
    private void confirmReset() {
        this.minecraft.setScreen(new CompactConfirmScreen(confirmed -> {
            if (confirmed) {
                boolean enabled = this.draft.modEnabled;
                this.draft = new AutoAimConfig();
                this.draft.modEnabled = enabled;
                this.status = Component.empty();
            }
            this.minecraft.setScreen(this);
        }, tr("screen.autoaim.reset.title"), tr("screen.autoaim.reset.message"),
                tr("button.autoaim.reset"), tr("button.autoaim.cancel")));
    }

    /**
     * Only switching the mod from off to on while in multiplayer is gated. That needs the server's
     * opt-in, and then approval for the session, before anything is written. Every other save
     * commits at once.
     */
    private void save() {
        boolean enabling = !AutoAimClient.CONFIG.get().modEnabled && this.draft.modEnabled;
        if (enabling && MultiplayerSafetyManager.isMultiplayer(this.minecraft)) {
            if (!AutoAimClient.SAFETY.hasServerOptIn()) {
                // Turns the draft back off so the screen shows the state that will really be kept,
                // and leaves the screen open with the reason shown.
                this.draft.modEnabled = false;
                this.status = tr("message.autoaim.server_not_opted_in");
                rebuildWidgets();
                return;
            }
            // With the warning enabled and the session not yet approved, the commit waits for the
            // warning screen's callback. It happens only if approveSession returns true there.
            if (this.draft.showServerWarning && !AutoAimClient.SAFETY.isSessionApproved()) {
                this.minecraft.setScreen(new MultiplayerWarningScreen(this, () -> {
                    if (AutoAimClient.SAFETY.approveSession()) commit();
                }));
                return;
            }
            if (AutoAimClient.SAFETY.approveSession()) commit();
            return;
        }
        commit();
    }

    /**
     * The draft is normalized before it replaces the live config and is saved. Closing the screen
     * afterwards drops the draft.
     */
    private void commit() {
        this.draft.normalize();
        AutoAimClient.CONFIG.replace(this.draft.copy());
        AutoAimClient.CONFIG.save();
        this.minecraft.setScreen(null);
    }

    private void discard() {
        this.minecraft.setScreen(null);
    }

    /**
     * From a sub-page, closing goes back to HOME. From HOME, the screen closes at once when
     * nothing changed. Otherwise it asks before discarding the draft.
     */
    @Override
    public void onClose() {
        if (this.page != SettingsPage.HOME) {
            open(SettingsPage.HOME);
            return;
        }
        if (!hasChanges()) {
            discard();
            return;
        }
        this.minecraft.setScreen(new CompactConfirmScreen(discard -> this.minecraft.setScreen(discard ? null : this),
                tr("screen.autoaim.discard_title"), tr("screen.autoaim.discard_message"),
                tr("screen.autoaim.discard"), tr("screen.autoaim.keep_editing")));
    }

    /**
     * While an edit box has focus, the open-UI key is passed on as normal input, so it can be
     * typed into the search.
     */
    @Override
    public boolean keyPressed(KeyEvent event) {
        if (KeybindManager.matchesOpenUi(event)) {
            KeybindManager.clearOpenUiClicks();
            if (getFocused() instanceof EditBox) {
                return super.keyPressed(event);
            }
            onClose();
            return true;
        }
        return super.keyPressed(event);
    }

    /**
     * On the targets page the list moves one row at a time, which is listColumns entries, so the
     * columns stay aligned. Only the lower bound is clamped here. The upper bound is clamped by
     * the rebuild, in renderEntityRows or clampPageOffset.
     */
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (this.page == SettingsPage.TARGETS) {
            int previous = this.listOffset;
            this.listOffset += scrollY < 0 ? this.listColumns : scrollY > 0 ? -this.listColumns : 0;
            this.listOffset = Math.max(0, this.listOffset);
            if (previous != this.listOffset) {
                rebuildWidgets();
            }
            return previous != this.listOffset || super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
        }
        int previous = this.pageOffset;
        this.pageOffset += scrollY < 0 ? 1 : scrollY > 0 ? -1 : 0;
        this.pageOffset = Math.max(0, this.pageOffset);
        if (previous != this.pageOffset) {
            rebuildWidgets();
        }
        return previous != this.pageOffset || super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    /**
     * The recorded lines, icons and scrollbars are drawn before super, so the widgets are drawn
     * over them. On the targets page the title sits no lower than 28 to leave room for the list.
     */
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int titleY = Math.max(14, this.height / 18);
        if (this.page == SettingsPage.TARGETS) {
            titleY = Math.min(titleY, 28);
        }
        graphics.centeredText(this.font, this.page == SettingsPage.HOME ? this.title : tr(this.page.key),
                this.width / 2, titleY, Theme.TEXT);
        graphics.centeredText(this.font, tr(this.page.subtitleKey), this.width / 2, titleY + 14, 0xFFB8BEC9);
        for (RenderScrollbar bar : this.renderScrollbars) {
            graphics.fill(bar.x, bar.top, bar.x + 2, bar.bottom, 0x33000000);
            graphics.fill(bar.x, bar.thumbY, bar.x + 2, bar.thumbY + bar.thumbHeight, 0xAAFFFFFF);
        }
        for (RenderIcon rendered : this.renderIcons) {
            graphics.item(rendered.stack, rendered.x, rendered.y);
        }
        for (RenderLine rendered : this.renderLines) {
            graphics.text(this.font, rendered.text, rendered.x, rendered.y, rendered.color);
        }
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Buttons are never narrower than 20 px, whatever width the layout works out.
     */
    private Button addButton(int x, int y, int width, Component message, Button.OnPress press) {
        return addRenderableWidget(Button.builder(message, press).bounds(x, y, Math.max(20, width), BUTTON_HEIGHT).build());
    }

    private EditBox editBox(int x, int y, int width, String value, String hintKey) {
        EditBox box = new EditBox(this.font, x, y, width, BUTTON_HEIGHT, tr(hintKey));
        box.setHint(tr(hintKey));
        box.setMaxLength(160);
        box.setValue(value);
        addRenderableWidget(box);
        return box;
    }

    private void line(Component message, int x, int y, int color) {
        this.renderLines.add(new RenderLine(message, x, y, color));
    }

    private void centeredLine(Component message, int y, int color) {
        line(message, this.contentX + (this.contentWidth - this.font.width(message)) / 2, y, color);
    }

    private void icon(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) {
            this.renderIcons.add(new RenderIcon(stack, x, y));
        }
    }

    /**
     * One-shot: focus is restored only when a rebuild asked for it, and the request is cleared
     * afterwards so later rebuilds do not steal focus.
     */
    private void focusSearch(EditBox box, SearchFocus target) {
        if (this.searchFocus != target) {
            return;
        }
        setFocused(box);
        box.setFocused(true);
        box.setCursorPosition(box.getValue().length());
        this.searchFocus = SearchFocus.NONE;
    }

    /**
     * Names are cut to the column width, never below 12 px.
     */
    private String fit(String value, int width) {
        return this.font.plainSubstrByWidth(value, Math.max(12, width));
    }

    private Component presetName(AutoAimConfig.AimPreset preset) {
        return tr("preset.autoaim." + lower(preset));
    }

    /**
     * Cycling never lands on CUSTOM; BALANCED takes its place.
     */
    private AutoAimConfig.AimPreset nextPreset() {
        AutoAimConfig.AimPreset next = next(this.draft.preset);
        return next == AutoAimConfig.AimPreset.CUSTOM ? AutoAimConfig.AimPreset.BALANCED : next;
    }

    /**
     * A count of zero shows the plain label.
     */
    private Component countLabel(Component label, int count) {
        return count == 0 ? label : tr("screen.autoaim.tab.count", label, count);
    }

    /**
     * No bar is drawn when everything fits. The thumb is at least 10 px tall. With a 100 px track,
     * 10 of 40 visible and offset 15, it is 25 px tall at top + 75 * 15 / 30 = top + 37.
     */
    private void scrollbar(int top, int bottom, int total, int visible) {
        if (visible <= 0 || total <= visible) {
            return;
        }
        int size = bottom - top;
        int height = Math.max(10, size * visible / total);
        int y = top + (size - height) * this.listOffset / (total - visible);
        this.renderScrollbars.add(new RenderScrollbar(this.contentX + this.contentWidth + 3, top, bottom, y, height));
    }

    private static int clamp(int value, int minimum, int maximum) {
        return Math.max(minimum, Math.min(maximum, value));
    }

    /**
     * Wraps from the last constant back to the first.
     */
    private <T extends Enum<T>> T next(T value) {
        T[] values = value.getDeclaringClass().getEnumConstants();
        return values[(value.ordinal() + 1) % values.length];
    }

    static Component tr(String key, Object... values) {
        return Component.translatable(key, values);
    }

    private static String lower(Enum<?> value) {
        return value.name().toLowerCase(Locale.ROOT);
    }

    private enum SettingsPage {
        HOME("screen.autoaim.title", "screen.autoaim.subtitle.home"),
        PRESETS("screen.autoaim.nav.presets", "screen.autoaim.subtitle.presets"),
        AIM("screen.autoaim.nav.aim", "screen.autoaim.subtitle.aim"),
        TARGETS("screen.autoaim.nav.targets", "screen.autoaim.subtitle.targets"),
        DISPLAY("screen.autoaim.nav.display", "screen.autoaim.subtitle.display"),
        SAFETY("screen.autoaim.nav.safety", "screen.autoaim.subtitle.safety");

        private final String key;
        private final String subtitleKey;

        SettingsPage(String key, String subtitleKey) {
            this.key = key;
            this.subtitleKey = subtitleKey;
        }
    }

    private enum EntityRuleTab {
        IGNORED, PRIORITY
    }

    private enum EntityFilter {
        ALL("screen.autoaim.filter.all"),
        HOSTILE("screen.autoaim.filter.hostile"),
        PASSIVE("screen.autoaim.filter.passive"),
        PLAYERS("screen.autoaim.filter.players"),
        MODDED("screen.autoaim.filter.modded");

        private final String key;

        EntityFilter(String key) {
            this.key = key;
        }

        private EntityFilter next() {
            return values()[(ordinal() + 1) % values().length];
        }

        private boolean matches(EntityOption option) {
            return switch (this) {
                case ALL -> true;
                case HOSTILE -> option.kind == EntityKind.HOSTILE;
                case PASSIVE -> option.kind == EntityKind.PASSIVE;
                case PLAYERS -> option.kind == EntityKind.PLAYER;
                // Unknown ids that do not parse get an empty namespace, so they count as modded
                // here.
                case MODDED -> !"minecraft".equals(option.namespace);
            };
        }
    }

    private enum EntityKind { HOSTILE, PASSIVE, PLAYER, UNKNOWN }

    private enum SearchFocus { NONE, ENTITY }

    @FunctionalInterface
    private interface BooleanConsumer {
        void accept(boolean value);
    }

    @FunctionalInterface
    private interface DoubleConsumer {
        void accept(double value);
    }

    private static final class NumberSlider extends AbstractSliderButton {
        private final Component label;
        private final double minimum;
        private final double maximum;
        private final double step;
        private final int decimals;
        private final DoubleConsumer setter;

        /**
         * The starting position maps value into 0..1 and is clamped, so a stored value outside the
         * range puts the handle at an end. Each caller must pass a maximum greater than its
         * minimum.
         */
        private NumberSlider(int x, int y, int width, Component label, double value,
                double minimum, double maximum, double step, int decimals, DoubleConsumer setter) {
            super(x, y, width, BUTTON_HEIGHT, Component.empty(), Math.max(0.0, Math.min(1.0,
                    (value - minimum) / (maximum - minimum))));
            this.label = label;
            this.minimum = minimum;
            this.maximum = maximum;
            this.step = step;
            this.decimals = decimals;
            this.setter = setter;
            updateMessage();
        }

        /**
         * The value snaps to the step grid and is then clamped. For 4..64 with step 4 there are 15
         * steps, so a slider position of 0.5 gives round(7.5) = 8 and a value of 4 + 8 * 4 = 36.
         */
        private double currentValue() {
            double steps = Math.round((this.maximum - this.minimum) / this.step);
            double raw = this.minimum + Math.round(this.value * steps) * this.step;
            return Math.max(this.minimum, Math.min(this.maximum, raw));
        }

        @Override
        protected void updateMessage() {
            setMessage(tr("screen.autoaim.option.value", this.label, String.format(Locale.ROOT,
                    "%." + this.decimals + "f", currentValue())));
        }

        @Override
        protected void applyValue() {
            double current = currentValue();
            this.value = (current - this.minimum) / (this.maximum - this.minimum);
            this.setter.accept(current);
            updateMessage();
        }
    }

    private record RenderLine(Component text, int x, int y, int color) {}
    private record RenderIcon(ItemStack stack, int x, int y) {}
    private record RenderScrollbar(int x, int top, int bottom, int thumbY, int thumbHeight) {}
    private record EntityOption(String id, String name, String namespace, EntityKind kind, ItemStack icon) {
        /**
         * The query is already trimmed and lowercased, and an empty query matches everything. An
         * id without a colon is matched whole by the last check.
         */
        private boolean matches(String query) {
            return query.isEmpty()
                    || name.toLowerCase(Locale.ROOT).contains(query)
                    || id.toLowerCase(Locale.ROOT).contains(query)
                    || namespace.toLowerCase(Locale.ROOT).contains(query)
                    || id.substring(id.indexOf(':') + 1).toLowerCase(Locale.ROOT).contains(query);
        }
    }
}
