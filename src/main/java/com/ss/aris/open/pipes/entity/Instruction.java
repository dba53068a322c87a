package com.ss.aris.open.pipes.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What the user typed, taken apart. Pipes are chained with {@link #PIPE}: in "tom.copy" the output of the
 * pipe found for "tom" goes into the pipe found for "copy". Inside a segment, words that start with
 * {@link #PARAMS} are parameters: "ls -l -a" is the body "ls" with the parameters "l" and "a".
 */
public class Instruction {

    public static final String PIPE = ".";
    public static final String PARAMS = "-";

    /** the text as typed */
    public final String input;
    /** the last segment without its parameters: what the pipes are searched for */
    public final String body;
    /** the parameters of the last segment */
    public final List<String> params;
    /** the bodies of the segments before the last one, first first */
    public final List<String> previous;

    /** the last segment as typed */
    private final String lastSegment;

    public Instruction(String input) {
        this(input, true);
    }

    /**
     * @param chained false to take the whole input as one segment, dots and all
     */
    public Instruction(String input, boolean chained) {
        this.input = input == null ? "" : input;
        List<String> segments = chained ? splitSegments(this.input) : Collections.singletonList(this.input);
        this.lastSegment = segments.get(segments.size() - 1);
        List<String> bodies = new ArrayList<>();
        List<String> lastParams = new ArrayList<>();
        for (String segment : segments) {
            lastParams = new ArrayList<>();
            bodies.add(parseSegment(segment, lastParams));
        }
        this.body = bodies.isEmpty() ? "" : bodies.remove(bodies.size() - 1);
        this.params = Collections.unmodifiableList(lastParams);
        this.previous = Collections.unmodifiableList(bodies);
    }

    private static List<String> splitSegments(String input) {
        List<String> segments = new ArrayList<>();
        int start = 0;
        int i;
        while ((i = input.indexOf(PIPE, start)) >= 0) {
            String segment = input.substring(start, i);
            // "1.5" or "a..b": a separator needs text on its left
            if (!segment.trim().isEmpty() && !Character.isDigit(charAfter(input, i))) {
                segments.add(segment);
                start = i + PIPE.length();
            } else {
                break;
            }
        }
        segments.add(input.substring(start));
        return segments;
    }

    private static char charAfter(String s, int i) {
        int next = i + PIPE.length();
        return next < s.length() ? s.charAt(next) : ' ';
    }

    private static String parseSegment(String segment, List<String> params) {
        StringBuilder body = new StringBuilder();
        for (String word : segment.trim().split("\\s+")) {
            if (word.length() > PARAMS.length() && word.startsWith(PARAMS)) {
                params.add(word.substring(PARAMS.length()));
            } else if (!word.isEmpty()) {
                if (body.length() > 0) body.append(' ');
                body.append(word);
            }
        }
        return body.toString();
    }

    public boolean isEmpty() {
        return input.trim().isEmpty();
    }

    /** the last segment on its own: what the pipe at the end of the chain is searched with */
    public Instruction last() {
        return new Instruction(lastSegment, false);
    }

    public boolean isChained() {
        return !previous.isEmpty();
    }

    @Override
    public String toString() {
        return input;
    }
}
