/*
 * Answers Robolectric's MediaPlayer whenever a player is given a data source. install() registers
 * open() as the media-info provider and clears the record. Each open() reads the address out of
 * the DataSource, records it, and returns null for an address that readable() rejects, which makes
 * the player fail. Otherwise it returns a long or a short duration, depending on the path. Tests
 * read opened or last() afterwards to see which streams the screens asked for.
 */
package com.evterio.frequencyroom;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The media engine of the tests: Robolectric's MediaPlayer opens a data source only when told what it is.
 * This tells it as a player would find out, by fetching the address: an http(s) address answered 200 (or an
 * existing file) is ready at once; anything else (403 of an expired live URL, 404) cannot be opened, so
 * setDataSource fails and the player reports an error. The stand-in serves a 1-second tone for every stream;
 * here a live one (its live, hls and radio media) plays on for an hour and any other is a 15-second clip, as
 * long as the programmes and short videos it stands for (a 1-second clip would end, and a looping short
 * video start again, in the middle of what a test does). Every address asked for is recorded.
 */
public final class Streams {

    /** Addresses the players asked to open, in order. */
    public static final List<String> opened = new CopyOnWriteArrayList<>();

    private Streams() {}

    /** Installs the engine for the current test (Robolectric resets it between tests). */
    public static void install() {
        // Cleared before registering, so opened and last() reflect only the current test's
        // players.
        opened.clear();
        ShadowMediaPlayer.setMediaInfoProvider(Streams::open);
    }

    /** The last address opened, or null. */
    public static String last() {
        // An empty record gives null rather than throwing, so a test can assert that nothing was
        // opened.
        return opened.isEmpty() ? null : opened.get(opened.size() - 1);
    }

    private static ShadowMediaPlayer.MediaInfo open(DataSource source) {
        String address = address(source);
        // The address is recorded before the readability check, so refused addresses also appear
        // in opened.
        opened.add(address);
        if (!readable(address)) return null;
        // Only these three path segments count as live. For example, an address containing
        // /tvmedia/hls/ gets 3,600,000 ms and a plain video gets 15,000 ms.
        boolean live = address.contains("/tvmedia/live/") || address.contains("/tvmedia/hls/")
                || address.contains("/tvmedia/radio/");
        // The second argument 0 is the preparation delay, so preparing completes without waiting.
        return new ShadowMediaPlayer.MediaInfo(live ? 3_600_000 : 15_000, 0);
    }

    /** True when the address can be read: http 200, or an existing file. */
    public static boolean readable(String address) {
        // A source with no string address, such as one built from a descriptor, yields null here
        // and is treated as unreadable.
        if (address == null) return false;
        if (address.startsWith("http://") || address.startsWith("https://")) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
                // The body is opened only on a 200 answer, and try-with-resources closes it. A
                // null resource is allowed there and is simply not closed.
                try (InputStream ignored = c.getResponseCode() == 200 ? c.getInputStream() : null) {
                    return c.getResponseCode() == 200;
                } finally {
                    c.disconnect();
                }
            } catch (IOException e) {
                // A malformed URL, a refused connection or a read failure all count as unreadable.
                return false;
            }
        }
        String path = address.startsWith("file://") ? address.substring("file://".length()) : address;
        return new File(path).isFile();
    }

    private static String address(DataSource source) {
        try {
            // The address is read from the private field dataSource. If that field cannot be found
            // or read, an AssertionError fails the test instead of quietly recording null.
            Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            return (String) f.get(source);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
