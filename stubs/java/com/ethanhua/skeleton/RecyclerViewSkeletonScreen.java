// Stand-in for skeleton's RecyclerViewSkeletonScreen (not served): shows placeholder rows in a list until hide() puts its adapter back.
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewSkeletonScreen {
    private final RecyclerView mRecyclerView;
    private final RecyclerView.Adapter mActualAdapter;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mSkeletonAdapter;

    private RecyclerViewSkeletonScreen(final Builder builder) {
        mRecyclerView = builder.mRecyclerView;
        mActualAdapter = builder.mActualAdapter;
        mSkeletonAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View row = LayoutInflater.from(parent.getContext()).inflate(builder.mLayoutId, parent, false);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Each placeholder row fades from full to 0.4 alpha and back without end, one way
                // per duration; the library by default shows a moving shimmer over the rows
                // instead.
                AlphaAnimation pulse = new AlphaAnimation(1f, 0.4f);
                pulse.setDuration(builder.mDuration);
                pulse.setRepeatMode(Animation.REVERSE);
                pulse.setRepeatCount(Animation.INFINITE);
                holder.itemView.startAnimation(pulse);
            }

            @Override
            public int getItemCount() {
                return builder.mCount;
            }
        };
    }

    public void show() {
        mRecyclerView.setAdapter(mSkeletonAdapter);
    }

    public void hide() {
        mRecyclerView.setAdapter(mActualAdapter);
    }

    public static class Builder {
        private final RecyclerView mRecyclerView;
        private RecyclerView.Adapter mActualAdapter;
        private int mLayoutId;
        private int mCount = 10;
        private int mDuration = 1000;

        public Builder(RecyclerView recyclerView) {
            mRecyclerView = recyclerView;
        }

        /** The adapter that hide() puts back. */
        public Builder adapter(RecyclerView.Adapter adapter) {
            mActualAdapter = adapter;
            return this;
        }

        public Builder load(int skeletonLayoutResID) {
            mLayoutId = skeletonLayoutResID;
            return this;
        }

        public Builder count(int count) {
            mCount = count;
            return this;
        }

        /** Length of one pulse in ms. */
        public Builder duration(int duration) {
            mDuration = duration;
            return this;
        }

        public RecyclerViewSkeletonScreen show() {
            RecyclerViewSkeletonScreen screen = new RecyclerViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
