/*
 * Mutable holder for one quiz record: twelve String fields, each with a plain getter and setter
 * and nothing else. Values are neither checked nor converted, so the dates and status are whatever
 * String was stored, and an unset field reads back as null.
 */
package com.fentavia.vcm.vcm_apps.Activity.Model;

public class QuizEvent {
    /**
     * The fields a, b, c and d are handled like the others, each with its own getter and setter.
     * tgl_create and tgl_selesai are not compared to each other anywhere here.
     */
    private String id_kuis, judul_kuis, photo, pertanyaan, a, b, c, d, msg, tgl_create, tgl_selesai, status;

    public String getId_kuis() {
        return id_kuis;
    }

    public void setId_kuis(String id_kuis) {
        this.id_kuis = id_kuis;
    }

    public String getJudul_kuis() {
        return judul_kuis;
    }

    public void setJudul_kuis(String judul_kuis) {
        this.judul_kuis = judul_kuis;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPertanyaan() {
        return pertanyaan;
    }

    public void setPertanyaan(String pertanyaan) {
        this.pertanyaan = pertanyaan;
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getB() {
        return b;
    }

    public void setB(String b) {
        this.b = b;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTgl_create() {
        return tgl_create;
    }

    public void setTgl_create(String tgl_create) {
        this.tgl_create = tgl_create;
    }

    public String getTgl_selesai() {
        return tgl_selesai;
    }

    public void setTgl_selesai(String tgl_selesai) {
        this.tgl_selesai = tgl_selesai;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
