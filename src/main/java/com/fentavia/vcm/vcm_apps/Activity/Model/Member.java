/*
 * Read-only holder of nine String member values; with no setters or filling constructor, they stay
 * null until set from outside. LoginActivityTest expects shared preferences keys spelled like
 * these fields.
 */
package com.fentavia.vcm.vcm_apps.Activity.Model;

public class Member {
    private String id_member, nama_member, email, telp, alamat, photo, status, qrbarcode, imageqr;

    public String getId_member() {
        return id_member;
    }

    public String getNama_member() {
        return nama_member;
    }

    public String getEmail() {
        return email;
    }

    public String getTelp() {
        return telp;
    }

    public String getAlamat() {
        return alamat;
    }

    public String getPhoto() {
        return photo;
    }

    public String getStatus() {
        return status;
    }

    public String getQrbarcode() {
        return qrbarcode;
    }

    public String getImageqr() {
        return imageqr;
    }
}
