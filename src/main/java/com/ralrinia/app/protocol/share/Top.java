/*
 * One leaderboard entry of a Rank, holding the user id, name, count and bonus.
 */
package com.ralrinia.app.protocol.share;

import java.io.Serializable;

public class Top implements Serializable {
    public String id;
    public String name;
    public int count;
    public double bonus;

    public Top(String id, String name, int count, double bonus) {
        this.id = id;
        this.name = name;
        this.count = count;
        this.bonus = bonus;
    }
}
