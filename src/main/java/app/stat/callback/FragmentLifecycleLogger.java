package app.stat.callback;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import c.b.n0;
import c.b.p0;

/**
 * Every override only forwards to super, except onFragmentPaused and onFragmentResumed, which first print the fragment's class
 * name to standard output.
 */
public class FragmentLifecycleLogger extends FragmentManager.FragmentLifecycleCallbacks {

        @Override
        public void onFragmentActivityCreated(@n0 FragmentManager fm,
                      @n0 Fragment f,
                      @p0 Bundle savedInstanceState) {
            super.onFragmentActivityCreated(fm, f, savedInstanceState);
        }

        @Override
        public void onFragmentAttached(@n0 FragmentManager fm, @n0 Fragment f, @n0 Context context) {
            super.onFragmentAttached(fm, f, context);
        }

        @Override
        public void onFragmentCreated(@n0 FragmentManager fm, @n0 Fragment f,
                      @p0 Bundle savedInstanceState) {
            super.onFragmentCreated(fm, f, savedInstanceState);
        }

        @Override
        public void onFragmentDestroyed(@n0 FragmentManager fm, @n0 Fragment f) {
            super.onFragmentDestroyed(fm, f);
        }

        @Override
        public void onFragmentDetached(@n0 FragmentManager fm, @n0 Fragment f) {
            super.onFragmentDetached(fm, f);
        }

        @Override
        public void onFragmentPaused(@n0 FragmentManager fm, @n0 Fragment f) {
            // Prints "onFragmentPaused:" and then getName, the package-qualified class name, with
            // $ before a nested class name.
            System.out.println("onFragmentPaused:" + f.getClass().getName());
            super.onFragmentPaused(fm, f);
        }

        @Override
        public void onFragmentPreAttached(@n0 FragmentManager fm, @n0 Fragment f, @n0 Context context) {
            super.onFragmentPreAttached(fm, f, context);
        }

        @Override
        public void onFragmentPreCreated(@n0 FragmentManager fm, @n0 Fragment f,
                      @p0 Bundle savedInstanceState) {
            super.onFragmentPreCreated(fm, f, savedInstanceState);
        }

        @Override
        public void onFragmentResumed(@n0 FragmentManager fm, @n0 Fragment f) {
            // Same format as onFragmentPaused but with the "onFragmentResumed:" prefix.
            System.out.println("onFragmentResumed:" + f.getClass().getName());
            super.onFragmentResumed(fm, f);
        }

        @Override
        public void onFragmentSaveInstanceState(
                @n0 FragmentManager fm,
                @n0 Fragment f,
                @n0 Bundle outState) {
            super.onFragmentSaveInstanceState(fm, f, outState);
        }

        @Override
        public void onFragmentStarted(@n0 FragmentManager fm, @n0 Fragment f) {
            super.onFragmentStarted(fm, f);
        }

        @Override
        public void onFragmentStopped(@n0 FragmentManager fm, @n0 Fragment f) {
            super.onFragmentStopped(fm, f);
        }

        @Override
        public void onFragmentViewCreated(@n0 FragmentManager fm, @n0 Fragment f, @n0 View v,
                      @p0 Bundle savedInstanceState) {
            super.onFragmentViewCreated(fm, f, v, savedInstanceState);
        }

        @Override
        public void onFragmentViewDestroyed(@n0 FragmentManager fm, @n0 Fragment f) {
            super.onFragmentViewDestroyed(fm, f);
        }
    }
