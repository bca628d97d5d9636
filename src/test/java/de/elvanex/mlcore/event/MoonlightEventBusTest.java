/*
 * Tests MoonlightEventBus, a static bus shared with the booted test mod. Listeners are added
 * either by event class or by registering an object with annotated methods. Each test unregisters
 * what it added, so its listeners cannot fire during later tests. The checks cover the mod's setup
 * listeners, delivery to superclass listeners, cancellation and registering one object twice.
 */
package de.elvanex.mlcore.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.elvanex.mltest.TestHost;
import de.elvanex.mltest.TestMod;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MoonlightEventBusTest {
    @BeforeAll
    static void boot() {
        TestHost.boot(MoonlightEventBusTest.class);
    }

    @Test
    void theModsListenersOfEveryKindReceiveTheSetupEvent() {
        // containsAll allows other entries in EVENTS; the lines show that a plain listener, a
        // static subscriber and an instance subscriber each ran for the setup event.
        assertTrue(TestMod.EVENTS.containsAll(List.of("setup", "static subscriber CommonSetupEvent", "instance subscriber CommonSetupEvent")));
    }

    @Test
    void superClassListenersReceiveSubclassEvents() {
        List<String> seen = new ArrayList<>();
        MoonlightEventBus.addListener(Announcement.class, event -> seen.add("announcement"));
        // A Knock is also an Announcement, so the Announcement listener receives it.
        MoonlightEventBus.fire(new Knock());
        // Removes the listener so that Announcements fired by other tests do not add to this list.
        MoonlightEventBus.unregister(Announcement.class);
        assertEquals(List.of("announcement"), seen);
    }

    @Test
    void cancellingStopsTheLaterListenersAndUnregisterRemovesThem() {
        List<String> seen = new ArrayList<>();
        MoonlightEventBus.addListener(Knock.class, event -> {
            seen.add("first");
            // Cancelling in the first listener keeps the second from running.
            event.setCancelled(true);
        });
        MoonlightEventBus.addListener(Knock.class, event -> seen.add("second"));
        // fire returns the event it was given, so its cancelled flag can be checked.
        assertTrue(MoonlightEventBus.fire(new Knock()).isCancelled());
        MoonlightEventBus.unregister(Knock.class);
        // After unregistering, this Knock reaches no listener, so the list still holds only
        // "first".
        MoonlightEventBus.fire(new Knock());
        assertEquals(List.of("first"), seen);
    }

    @Test
    void registeringAnObjectTwiceAddsItsListenersOnce() {
        Counter counter = new Counter();
        MoonlightEventBus.register(counter);
        // The second register must add nothing: one fire gives one count, and the fire after
        // unregister adds none.
        MoonlightEventBus.register(counter);
        MoonlightEventBus.fire(new Announcement());
        MoonlightEventBus.unregister(counter);
        MoonlightEventBus.fire(new Announcement());
        assertEquals(1, counter.count);
    }

    static class Announcement extends MoonlightEvent {
    }

    static class Knock extends Announcement implements CancellableEvent {
    }

    static class Counter {
        int count;

        /**
         * The annotation names the event class the method listens for.
         */
        @de.elvanex.mlcore.event.listener.MoonlightEventSubscribe(Announcement.class)
        void onAnnouncement(Announcement event) {
            count++;
        }
    }
}
