/*
 * Gives every item half the horizontal spacing on its left and right and half the vertical spacing
 * on its top and bottom, so two neighbours together are a full spacing apart. With 10 px, each
 * side gets 5, neighbours sit 10 apart and outer edges get 5. Integer division rounds down, so 9
 * px gives 4 per side.
 */
package com.ralrinia.app.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class FlexSpaceDecoration extends RecyclerView.ItemDecoration {

    private int horizontalSpacing; //px
    private int verticalSpacing; //px

    public FlexSpaceDecoration(int horizontalSpacing, int verticalSpacing) {
        super();
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        super.getItemOffsets(outRect, view, parent, state);

        outRect.left = horizontalSpacing / 2;
        outRect.right = horizontalSpacing / 2;

        outRect.top = verticalSpacing / 2;
        outRect.bottom = verticalSpacing / 2;
    }
}
