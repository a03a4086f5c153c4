/*
 * Carries one station review: the reviewer's name and photo, the text, the score and the
 * timestamps.
 */
package com.garvoza.client.gasstation.entry;

/**
 * @描述: 加气评价
 */
public class GasEvaluate {

    public String clientName;
    public long updated;
    public long created;
    public String content;
    public double score;
    public String clientPhoto;

}
