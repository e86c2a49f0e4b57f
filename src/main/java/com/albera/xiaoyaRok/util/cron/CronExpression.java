/*
 * Parses a cron string into one sorted set of allowed values per field, checked against fixed
 * per-field ranges. The constructor splits the string on spaces and tabs, parseField expands each
 * field's comma parts into values, and parseNumber turns bad numbers into a ParseException. Six
 * fields are required, and a seventh year field is optional.
 */
package com.albera.xiaoyaRok.util.cron;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeSet;

/**
 * Quartz-style cron expression: seconds minutes hours day-of-month month day-of-week [year].
 * Each field takes *, ?, single values, ranges a-b, steps x/n and comma lists. The hour values
 * are kept in fieldSet.
 */
public class CronExpression {
    /**
     * Inclusive bounds per field, in field order: seconds, minutes, hours, day of month, month,
     * day of week, year.
     */
    private static final int[][] RANGES = {{0, 59}, {0, 59}, {0, 23}, {1, 31}, {1, 12}, {1, 7}, {1970, 2099}};

    protected final String cronExpression;
    protected final List<TreeSet<Integer>> fields = new ArrayList<>();
    /** The hours the expression fires at. */
    protected TreeSet<Integer> fieldSet;

    public CronExpression(String cronExpression) throws ParseException {
        if (cronExpression == null) {
            throw new IllegalArgumentException("cronExpression cannot be null");
        }
        this.cronExpression = cronExpression;
        StringTokenizer tokens = new StringTokenizer(cronExpression, " \t", false);
        int index = 0;
        while (tokens.hasMoreTokens() && index < RANGES.length) {
            fields.add(parseField(tokens.nextToken().trim(), index));
            index++;
        }
        // Fewer than six fields fails, with the error offset set to the end of the string.
        if (index < 6) {
            throw new ParseException("Unexpected end of expression.", cronExpression.length());
        }
        fieldSet = fields.get(2);
    }

    private TreeSet<Integer> parseField(String field, int index) throws ParseException {
        int min = RANGES[index][0];
        int max = RANGES[index][1];
        TreeSet<Integer> set = new TreeSet<>();
        // Every comma part adds to the same set, so overlapping parts such as "1-5,3" give no
        // duplicates.
        for (String part : field.split(",")) {
            int step = 1;
            int slash = part.indexOf('/');
            if (slash >= 0) {
                step = parseNumber(part.substring(slash + 1), part);
                part = part.substring(0, slash);
                if (step <= 0) {
                    throw new ParseException("Illegal step in '" + field + "'", 0);
                }
            }
            int from;
            int to;
            // "?" is treated the same as "*", meaning the whole field range.
            if (part.equals("*") || part.equals("?")) {
                from = min;
                to = max;
            } else {
                int dash = part.indexOf('-');
                from = parseNumber(dash >= 0 ? part.substring(0, dash) : part, field);
                // A lone start with a step runs to the field maximum: "0/15" in minutes gives 0,
                // 15, 30, 45. "10-20/5" gives 10, 15, 20, and "5" gives only 5.
                to = dash >= 0 ? parseNumber(part.substring(dash + 1), field) : (slash >= 0 ? max : from);
            }
            // Reversed ranges such as "20-10" are rejected, as are values outside the field
            // bounds.
            if (from < min || to > max || from > to) {
                throw new ParseException("Value out of range in '" + field + "'", 0);
            }
            for (int v = from; v <= to; v += step) {
                set.add(v);
            }
        }
        return set;
    }

    private static int parseNumber(String text, String field) throws ParseException {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw new ParseException("Illegal characters in '" + field + "'", 0);
        }
    }

    @Override
    public String toString() {
        return cronExpression;
    }
}
