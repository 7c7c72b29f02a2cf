/*
 * Mutable holder for one discount record, with one plain getter and setter per field and no logic
 * between them. Price, discount and both dates are kept as Strings, so nothing here parses, checks
 * a range or formats them, and callers must convert them. Setters accept null, and any field never
 * set reads back as null.
 */
package com.fentavia.vcm.vcm_apps.Activity.Model;

public class Diskon {
    /**
     * All eleven values are Strings and start as null; nothing keeps tgl_mulai before tgl_selesai
     * or checks that harga or diskon hold numbers.
     */
    private String id_diskon, nama_produk, harga, deskripsi, status, photo, diskon, tgl_mulai, tgl_selesai, nama_merchant, tgl_create;

    public String getId_diskon() {
        return id_diskon;
    }

    public void setId_diskon(String id_diskon) {
        this.id_diskon = id_diskon;
    }

    public String getNama_produk() {
        return nama_produk;
    }

    public void setNama_produk(String nama_produk) {
        this.nama_produk = nama_produk;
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

    public String getDiskon() {
        return diskon;
    }

    public void setDiskon(String diskon) {
        this.diskon = diskon;
    }

    public String getTgl_mulai() {
        return tgl_mulai;
    }

    public void setTgl_mulai(String tgl_mulai) {
        this.tgl_mulai = tgl_mulai;
    }

    public String getTgl_selesai() {
        return tgl_selesai;
    }

    public void setTgl_selesai(String tgl_selesai) {
        this.tgl_selesai = tgl_selesai;
    }

    public String getNama_merchant() {
        return nama_merchant;
    }

    public void setNama_merchant(String nama_merchant) {
        this.nama_merchant = nama_merchant;
    }

    public String getTgl_create() {
        return tgl_create;
    }

    public void setTgl_create(String tgl_create) {
        this.tgl_create = tgl_create;
    }
}
