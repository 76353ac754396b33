/*
 * Menu item and panel contributor that drives AI commit message generation for the current
 * repository. compose, called on the UI thread with session, providers and configuration, rebuilds
 * one CommitMessageGenerator per provider, picks the active one from settings, fires the first
 * matching trigger and decides visibility. startGeneration gives each run a fresh request id, and
 * generators hand their results to a TaskQueue as GenerationResultHandler tasks. The model, the
 * pause counter and the reasoning buffer hold the shared state, which updateStatus, also run by
 * the refresh timer, turns into the item's text and icon.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class AiCommitMessageCompose extends MenuItem implements MenuContributor, PanelContributor {

    private static final Logger log = LogFactory.getLogger("norterex.ai.commitMessageCompose");

    /**
     * Holds the generated message, the active generator and the configuration and generation
     * errors that perform and updateStatus read.
     */
    final @NotNull AiCommitMessageModel state = new AiCommitMessageModel(UiThread::assertUiThread);

    /**
     * Checked in insertion order; in compose and applyTriggers the first match wins and the rest
     * are skipped.
     */
    private final @NotNull List<AiTrigger> triggers = new ArrayList<>();

    final @NotNull CommitMessageAccess target;
    private final @NotNull Consumer<MenuBuilder> outputSink;
    private final @NotNull AiGeneratorFactory generatorFactory;
    private final @NotNull AiServiceFactory clientFactory;
    final @NotNull Settings settings;
    final @NotNull TaskHost taskHost;
    final @NotNull PauseCounter pauseCounter;

    private final @NotNull ProgressIndicator progressIndicator;
    final @NotNull RepeatingTimer refreshTimer;
    private final @NotNull StatusIndicator statusIndicator;
    /**
     * Read by updateStatus to show the tail of the reasoning text while the pause count is above
     * zero.
     */
    final @NotNull AtomicReference<AiReasoningBuffer> reasoning;
    private final @NotNull TaskQueue taskQueue;
    private final @NotNull DialogParent parent;

    private @Nullable AiSession session;
    private @Nullable AiProviderList providerList;
    /**
     * Replaced on every compose call; stays empty until a session, provider list and run config
     * are all present.
     */
    private @NotNull List<CommitMessageGenerator> generators = List.of();
    /**
     * Id of the latest started request; perform clears it when it cancels queued tasks.
     */
    @Nullable String requestId;
    private @Nullable String errorMessage;

    /**
     * True only while runSilently runs its runnable; handed to each trigger's matches check in
     * applyTriggers.
     */
    private boolean suppressUpdates;

    Runnable configureCallback;

    static final int simulateTokenDelay = IntegerSettings.get("debug.ai.commitMessageGeneration.simulateTokenDelay", 0, Integer.MAX_VALUE, 0);

    public AiCommitMessageCompose(
            final @NotNull CommitMessageAccess target,
            final @NotNull Consumer<MenuBuilder> outputSink,
            final @NotNull AiGeneratorFactory generatorFactory,
            final @NotNull AiServiceFactory clientFactory,
            final @NotNull Settings settings,
            final @NotNull Executor executor,
            final @NotNull TaskHost taskHost,
            final @NotNull DialogParent parent) {

        this.target = target;
        this.outputSink = outputSink;
        this.generatorFactory = generatorFactory;
        this.clientFactory = clientFactory;
        this.settings = settings;
        this.taskHost = taskHost;
        this.taskQueue = new TaskQueue(executor);
        this.parent = parent;

        Image image = com.syntevo.norterex.AiIcons.getIcon();
        setImage(image);

        setText("Invoke AI commit message generation");

        // Indicators pass a replacement icon or null; null restores the base icon captured above.
        Consumer<Image> imageConsumer = newImage -> {
            if (newImage != null) {
                setImage(newImage);
            } else {
                setImage(image);
            }
        };

        pauseCounter = new PauseCounter(0);
        progressIndicator = new ProgressIndicator(taskHost, 0L, imageConsumer);
        statusIndicator = new StatusIndicator(taskHost, com.syntevo.norterex.AiIcons.getIcon(), com.syntevo.norterex.AiIcons.getActiveIcon(), imageConsumer);

        reasoning = new AtomicReference<>();

        initialize();

        // RefreshTimer calls updateStatus on each tick, so status text follows the reasoning
        // buffer between explicit updates.
        refreshTimer = new RefreshTimer(this, 300, false, taskHost);

        // Order matters: the automatic trigger is tested before the manual one.
        triggers.add(new AutomaticTrigger(settings));
        triggers.add(new ManualTrigger(settings));
    }


    @Override
    protected void perform() {
        // Three cases: with a generated message and a generator the result is applied through a
        // GenerationTask; otherwise, while the pause count is above zero, queued tasks are
        // cancelled and the request id dropped; otherwise a new generation starts with prompts
        // allowed.
        CommitMessage commitMessage = state.getCommitMessage();
        CommitMessageGenerator generator = state.getGenerator();
        if (commitMessage != null && generator != null) {
            GenerationTask generationTask = new GenerationTask(parent);
            generationTask.execute(new PendingGenerationAction(this, commitMessage, generationTask, generator));
        } else if (pauseCounter.getCount() > 0) {
            taskQueue.cancelAll();
            requestId = null;
        } else if (!triggerGeneration("action-perform", true)) {
            ConfigurationException configError = state.getConfigError();
            if (configError != null) {
                showError("The Git AI configuration is invalid.", configError, parent);
            }
        }
    }


    @Override
    public void fillMenu(final @NotNull MenuBuilder menuBuilder) {
        // One entry per generator; the suffix is added before translation, e.g. a generator named
        // X that is active shows as X (active).
        for (CommitMessageGenerator generator : generators) {
            StringBuilder sb = new StringBuilder();
            sb.append(generator.getName());
            if (getActiveGenerator() == generator) {
                sb.append(" (active)");
            }
            menuBuilder.addItem(new ActivateGeneratorItem(this, Localizer.translate(sb.toString()), generator));
        }
        menuBuilder.addSeparator();
        MenuBuilder alternativesMenu = menuBuilder.addSubmenu("On Manual Intervention");
        // One shared selection links the three radio items, so choosing one rechecks all of them.
        ConcurrencySelection concurrencySelection = new ConcurrencySelection();
        alternativesMenu.addItem(createConcurrencyItem("Continue with Description", ConcurrencyMode.DESCRIPTION, concurrencySelection));
        alternativesMenu.addItem(createConcurrencyItem("Continue in Background", ConcurrencyMode.BACKGROUND, concurrencySelection));
        alternativesMenu.addItem(createConcurrencyItem("Stop", ConcurrencyMode.NONE, concurrencySelection));
        menuBuilder.addMenu(alternativesMenu);
        menuBuilder.addSeparator();
        for (AiTrigger trigger : triggers) {
            // A trigger may return null to contribute no entry.
            MenuItem menuItem = trigger.createMenuItem();
            if (menuItem != null) {
                menuBuilder.addItem(menuItem);
            }
        }
        menuBuilder.addSeparator();

        // Entries from the caller's sink come last, after the separator.
        outputSink.accept(menuBuilder);

        // Opening the menu clears a pending error message and refreshes the status.
        if (errorMessage != null) {
            errorMessage = null;
            updateStatus();
        }
    }

    @Override
    public void paint(int x, int y, int width, int height, int baseline, int ascent,
                      GC gc, Display display) {

    }

    @Override
    public @Nullable String getTooltip() {
        return null;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void setConfigureCallback(Runnable configureCallback) {
        this.configureCallback = configureCallback;
    }

    @Override
    public boolean hasContent() {
        // There is something to show if a configuration error exists or at least one generator was
        // built.
        return state.getConfigError() != null || generators.size() >= 1;
    }

    public @Nullable ProviderDescriptor compose(
            final @Nullable AiSession session,
            final @Nullable AiProviderList providerList,
            final @Nullable ConfigurationException configError,
            final @Nullable AiRunConfig runConfig,
            final @NotNull SettingsStore settingsStore,
            final @NotNull String selectionId) {

        UiThread.assertUiThread();

        this.session = session;
        this.providerList = providerList;

        if (session != null) {
            RepositoryEntry repository = session.getRepository();
            // Only when nothing was generated yet: if the editor text, with CRLF turned into LF,
            // equals the text last applied for this repository, it is adopted as the generated
            // message; e.g. a stored a\nb matches editor text a\r\nb.
            CommitMessage lastGenerated = state.getCommitMessageHolder().get();
            CommitMessage commitMessage = target.getCommitMessage();
            if (lastGenerated == null) {
                // adopt the current message if it is the one last applied for this repository
                String lastAppliedText = settings.getString(getLastAppliedKey(repository), null);
                if (lastAppliedText != null && lastAppliedText.equals(commitMessage.getText().replace("\r\n", "\n"))) {
                    state.setCommitMessage(commitMessage);
                }
            }
        }

        AiModelConfig modelConfig = session != null ? session.getModelConfig() : null;
        if (configError != null) {
            state.setConfigError(configError);
        } else {
            state.clearConfigError();
        }

        // Generators must be rebuilt before the active one is picked and triggers are tested
        // against it.
        createGenerators(runConfig, settingsStore, selectionId);
        CommitMessageGenerator generator = getActiveGenerator();

        // At most one trigger fires per call.
        for (AiTrigger trigger : triggers) {
            if (trigger.matches(providerList, modelConfig, generator)) {
                triggerGeneration(trigger.id, false);
                break;
            }
        }

        // Visible only when the model config is configured and there are generators or a
        // configuration error to show; without a session modelConfig is null and the item hides.
        setVisible((generators.size() >= 1 || configError != null) && (modelConfig != null && modelConfig.isConfigured()));

        updateStatus();

        // Null when no generator could be built.
        return generator != null ? generator.getDescriptor() : null;
    }

    /**
     * Tests triggers against the current editor content; the first match starts a generation
     * without prompts.
     */
    public void applyTriggers() {
        UiThread.assertUiThread();
        for (AiTrigger trigger : triggers) {
            if (trigger.matches(target, suppressUpdates)) {
                triggerGeneration(trigger.id, false);
                break;
            }
        }
    }


    /**
     * suppressUpdates is reset in finally, so it is false again even when the runnable throws.
     */
    public void runSilently(final @NotNull Runnable runnable) {
        suppressUpdates = true;
        try {
            runnable.run();
        } finally {
            suppressUpdates = false;
        }
    }

    public void saveTriggerSettings(
            final @NotNull SettingsStore settingsStore,
            final @NotNull String selectionId) {

        // Writes one key per enabled trigger, e.g. prefix p. and trigger id auto give
        // p.trigger.enabled.auto.
        for (AiTrigger trigger : triggers) {
            if (trigger.isEnabled()) {
                settingsStore.enable(selectionId + "trigger.enabled." + trigger.id);
            }
        }
    }

    /**
     * Calls come in pairs: each true increments and each false decrements the count, and
     * updateStatus shows progress while it stays above zero.
     */
    public void setPaused(final boolean value) {
        UiThread.assertUiThread();
        if (value) {
            pauseCounter.increment();
        } else {
            pauseCounter.decrement();
        }
        updateStatus();
    }

    /**
     * updateStatus shows this only when there is no generation or configuration error; fillMenu
     * clears it.
     */
    public void setErrorMessage(final @Nullable String errorMessage) {
        UiThread.assertUiThread();
        this.errorMessage = errorMessage;
        updateStatus();
    }

    public MenuItem createConfigureItem() {
        return new ConfigureAction(this);
    }

    private void showError(
            final @NotNull String title,
            final @NotNull Exception exception,
            final @NotNull DialogParent parent) {

        Dialogs.showError("sgAiCommitMessageComposeError", "AI Commit Message Compose", title, exception.getMessage(), false, parent);
    }

    private @NotNull MenuItem createConcurrencyItem(
            final @NotNull String text,
            final @NotNull ConcurrencyMode concurrencyMode,
            final @NotNull ConcurrencySelection concurrencySelection) {

        return new ConcurrencyItem(this, text, concurrencySelection, concurrencyMode);
    }

    void setCommitMessage(
            final CommitMessage commitMessage,
            final boolean incremental) {

        // The message is read back after writing, so the model stores what the target now holds
        // rather than the argument.
        target.setCommitMessage(commitMessage, incremental);
        CommitMessage appliedMessage = target.getCommitMessage();
        state.updateMessage(appliedMessage);
    }

    final ConcurrencyMode getConcurrencyMode() {
        // BACKGROUND is the default handed to parse for the stored key.
        return ConcurrencyMode.parse(settings.getString("ai.commitMessageGeneration.concurrency", null), ConcurrencyMode.BACKGROUND);
    }

    /**
     * Returns false without starting anything when there is no generator, no session or no model
     * config.
     */
    private boolean triggerGeneration(final @NotNull String triggerId, final boolean allowPrompts) {
        CommitMessageGenerator generator = getActiveGenerator();
        if (generator != null && session != null && session.getModelConfig() != null) {
            startGeneration(generator, triggerId, allowPrompts);
            return true;
        }
        return false;
    }

    private @Nullable CommitMessageGenerator getActiveGenerator() {
        // Picks the generator whose name is stored in settings, falling back to the first one, or
        // null when the list is empty.
        String activeName = settings.getString("ai.commitMessageGeneration.active", "");
        return generators.stream()
                .filter(generator -> generator.getName().equals(activeName))
                .findFirst()
                .orElse(generators.size() > 0 ? generators.getFirst() : null);
    }

    private void startGeneration(final @NotNull CommitMessageGenerator generator, final @NotNull String triggerId, final boolean allowPrompts) {
        UiThread.assertUiThread();
        // Storing the name makes this generator the active one for later picks and for the
        // (active) menu marker.
        settings.setString("ai.commitMessageGeneration.active", generator.getName());

        for (AiTrigger trigger : triggers) {
            trigger.onGeneratorSelected(generator);
        }

        log.info("Invoke commit message generation '" + generator.getName() + "', triggered by '" + triggerId + "'");

        // Each start gets a new request id, replacing any earlier one.
        requestId = IdEncoder.encode(new Random().nextInt(), 8);

        // The dialog parent reaches the generator only when prompts are allowed; trigger-started
        // runs pass null.
        generator.start(
                Checks.nonNull(Checks.nonNull(session).getModelConfig()),
                target.getCommitMessage().getText(),
                requestId,
                allowPrompts ? parent : null);
    }

    private void createGenerators(final @Nullable AiRunConfig runConfig, final @NotNull SettingsStore settingsStore, final @NotNull String settingsPrefix) {
        // The old list is replaced even when inputs are missing, which leaves no generators.
        generators = new ArrayList<>();
        if (providerList == null || session == null || runConfig == null) {
            return;
        }

        String lastAppliedKey = getLastAppliedKey(session.getRepository());
        for (var providerDescriptor : providerList.getProviders()) {
            // Each provider's factory builds the generator from a supplier for the
            // commit-message-compose use and the run config.
            AiGenerator aiGenerator = providerDescriptor.getFactory().create(generatorFactory.supply(providerDescriptor, "commit-message-compose"), runConfig);
            generators.add(new CommitMessageGenerator(
                    aiGenerator,
                    providerDescriptor,
                    clientFactory,
                    (generator, description, result, parent) -> taskQueue.submit(new GenerationResultHandler(this, generator, providerDescriptor, result, description, lastAppliedKey, parent)),
                    settingsStore,
                    settingsPrefix));
        }
    }

    /**
     * Priority order: pause with reasoning text, generation error, configuration error, plain
     * error message, then idle; each case returns before later ones are checked.
     */
    final void updateStatus() {
        UiThread.assertUiThread();
        if (pauseCounter.getCount() > 0) {
            progressIndicator.setActive(true);
            statusIndicator.setActive(false);
            AiReasoningBuffer reasoningBuffer = reasoning.get();
            if (reasoningBuffer != null) {
                String text;
                int length = reasoningBuffer.length();
                // show only the last 128 characters of the reasoning
                if (length > 128) {
                    // Example: with 200 characters the text is ... followed by characters 72 to
                    // 199.
                    text = "..." + reasoningBuffer.substring(length - 128, length);
                } else {
                    text = reasoningBuffer.substring(0, length);
                }
                setText("Reasoning: " + text);
            } else {
                setText(null);
            }
            return;
        }

        progressIndicator.setActive(false);

        IOException generationError = state.getGenerationError();
        if (generationError != null) {
            setImage(com.syntevo.norterex.AiIcons.getErrorIcon());
            String message = generationError.getMessage();
            // An exception without a message shows a placeholder text instead.
            setText(message != null ? message : "<no error message>");
            statusIndicator.setActive(false);
            return;
        }

        ConfigurationException configError = state.getConfigError();
        if (configError != null) {
            setImage(com.syntevo.norterex.AiIcons.getErrorIcon());
            String message = configError.getMessage();
            setText(message != null ? message : "<no error message>");
            statusIndicator.setActive(false);
            return;
        }

        if (errorMessage != null) {
            setImage(com.syntevo.norterex.AiIcons.getErrorIcon());
            setText(errorMessage);
            statusIndicator.setActive(false);
            return;
        }

        setText(null);
        // With a generated message the status indicator takes over the icon; otherwise the plain
        // icon is restored.
        if (state.getCommitMessage() != null) {
            statusIndicator.setActive(true);
        } else {
            statusIndicator.setActive(false);
            setImage(com.syntevo.norterex.AiIcons.getIcon());
        }
    }

    /**
     * Settings key holding the last applied message text, one per repository name.
     */
    private static @NotNull String getLastAppliedKey(final @NotNull RepositoryEntry repository) {
        return "ai.commitMessageGeneration.lastApplied." + repository.getName();
    }
}
