/*
 * Read-only holder of four String values for one comment; with getters only, its fields stay null
 * unless filled from outside the class.
 */
package com.fentavia.vcm.vcm_apps.Activity.Model;

public class Comments {
    private String photo, nama_member, tgl_create, komentar;

    public String getPhoto() {
        return photo;
    }

    public String getNama_member() {
        return nama_member;
    }

    public String getTgl_create() {
        return tgl_create;
    }

    public String getKomentar() {
        return komentar;
    }
}
