package com.bravinex.phone.elronor.http.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bravinex.phone.elronor.R;

import f.c.a.d_2;
import f.c.a.p.c_2;
import f.c.a.t.p.a0.k_2;
import f.c.a.t.p.b0.e_2;
import f.c.a.t.p.b0.i_2;
import f.c.a.t.p.b0.l_2;
import f.c.a.t.q.g_2;
import f.c.a.v.a_2;

import java.io.File;
import java.io.InputStream;

@c_2
public final class GlideConfig extends a_2 {

    /**
     * 500 * 1024 * 1024 = 524,288,000 bytes, which still fits in an int.
     */
    private static final int DISK_CACHE_SIZE = 500 * 1024 * 1024;

    @Override
    public void a(@NonNull Context context, @NonNull d_2 builder) {
        // 图片缓存在应用缓存目录下的 glide 目录
        File imageFolder = new File(context.getCacheDir(), "glide");
        // A plain file named "glide" would stop the folder from being created, so it is removed
        // first.
        if (imageFolder.exists() && imageFolder.isFile()) {
            imageFolder.delete();
        }
        if (!imageFolder.exists()) {
            imageFolder.mkdirs();
        }
        builder.j(() -> e_2.d(imageFolder, DISK_CACHE_SIZE));

        l_2 defaultSizeCalculator = new l_2.a_2(context).a();
        int defaultMemory = defaultSizeCalculator.d();
        int bitmapPoolSize = defaultSizeCalculator.b();
        // Both sizes are scaled by 1.2 and truncated to int, so 10,000,000 becomes 12,000,000.
        builder.q(new i_2((int) (1.2 * defaultMemory)));
        builder.e(new k_2((int) (1.2 * bitmapPoolSize)));

        // 设置默认请求参数
        builder.h(new f.c.a.x.i_2()
                        // 载入中的占位图
                        .w0(R.drawable.image_loading_ic)
                        // 载入失败的占位图
                        .x(R.drawable.image_error_ic)
        );
    }

    @Override
    public void b(@NonNull Context context, @NonNull f.c.a.c_2 glide, @NonNull f.c.a.l_2 registry) {
        // 替换 URL 的网络加载实现
        registry.y(g_2.class, InputStream.class, new app.glide.OkHttpUrlLoader.Factory(f.j.c.g_2.f().c()));
    }

    /**
     * 是否开启解析Manifest，这里关闭
     */
    @Override
    public boolean c() {
        return false;
    }
}
