package com.bravinex.phone.elronor.http.api;

import f.j.c.o.d_2;

import java.io.File;

public final class UpdateImageApi implements d_2 {

    private File image;

    /**
     * Stores the File reference only. Whether the file exists is not checked here.
     */
    public UpdateImageApi setImage(File image) {
        this.image = image;
        return this;
    }

    @Override
    public String e() {
        return "update/image";
    }
}
