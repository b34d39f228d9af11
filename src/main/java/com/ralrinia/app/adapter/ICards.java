package com.ralrinia.app.adapter;

import androidx.cardview.widget.CardView;

/**
 * An adapter that hands out one CardView per position with a shared base elevation.
 */
public interface ICards {
  
	/** The Maximum card's elevation factor */
	public static final int MAX_ELEVATION_FACTOR = 0;
  
	/** Returns the Current Card's elevation */
    public float getBaseElevation();
    
    /** Returns the respective CardView */
    public CardView getCardViewAt(int position);
    
    /**
     * Returns the Number of items present.
     */
    public int getCount();
}
