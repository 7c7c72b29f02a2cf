/*
 * Mutable holder for one quiz notice with four String fields, each behind a plain getter and
 * setter. Nothing validates or parses tanggal, and unset values read back as null.
 */
package com.fentavia.vcm.vcm_apps.Activity.Model;

public class QuizNotif {
    private String judul_kuis, isi, tanggal, nama_merchant;

    public String getJudul_kuis() {
        return judul_kuis;
    }

    public void setJudul_kuis(String judul_kuis) {
        this.judul_kuis = judul_kuis;
    }

    public String getIsi() {
        return isi;
    }

    public void setIsi(String isi) {
        this.isi = isi;
    }

    public String getTanggal() {
        return tanggal;
    }

    public void setTanggal(String tanggal) {
        this.tanggal = tanggal;
    }

    public String getNama_merchant() {
        return nama_merchant;
    }

    public void setNama_merchant(String nama_merchant) {
        this.nama_merchant = nama_merchant;
    }
}
