/*
 * Mutable holder for one news item, with a getter and setter for each of its six String fields and
 * no logic between them. Dates stay Strings, so callers must parse them. Unset fields read back as
 * null.
 */
package com.fentavia.vcm.vcm_apps.Activity.Model;

public class News {
    /**
     * Each value starts as null; setters copy references and store null as readily as text.
     */
    private String id_berita, judul, isi, tgl_create, photo, nama_merchant;

    public String getId_berita() {
        return id_berita;
    }

    public void setId_berita(String id_berita) {
        this.id_berita = id_berita;
    }

    public String getJudul() {
        return judul;
    }

    public void setJudul(String judul) {
        this.judul = judul;
    }

    public String getIsi() {
        return isi;
    }

    public void setIsi(String isi) {
        this.isi = isi;
    }

    public String getTgl_create() {
        return tgl_create;
    }

    public void setTgl_create(String tgl_create) {
        this.tgl_create = tgl_create;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getNama_merchant() {
        return nama_merchant;
    }

    public void setNama_merchant(String nama_merchant) {
        this.nama_merchant = nama_merchant;
    }
}
