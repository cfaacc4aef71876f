/*
 * Receives fragment lifecycle events once an instance is registered with a FragmentManager, which
 * then calls these methods as each fragment it manages moves between states. No state is kept
 * between calls, so one instance can serve any number of fragments and managers.
 */
package app.stat.callback;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Every override only forwards to super, except onFragmentPaused and onFragmentResumed, which first print the fragment's class
 * name to standard output.
 */
public class FragmentLifecycleLogger extends FragmentManager.FragmentLifecycleCallbacks {

        @Override
        public void onFragmentActivityCreated(@NonNull FragmentManager fm,
                      @NonNull Fragment f,
                      @Nullable Bundle savedInstanceState) {
            super.onFragmentActivityCreated(fm, f, savedInstanceState);
        }

        @Override
        public void onFragmentAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {
            super.onFragmentAttached(fm, f, context);
        }

        @Override
        public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f,
                      @Nullable Bundle savedInstanceState) {
            super.onFragmentCreated(fm, f, savedInstanceState);
        }

        @Override
        public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
            super.onFragmentDestroyed(fm, f);
        }

        @Override
        public void onFragmentDetached(@NonNull FragmentManager fm, @NonNull Fragment f) {
            super.onFragmentDetached(fm, f);
        }

        @Override
        public void onFragmentPaused(@NonNull FragmentManager fm, @NonNull Fragment f) {
            // getName gives the fully qualified runtime class, so a subclass logs its own name and
            // a nested class shows a "$" separator.
            System.out.println("onFragmentPaused:" + f.getClass().getName());
            super.onFragmentPaused(fm, f);
        }

        @Override
        public void onFragmentPreAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {
            // The framework calls this before onFragmentAttached, while the fragment is not yet
            // attached to its host.
            super.onFragmentPreAttached(fm, f, context);
        }

        @Override
        public void onFragmentPreCreated(@NonNull FragmentManager fm, @NonNull Fragment f,
                      @Nullable Bundle savedInstanceState) {
            // Runs before onFragmentCreated; savedInstanceState is null on a first creation and
            // non-null when the fragment is being restored.
            super.onFragmentPreCreated(fm, f, savedInstanceState);
        }

        @Override
        public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
            // Same format as onFragmentPaused but with the "onFragmentResumed:" prefix.
            System.out.println("onFragmentResumed:" + f.getClass().getName());
            super.onFragmentResumed(fm, f);
        }

        @Override
        public void onFragmentSaveInstanceState(
                @NonNull FragmentManager fm,
                @NonNull Fragment f,
                @NonNull Bundle outState) {
            // outState is the bundle being written for the fragment, so an override could add its
            // own entries here before or after super.
            super.onFragmentSaveInstanceState(fm, f, outState);
        }

        @Override
        public void onFragmentStarted(@NonNull FragmentManager fm, @NonNull Fragment f) {
            super.onFragmentStarted(fm, f);
        }

        @Override
        public void onFragmentStopped(@NonNull FragmentManager fm, @NonNull Fragment f) {
            super.onFragmentStopped(fm, f);
        }

        @Override
        public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v,
                      @Nullable Bundle savedInstanceState) {
            // v is the view the fragment returned from onCreateView; savedInstanceState follows
            // the same null rule as in creation.
            super.onFragmentViewCreated(fm, f, v, savedInstanceState);
        }

        @Override
        public void onFragmentViewDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
            // Only the view is gone at this point; the fragment itself can stay alive and later
            // get a new view.
            super.onFragmentViewDestroyed(fm, f);
        }
    }
