// Stand-in for Glide's MemorySizeCalculator and its Builder (mangled f.c.a.t.p.b0.l_2 / l_2.a_2);
// both are final, so these wrap them.
package f.c.a.t.p.b0;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;

public final class l_2 {
    private final MemorySizeCalculator calculator;

    l_2(MemorySizeCalculator calculator) {
        this.calculator = calculator;
    }

    // getBitmapPoolSize
    public int b() {
        return calculator.getBitmapPoolSize();
    }

    // getMemoryCacheSize
    public int d() {
        return calculator.getMemoryCacheSize();
    }

    public static final class a_2 {
        private final MemorySizeCalculator.Builder builder;

        public a_2(Context context) {
            builder = new MemorySizeCalculator.Builder(context);
        }

        // build
        public l_2 a() {
            return new l_2(builder.build());
        }
    }
}
