/*
 * Plain JUnit tests with no Android runtime. They build the dictionary from an in-memory UTF-8
 * word list and check prefix completion on it, then check how WordUtils.formatCompletion carries
 * the typed letters' case onto a completion.
 */
package com.fast.arabic.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.fast.arabic.english.Model_wrd.DictionaryModels;
import com.fast.arabic.english.utils.WordUtils;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public class WordsTest {
    /**
     * The list holds a blank line and "  world " with spaces around it; complete("w") giving
     * "world" shows that entries come back trimmed.
     */
    private final DictionaryModels dictionary = DictionaryModels.getInstance(new ByteArrayInputStream(
            "hello\nhelp\n\n  world \nمرحبا\n".getBytes(StandardCharsets.UTF_8)));

    @Test
    public void completeGivesWordsWithThePrefixInListOrderAsNewLists() {
        assertEquals(Arrays.asList("hello", "help"), dictionary.complete("hel"));
        assertEquals(Arrays.asList("world"), dictionary.complete("w"));
        assertEquals(Arrays.asList("مرحبا"), dictionary.complete("مر"));
        assertTrue(dictionary.complete("x").isEmpty());
        // Each call returns a new list, so changing or clearing one result leaves later results at
        // two words.
        List<String> first = dictionary.complete("hel");
        first.set(0, "Hello");
        first.clear();
        assertNotSame(first, dictionary.complete("hel"));
        assertEquals(2, dictionary.complete("hel").size());
    }

    @Test
    public void completionTakesTheTypedCase() {
        // A capital first letter capitalises the completion, two capitals give all capitals, lower
        // case keeps the stored word, and Arabic, which has no case, stays as it is.
        assertEquals("Hello", WordUtils.formatCompletion("Hel", "hello"));
        assertEquals("HELLO", WordUtils.formatCompletion("HE", "hello"));
        assertEquals("Hello", WordUtils.formatCompletion("H", "hello"));
        assertEquals("hello", WordUtils.formatCompletion("hel", "hello"));
        assertEquals("مرحبا", WordUtils.formatCompletion("مر", "مرحبا"));
    }
}
