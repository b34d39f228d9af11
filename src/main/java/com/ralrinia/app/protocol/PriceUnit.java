/*
 * Serializable holder for one price given in three fields: original, cny and usd.
 */
package com.ralrinia.app.protocol;

import java.io.Serializable;

public class PriceUnit implements Serializable {
    public double original;
    public double cny;
    public double usd;
}
