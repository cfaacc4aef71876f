package app.stat.callback;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import c.b.n0;
import c.b.p0;

/**
 * Every override only forwards to super, except f and i, which first print the fragment's class
 * name to standard output.
 */
public class FragmentLifecycleLogger extends FragmentManager.FragmentLifecycleCallbacks {

        @Override
        public void a(@n0 FragmentManager fm,
                      @n0 Fragment f,
                      @p0 Bundle savedInstanceState) {
            super.a(fm, f, savedInstanceState);
        }

        @Override
        public void b(@n0 FragmentManager fm, @n0 Fragment f, @n0 Context context) {
            super.b(fm, f, context);
        }

        @Override
        public void c(@n0 FragmentManager fm, @n0 Fragment f,
                      @p0 Bundle savedInstanceState) {
            super.c(fm, f, savedInstanceState);
        }

        @Override
        public void d(@n0 FragmentManager fm, @n0 Fragment f) {
            super.d(fm, f);
        }

        @Override
        public void e(@n0 FragmentManager fm, @n0 Fragment f) {
            super.e(fm, f);
        }

        @Override
        public void f(@n0 FragmentManager fm, @n0 Fragment f) {
            // Prints "onFragmentPaused:" and then getName, the package-qualified class name, with
            // $ before a nested class name.
            System.out.println("onFragmentPaused:" + f.getClass().getName());
            super.f(fm, f);
        }

        @Override
        public void g(@n0 FragmentManager fm, @n0 Fragment f, @n0 Context context) {
            super.g(fm, f, context);
        }

        @Override
        public void h(@n0 FragmentManager fm, @n0 Fragment f,
                      @p0 Bundle savedInstanceState) {
            super.h(fm, f, savedInstanceState);
        }

        @Override
        public void i(@n0 FragmentManager fm, @n0 Fragment f) {
            // Same format as f but with the "onFragmentResumed:" prefix.
            System.out.println("onFragmentResumed:" + f.getClass().getName());
            super.i(fm, f);
        }

        @Override
        public void j(
                @n0 FragmentManager fm,
                @n0 Fragment f,
                @n0 Bundle outState) {
            super.j(fm, f, outState);
        }

        @Override
        public void k(@n0 FragmentManager fm, @n0 Fragment f) {
            super.k(fm, f);
        }

        @Override
        public void l(@n0 FragmentManager fm, @n0 Fragment f) {
            super.l(fm, f);
        }

        @Override
        public void onFragmentViewCreated(@n0 FragmentManager fm, @n0 Fragment f, @n0 View v,
                      @p0 Bundle savedInstanceState) {
            super.onFragmentViewCreated(fm, f, v, savedInstanceState);
        }

        @Override
        public void n(@n0 FragmentManager fm, @n0 Fragment f) {
            super.n(fm, f);
        }
    }
