package com.bravinex.phone.elronor.http.model;

import app.util.DeviceInfo;
import f.j.c.o.f_2;
import f.j.c.o.m_2;
import f.j.c.o.n_2;
import f.j.c.s.a_2;

import okhttp3.OkHttpClient;

/**
 * Every call re-reads the host from DeviceInfo.getHostUrl(). The other members defer to m_2 and
 * f_2.
 */
public class RequestServer implements n_2 {

    @Override
    public String c() {
        return DeviceInfo.getHostUrl();
    }

    @Override
    public long a() {
        return m_2.c(this);
    }

    @Override
    public a_2 b() {
        return m_2.a(this);
    }

    @Override
    public OkHttpClient d() {
        return f_2.a(this);
    }

    @Override
    public f.j.c.s.b_2 getCacheMode() {
        return m_2.b(this);
    }

}
