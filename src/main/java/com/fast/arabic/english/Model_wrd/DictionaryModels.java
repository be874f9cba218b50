package com.fast.arabic.english.Model_wrd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The word list that completions come from: one word a line, read once from the stream.
 */
public class DictionaryModels {
    private final List<String> words = new ArrayList<>();

    private DictionaryModels(InputStream in) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (!line.isEmpty()) {
                    words.add(line);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Dictionary could not be read", e);
        }
    }

    public static DictionaryModels getInstance(InputStream in) {
        return new DictionaryModels(in);
    }

    /**
     * Returns the words that start with prefix, in list order, as a new list that the caller may
     * change.
     */
    public List<String> complete(String prefix) {
        List<String> result = new ArrayList<>();
        for (String word : words) {
            if (word.startsWith(prefix)) {
                result.add(word);
            }
        }
        return result;
    }
}
