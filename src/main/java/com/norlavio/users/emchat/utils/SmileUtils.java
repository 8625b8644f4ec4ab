/*
 * Builds a Spannable over the text, then merges the app's two id-to-name maps into a single
 * name-to-ids map. It scans the names longest first and records the characters already linked in a
 * boolean array. A shorter name that falls inside a linked one is therefore skipped.
 */
package com.norlavio.users.emchat.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;

import com.norlavio.users.AppContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 医生建议文字处理
 * <p>
 * Turns every medicine name (or common name) known to the app into a link. A name shared by
 * several medicines links to all their ids; the click is handled by {@link IntentSpan}, which
 * opens the medicine, or lets the user pick a factory first. Longer names win over names they
 * contain, and links never overlap.
 */
public class SmileUtils {

    /**
     * Context and docuid are passed to each span unchanged. A null text yields an empty Spannable.
     */
    public static Spannable getSmiledText(Context context, String text, String docuid) {
        Spannable spannable = Spannable.Factory.getInstance()
                .newSpannable(text == null ? "" : text);
        // Null or empty text returns before the name maps are read.
        if (TextUtils.isEmpty(text)) {
            return spannable;
        }
        // name -> ids of the medicines carrying that name
        Map<String, List<String>> idsByName = new LinkedHashMap<String, List<String>>();
        addNames(idsByName, AppContext.getInstance().getMedicineIdandName());
        // Common names are merged after the names. A string that appears in both maps collects the
        // ids from both.
        addNames(idsByName, AppContext.getInstance().getMedicineIdandCommenName());

        List<String> names = new ArrayList<String>(idsByName.keySet());
        // Longest first: in "vitamin C tablets", "vitamin C" claims characters 0 to 9 before
        // "vitamin" is tried at 0 and refused. Collections.sort is stable, so names of equal
        // length keep their map order.
        Collections.sort(names, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return b.length() - a.length();
            }
        });
        // One flag per character, marking characters already covered by a span.
        boolean[] taken = new boolean[text.length()];
        for (String name : names) {
            int start = text.indexOf(name);
            while (start >= 0) {
                int end = start + name.length();
                // A match that overlaps any taken character is dropped whole, not trimmed.
                if (isFree(taken, start, end)) {
                    for (int i = start; i < end; i++) {
                        taken[i] = true;
                    }
                    spannable.setSpan(new IntentSpan(idsByName.get(name), context, docuid),
                            start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The search resumes at the end of the match, so occurrences of one name never
                // overlap; "aa" in "aaa" matches only at 0.
                start = text.indexOf(name, end);
            }
        }
        return spannable;
    }

    private static void addNames(Map<String, List<String>> idsByName, Map<String, String> namesById) {
        if (namesById == null) {
            return;
        }
        for (Map.Entry<String, String> entry : namesById.entrySet()) {
            // Names are trimmed so padded entries still match. A blank name is skipped, since an
            // empty string matches at every index.
            String name = entry.getValue() == null ? "" : entry.getValue().trim();
            if (name.isEmpty()) {
                continue;
            }
            List<String> ids = idsByName.get(name);
            if (ids == null) {
                ids = new ArrayList<String>();
                idsByName.put(name, ids);
            }
            // Each id is kept once per name, even if both maps list it.
            if (!ids.contains(entry.getKey())) {
                ids.add(entry.getKey());
            }
        }
    }

    /**
     * True only if no character in [start, end) is taken yet.
     */
    private static boolean isFree(boolean[] taken, int start, int end) {
        for (int i = start; i < end; i++) {
            if (taken[i]) {
                return false;
            }
        }
        return true;
    }
}
