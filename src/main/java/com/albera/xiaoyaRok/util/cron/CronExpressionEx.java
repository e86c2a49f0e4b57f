/*
 * Keeps the first six space- or tab-separated fields of the cron expression as raw strings and
 * exposes the inherited fieldSet. The superclass constructor parses first, so a ParseException
 * stops construction before any field is split out.
 */
package com.albera.xiaoyaRok.util.cron;

import java.text.ParseException;
import java.util.Set;
import java.util.StringTokenizer;

public class CronExpressionEx extends CronExpression {

    private String seconds;
    private String minutes;
    private String hours;
    private String dayOfMonth;
    private String month;
    private String dayOfWeek;
    public static final Integer DEFAULT_VALUE = new Integer(99);

    public CronExpressionEx(String cronExpression) throws ParseException {
        super(cronExpression);

        // Delimiters are not returned as tokens, and any tokens after the sixth are never read.
        StringTokenizer exprsTok = new StringTokenizer(cronExpression, " \t", false);
        seconds = exprsTok.nextToken().trim();
        minutes = exprsTok.nextToken().trim();
        hours = exprsTok.nextToken().trim();
        dayOfMonth = exprsTok.nextToken().trim();
        month = exprsTok.nextToken().trim();
        dayOfWeek = exprsTok.nextToken().trim();
    }

    public Set getFieldSet() {
        return this.fieldSet;
    }
}
