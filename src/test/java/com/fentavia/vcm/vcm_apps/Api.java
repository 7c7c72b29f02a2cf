package com.fentavia.vcm.vcm_apps;

import android.content.Context;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import apistub.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the API stand-in (one per test run, its port kept so that RestClient's address
 * stays good), the member login in "shared", and waiting for Retrofit's answers on the main
 * looper.
 */
public final class Api {
    /**
     * Shared by every test in the process; start() only makes one when none is running.
     */
    private static ApiServer server;
    /**
     * 0 on the first start, then the first server's port, so later starts reuse it and vcm.api.url
     * stays the same.
     */
    private static int port;

    public static void start() throws Exception {
        // A second start while running keeps the running server.
        if (server == null) {
            server = ApiServer.start(port);
            port = server.port();
            System.setProperty("vcm.api.url", server.baseUrl());
        }
    }

    public static void stop() {
        // Throws when no server is running; call it only after start().
        server.stop();
        server = null;
    }

    /** Stores a member of the stand-in's data as LoginActivity does. */
    public static void login(String id, String nama) {
        RuntimeEnvironment.getApplication().getSharedPreferences("shared", Context.MODE_PRIVATE).edit()
                .putString("id_member", id).putString("nama_member", nama).putBoolean("islogin", true).commit();
    }

    /** Runs the main looper until done holds (Retrofit posts its callbacks there), 10 s at most. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // A wall-clock deadline of 10000 ms.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // 20 ms of the looper's clock, so that frames (layout) and posted work run too
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Checked before the deadline, so a condition that holds at the last round still
            // passes.
            if (done.call()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Real time for the HTTP call on its own thread to finish before the next looper
            // round.
            Thread.sleep(20);
        }
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void waitForToast(String text) throws Exception {
        // text goes first: no toast yet (null) counts as no match. text itself must not be null.
        waitFor(() -> text.equals(toast()));
    }

    /** A pull to refresh, as the user's swipe ends: the layout's own listener runs. */
    public static void pull(View layout) throws Exception {
        // The private field that a swipe calls; throws NoSuchFieldException if the support library
        // renames it.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
    }

    /** Every shown TextView's text (or its hint) under v, one a line. */
    public static String texts(View v) {
        // Hidden or gone views give nothing, and neither do their children.
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // An empty field with a hint, e.g. hint "x", gives "[x]\n".
            return (t.getText().length() == 0 && t.getHint() != null ? "[" + t.getHint() + "]" : t.getText()) + "\n";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            // Depth first in child order, so the lines follow the views' order.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
