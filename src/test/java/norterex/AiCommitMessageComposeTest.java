/*
 * Drives AiCommitMessageCompose against in-memory collaborators: an editor text field, map-backed
 * settings, a local AI service that can pause after its first content piece, a runner that starts
 * each job on a new thread, and a dialog parent that throws. Tests start work through run or the
 * triggers. They pump the SWT display until jobs finish, then check the editor text, stored
 * settings, icon and status text.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.syntevo.norterex.AiIcons;

class AiCommitMessageComposeTest {

    /**
     * GENERATED is the LF message expected for exactly these three paths: two names and "+1 more"
     * in the subject, and every path in the body.
     */
    static final List<String> PATHS = List.of("src/A.java", "src/B.java", "doc/C.md");
    static final String GENERATED = "Update A.java, B.java (+1 more)\n\nChanged:\n- src/A.java\n- src/B.java\n- doc/C.md";
    static final String LAST_APPLIED = "ai.commitMessageGeneration.lastApplied.repo";
    static Display display;

    record Session(RepositoryEntry getRepository, AiModelConfig getModelConfig) implements AiSession {
    }

    /** Records the menu; a submenu is a nested Menu. */
    record Menu(String text, List<Object> entries) implements MenuBuilder {
        public void addItem(MenuItem item) { entries.add(item); }
        public void addSeparator() { entries.add("-"); }
        /**
         * Only creates the nested Menu; it joins entries once passed to addMenu.
         */
        public MenuBuilder addSubmenu(String text) { return new Menu(text, new ArrayList<>()); }
        public void addMenu(MenuBuilder submenu) { entries.add(submenu); }

        List<String> labels() {
            // Items map to their text, nested menus to their title and separators to "-", the form
            // used by the expected label lists.
            return entries.stream().map(e -> e instanceof MenuItem i ? i.getText() : e instanceof Menu m ? m.text : "-").toList();
        }
    }

    final ProviderDescriptor alpha = new ProviderDescriptor("alpha");
    final ProviderDescriptor beta = new ProviderDescriptor("beta");
    /**
     * Order matters: with no active setting, compose returns the first provider, alpha.
     */
    final AiProviderList providers = () -> List.of(alpha, beta);
    final Session session = new Session(() -> "repo", new AiModelConfig("model", "http://localhost"));
    final Map<String, String> settingsMap = new HashMap<>();
    final List<String> stored = new ArrayList<>();
    /**
     * started counts jobs handed to the runner and finished counts jobs whose worker thread
     * completed; tests wait on finished.
     */
    final AtomicInteger started = new AtomicInteger();
    final AtomicInteger finished = new AtomicInteger();
    /** The editor uses CRLF line ends. */
    String text = "";
    int dialogs;
    /**
     * reached opens after the service's first content piece. release is created open here, so runs
     * that startHeld did not set up pass straight through.
     */
    CountDownLatch reached = new CountDownLatch(1);
    CountDownLatch release = new CountDownLatch(0);
    AiCommitMessageCompose item;

    @BeforeAll
    static void createDisplay() {
        display = Display.getCurrent() != null ? Display.getCurrent() : new Display();
    }

    @BeforeEach
    void createItem() {
        CommitMessageAccess target = new CommitMessageAccess() {
            public CommitMessage getCommitMessage() { return new CommitMessage(text); }
            // Stores LF as CRLF but returns the text as held, so a message read back after a write
            // has CRLF line ends.
            public void setCommitMessage(CommitMessage message, boolean incremental) { text = message.getText().replace("\n", "\r\n"); }
        };
        Settings settings = new Settings() {
            public String getString(String key, String def) { return settingsMap.getOrDefault(key, def); }
            public void setString(String key, String value) { settingsMap.put(key, value); }
        };
        // The stand-in, held after its first content piece until release opens.
        AiServiceFactory services = model -> (request, sink) -> new LocalAiService().complete(request, new AiTokenSink() {
            public void reasoning(String piece) { sink.reasoning(piece); }
            public void content(String piece) {
                sink.content(piece);
                reached.countDown();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        TaskHost host = new TaskHost() {
            // Both go to the shared Display, so posted UI work runs only while pumpUntil
            // dispatches events; a worker's syncExec blocks until then.
            public void syncExec(Runnable runnable) { display.syncExec(runnable); }
            public void timerExec(int delayMs, Runnable runnable) { display.timerExec(delayMs, runnable); }
        };
        // Counts the request and then throws, so a dialog surfaces as an IllegalStateException
        // from run.
        DialogParent parent = () -> {
            dialogs++;
            throw new IllegalStateException("dialog shown");
        };
        // The second argument contributes a "Sink" item, which ends every expected menu; the
        // runner counts starts and completions.
        item = new AiCommitMessageCompose(target, b -> b.addItem(new MenuItem("Sink") {
            protected void perform() {
            }
        }), (p, purpose) -> "Write a commit message.", services,
                settings, r -> {
                    started.incrementAndGet();
                    new Thread(() -> { r.run(); finished.incrementAndGet(); }).start();
                }, host, parent);
    }

    ProviderDescriptor compose(ConfigurationException error) {
        return item.compose(session, providers, error, new AiRunConfig(PATHS), stored::add, "sel.");
    }

    static void pumpUntil(BooleanSupplier condition) {
        // Dispatches events until the condition holds and fails after 5000 ms; with nothing to
        // dispatch it parks 1 ms instead of spinning.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            if (!display.readAndDispatch()) {
                LockSupport.parkNanos(1_000_000);
            }
        }
    }

    /** Starts a generation held after its first piece. */
    void startHeld() {
        // New latches each call: release starts closed so the worker stops after its first piece,
        // and the UI is pumped until that piece arrives.
        reached = new CountDownLatch(1);
        release = new CountDownLatch(1);
        item.run();
        pumpUntil(() -> reached.getCount() == 0);
    }

    void finish(int count) {
        // finished is cumulative over a test, so count is the running total, for example 2 for a
        // test's second generation.
        release.countDown();
        pumpUntil(() -> finished.get() == count);
    }

    @Test
    void composeBuildsGeneratorsAdoptsLastAppliedTextAndHoldsConfigError() {
        // The same text appears in LF in settings and CRLF in the editor; the state's message is
        // expected to be the editor's CRLF text.
        settingsMap.put(LAST_APPLIED, "Subject\nbody");
        text = "Subject\r\nbody";
        assertSame(alpha, compose(null));
        assertTrue(item.isVisible());
        assertEquals(text, item.state.getCommitMessage().getText());
        settingsMap.put("ai.commitMessageGeneration.active", "beta");
        assertSame(beta, compose(null));

        // With no providers and a configuration error, compose returns null and shows the error's
        // message and the error icon.
        assertNull(item.compose(session, null, new ConfigurationException("bad key"), null, stored::add, "sel."));
        assertTrue(item.hasContent());
        assertEquals("bad key", item.getText());
        assertSame(AiIcons.getErrorIcon(), item.getImage());
    }

    @Test
    void performWritesGeneratedMessageWhileShowingProgressAndReasoning() {
        compose(null);
        startHeld();
        // While held mid-generation, one pause is open and the image is a progress frame.
        assertEquals(1, item.pauseCounter.getCount());
        assertTrue(List.of(ProgressIndicator.getFrames()).contains(item.getImage()));
        pumpUntil(() -> String.valueOf(item.getText()).startsWith("Reasoning: The request has 3 changed file(s)."));
        finish(1);
        // The editor gets CRLF, while the stored last-applied copy keeps LF.
        assertEquals(GENERATED.replace("\n", "\r\n"), text);
        assertEquals(GENERATED, settingsMap.get(LAST_APPLIED));
        assertEquals(0, item.pauseCounter.getCount());
        assertSame(AiIcons.getActiveIcon(), item.getImage());
        assertNull(item.getText());
    }

    @Test
    void performDuringGenerationCancelsIt() {
        compose(null);
        startHeld();
        // A second run while held cancels: the editor keeps its partial text, nothing is stored
        // and only one job finishes.
        String partial = text;
        item.run();
        finish(1);
        assertEquals(partial, text);
        assertNull(settingsMap.get(LAST_APPLIED));
        assertEquals(0, item.pauseCounter.getCount());
    }

    @Test
    void serviceErrorShowsErrorAndConfigErrorShowsDialog() {
        item.compose(session, providers, null, new AiRunConfig(List.of()), stored::add, "sel.");
        item.run();
        pumpUntil(() -> finished.get() == 1);
        assertSame(AiIcons.getErrorIcon(), item.getImage());
        assertEquals("Cannot describe an empty request.", item.getText());

        // Running with a configuration error requests a dialog; the throwing parent propagates and
        // dialogs reaches 1.
        item.compose(session, null, new ConfigurationException("bad key"), null, stored::add, "sel.");
        assertThrows(IllegalStateException.class, item::run);
        assertEquals(1, dialogs);
    }

    @Test
    void menuListsGeneratorsModesTriggersAndSinkItems() {
        compose(null);
        item.setErrorMessage("oops");
        assertEquals("oops", item.getText());
        Menu menu = new Menu(null, new ArrayList<>());
        item.fillMenu(menu);
        assertNull(item.getText());
        // The expected order is the providers with the active one marked, the "On Manual
        // Intervention" submenu, the automatic trigger, then the contributed Sink item.
        assertEquals(List.of("alpha (active)", "beta", "-", "On Manual Intervention", "-", "Generate Automatically", "-", "Sink"), menu.labels());

        List<Object> modes = ((Menu) menu.entries().get(3)).entries();
        // There are three modes and the second is checked by default; running the third stores
        // "none" and moves the check to it.
        assertEquals(List.of(false, true, false), modes.stream().map(m -> ((MenuItem) m).isChecked()).toList());
        ((MenuItem) modes.get(2)).run();
        assertEquals("none", settingsMap.get("ai.commitMessageGeneration.concurrency"));
        assertEquals(List.of(false, false, true), modes.stream().map(m -> ((MenuItem) m).isChecked()).toList());

        ((MenuItem) menu.entries().get(1)).run();
        assertSame(beta, compose(null));

        int[] configured = {0};
        item.setConfigureCallback(() -> configured[0]++);
        item.createConfigureItem().run();
        assertEquals(1, configured[0]);
    }

    @Test
    void automaticTriggerStartsFromComposeAndApplyTriggersButNotSilently() {
        compose(null);
        item.applyTriggers();
        assertEquals(0, started.get());

        MenuItem automatic = automaticItem();
        assertFalse(automatic.isChecked());
        automatic.run();
        assertTrue(automaticItem().isChecked());
        // With the automatic trigger on, compose itself starts a generation, which writes
        // GENERATED in CRLF.
        compose(null);
        pumpUntil(() -> finished.get() == 1);
        assertEquals(GENERATED.replace("\n", "\r\n"), text);
        compose(null);
        text = "";
        // Suppressed: started stays 1 although the editor was cleared, and the following plain
        // call starts job 2.
        item.runSilently(item::applyTriggers);
        assertEquals(1, started.get());
        item.applyTriggers();
        pumpUntil(() -> finished.get() == 2);
        assertFalse(text.isEmpty());

        // The keys are the prefix plus one entry per trigger, automatic before manual.
        item.saveTriggerSettings(stored::add, "sel.");
        assertEquals(List.of("sel.trigger.enabled.automatic", "sel.trigger.enabled.manual"), stored);

        automaticItem().run();
        assertFalse(automaticItem().isChecked());
        text = "";
        // With automatic off again, an empty editor no longer starts a job, so started stays 2.
        item.applyTriggers();
        assertEquals(2, started.get());
    }

    /** The "Generate Automatically" item of a freshly filled menu. */
    MenuItem automaticItem() {
        Menu menu = new Menu(null, new ArrayList<>());
        item.fillMenu(menu);
        return (MenuItem) menu.entries().get(5);
    }

    @Test
    void userChangeDuringGenerationFollowsConcurrencyMode() {
        compose(null);
        // Mode "none": a user edit made while held wins over the result, and nothing is stored.
        settingsMap.put("ai.commitMessageGeneration.concurrency", "none");
        startHeld();
        text = "Mine";
        finish(1);
        assertEquals("Mine", text);
        assertNull(settingsMap.get(LAST_APPLIED));

        // Mode "description": the user text stays and the result follows after a blank line, in
        // CRLF in the editor and LF in settings.
        settingsMap.put("ai.commitMessageGeneration.concurrency", "description");
        text = "";
        startHeld();
        text = "Mine";
        finish(2);
        assertEquals("Mine\r\n\r\n" + GENERATED.replace("\n", "\r\n"), text);
        assertEquals("Mine\n\n" + GENERATED, settingsMap.get(LAST_APPLIED));

        // Default mode: the user text stays and the result is held back with the active icon. The
        // next run applies it without a new job, and started stays 3.
        settingsMap.remove("ai.commitMessageGeneration.concurrency");
        settingsMap.remove(LAST_APPLIED);
        text = "";
        startHeld();
        text = "Mine";
        finish(3);
        assertEquals("Mine", text);
        assertSame(AiIcons.getActiveIcon(), item.getImage());
        item.run();
        assertEquals(GENERATED.replace("\n", "\r\n"), text);
        assertEquals(GENERATED, settingsMap.get(LAST_APPLIED));
        assertNull(item.state.getGenerator());
        assertEquals(3, started.get());
    }
}
