/*
 * Mutable holder for one catalog item, with a matching getter and setter for each field and no
 * validation or conversion in between. harga and tgl_create are stored as Strings like the rest,
 * so callers must parse them.
 */
package com.fentavia.vcm.vcm_apps.Activity.Model;

public class Katalog {
    /**
     * All eight values are Strings that start as null; a setter stores whatever it is given, null
     * included.
     */
    private String id_katalog, produk, harga, deskripsi, status, photo, tgl_create, nama_merchant;

    public String getId_katalog() {
        return id_katalog;
    }

    public void setId_katalog(String id_katalog) {
        this.id_katalog = id_katalog;
    }

    public String getProduk() {
        return produk;
    }

    public void setProduk(String produk) {
        this.produk = produk;
    }

    public String getHarga() {
        return harga;
    }

    public void setHarga(String harga) {
        this.harga = harga;
    }

    public String getDeskripsi() {
        return deskripsi;
    }

    public void setDeskripsi(String deskripsi) {
        this.deskripsi = deskripsi;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getTgl_create() {
        return tgl_create;
    }

    public void setTgl_create(String tgl_create) {
        this.tgl_create = tgl_create;
    }

    public String getNama_merchant() {
        return nama_merchant;
    }

    public void setNama_merchant(String nama_merchant) {
        this.nama_merchant = nama_merchant;
    }
}
