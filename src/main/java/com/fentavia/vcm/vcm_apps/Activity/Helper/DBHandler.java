/*
 * Stores Diskon, News and Katalog records in a local SQLite database, one table each. Each kind
 * has an insert method that writes one row from plain strings, a read method that copies every row
 * into a fresh list of model objects, and a delete method that empties its table. All of them
 * share one writable connection that is opened when the helper is constructed, so onCreate has
 * already run by the time any of them is called. Two more helpers turn a Bitmap into Base64 JPEG
 * text and turn raw image bytes back into a Bitmap.
 */
package com.fentavia.vcm.vcm_apps.Activity.Helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.fentavia.vcm.vcm_apps.Activity.Model.Diskon;
import com.fentavia.vcm.vcm_apps.Activity.Model.Katalog;
import com.fentavia.vcm.vcm_apps.Activity.Model.News;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class DBHandler extends SQLiteOpenHelper {
    /**
     * Changing DB_NAME makes the helper open a different file, and rows stored under the old name
     * are then no longer read.
     */
    public static final String DB_NAME = "db_xcafe_3";
    /**
     * Raising this number makes Android call onUpgrade, which alters no tables, so a column added
     * in onCreate would reach only databases created from scratch.
     */
    public static final int DB_VERSION = 1;
    /**
     * Field initializers run after the super constructor, so each new DBHandler opens the database
     * right away. On the first open of a new file this triggers onCreate, and it throws
     * SQLiteException if the file cannot be opened for writing.
     */
    SQLiteDatabase sqliteDB = this.getWritableDatabase();

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Only _id is a key, so inserting the same id_diskon twice stores two rows. Every other
        // column is text and not null, and "if not exists" makes a repeated run harmless.
        String tabel_diskon = "create table if not exists tabel_diskon (_id integer primary key autoincrement, id_diskon text not null, nama_produk text not null, harga text not null, deskripsi text not null, status text not null, photo text not null, diskon text not null, tgl_mulai text not null, tgl_selesai text not null, nama_merchant text not null, tgl_create text not null);";
        db.execSQL(tabel_diskon);

        String tabel_berita = "create table if not exists tabel_berita (_id integer primary key autoincrement, id_berita text not null, judul text not null, isi text not null, tgl_create text not null, photo text not null, nama_merchant text not null);";
        db.execSQL(tabel_berita);

        String tabel_katalog = "create table if not exists tabel_katalog (_id integer primary key autoincrement, id_katalog text not null, produk text not null, harga text not null, deskripsi text not null, status text not null, photo text not null, tgl_create text not null, nama_merchant text not null);";
        db.execSQL(tabel_katalog);

    }

    /**
     * A null CursorFactory selects the default cursors; the sqliteDB initializer above then opens
     * the database.
     */
    public DBHandler(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    //==============================Diskon==================================
    public void insertDiskon(String id_diskon, String nama_produk, String harga, String deskripsi, String status,
                             String photo, String diskon, String tgl_mulai, String tgl_selesai, String nama_merchant, String tgl_create) {
        ContentValues cv = new ContentValues();
        cv.put("id_diskon", id_diskon);
        cv.put("nama_produk", nama_produk);
        cv.put("harga", harga);
        cv.put("deskripsi", deskripsi);
        cv.put("status", status);
        cv.put("photo", photo);
        cv.put("diskon", diskon);
        cv.put("tgl_mulai", tgl_mulai);
        cv.put("tgl_selesai", tgl_selesai);
        cv.put("nama_merchant", nama_merchant);
        cv.put("tgl_create", tgl_create);

        // insert returns the new _id, or -1 when a constraint such as not null rejects the row.
        // This method drops that value, so a call with a null argument leaves the table unchanged
        // and throws nothing.
        sqliteDB.insert("tabel_diskon", null, cv);
    }

    /**
     * Builds a new list on each call with one Diskon per row; an empty table gives an empty list,
     * never null.
     */
    public ArrayList<Diskon> getDataDiskon() {
        ArrayList<Diskon> ListDiskon = new ArrayList<>();

        // All-null arguments mean every column and every row with no ORDER BY, so list order is
        // whatever SQLite returns and is not guaranteed to be insertion order.
        Cursor cursor = sqliteDB.query("tabel_diskon", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            // Columns are found by name, so their order in the create statement does not matter;
            // getColumnIndex gives -1 for a name the table lacks.
            String id_diskon = cursor.getString(cursor.getColumnIndex("id_diskon"));
            String nama_produk = cursor.getString(cursor.getColumnIndex("nama_produk"));
            String harga = cursor.getString(cursor.getColumnIndex("harga"));
            String deskripsi = cursor.getString(cursor.getColumnIndex("deskripsi"));
            String status = cursor.getString(cursor.getColumnIndex("status"));
            String photo = cursor.getString(cursor.getColumnIndex("photo"));
            // Named diskonan because diskon is taken below by the model object.
            String diskonan = cursor.getString(cursor.getColumnIndex("diskon"));
            String tgl_mulai = cursor.getString(cursor.getColumnIndex("tgl_mulai"));
            String tgl_selesai = cursor.getString(cursor.getColumnIndex("tgl_selesai"));
            String nama_merchant = cursor.getString(cursor.getColumnIndex("nama_merchant"));
            String tgl_create = cursor.getString(cursor.getColumnIndex("tgl_create"));

            Diskon diskon = new Diskon();
            diskon.setId_diskon(id_diskon);
            diskon.setNama_produk(nama_produk);
            diskon.setHarga(harga);
            diskon.setDeskripsi(deskripsi);
            diskon.setStatus(status);
            diskon.setPhoto(photo);
            diskon.setDiskon(diskonan);
            diskon.setTgl_mulai(tgl_mulai);
            diskon.setTgl_selesai(tgl_selesai);
            diskon.setNama_merchant(nama_merchant);
            diskon.setTgl_create(tgl_create);
            ListDiskon.add(diskon);
        }
        // The list holds the strings already copied out, so it stays valid after the cursor is
        // closed.
        cursor.close();
        return ListDiskon;
    }

    /**
     * Empties the table but keeps it. Because of autoincrement, SQLite keeps counting from the
     * highest _id ever used, so rows inserted later get new _id values rather than starting again
     * at 1.
     */
    public void deleteAllDiskon() {
        sqliteDB.execSQL("delete from tabel_diskon");
    }

    //==============================Berita==================================
    public void insertBerita(String id_berita, String judul, String isi, String tgl_create, String photo,
                             String nama_merchant) {
        ContentValues cv = new ContentValues();
        cv.put("id_berita", id_berita);
        cv.put("judul", judul);
        cv.put("isi", isi);
        cv.put("tgl_create", tgl_create);
        cv.put("photo", photo);
        cv.put("nama_merchant", nama_merchant);

        sqliteDB.insert("tabel_berita", null, cv);
    }

    /**
     * Same pattern as getDataDiskon, applied to tabel_berita, with one News object per row.
     */
    public ArrayList<News> getDataBerita() {
        ArrayList<News> ListBerita = new ArrayList<>();

        Cursor cursor = sqliteDB.query("tabel_berita", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            String id_berita = cursor.getString(cursor.getColumnIndex("id_berita"));
            String judul = cursor.getString(cursor.getColumnIndex("judul"));
            String isi = cursor.getString(cursor.getColumnIndex("isi"));
            String tgl_create = cursor.getString(cursor.getColumnIndex("tgl_create"));
            String photo = cursor.getString(cursor.getColumnIndex("photo"));
            String nama_merchant = cursor.getString(cursor.getColumnIndex("nama_merchant"));

            News berita = new News();
            berita.setId_berita(id_berita);
            berita.setJudul(judul);
            berita.setIsi(isi);
            berita.setTgl_create(tgl_create);
            berita.setPhoto(photo);
            berita.setNama_merchant(nama_merchant);
            ListBerita.add(berita);
        }
        cursor.close();
        return ListBerita;
    }

    /**
     * Clears tabel_berita only; the other two tables are untouched.
     */
    public void deleteAllBerita() {
        sqliteDB.execSQL("delete from tabel_berita");
    }

    //==============================Katalog==================================
    public void insertKatalog(String id_katalog, String produk, String harga, String deskripsi, String status,
                              String photo, String tgl_create, String nama_merchant) {
        // The product column here is produk, while tabel_diskon names it nama_produk.
        ContentValues cv = new ContentValues();
        cv.put("id_katalog", id_katalog);
        cv.put("produk", produk);
        cv.put("harga", harga);
        cv.put("deskripsi", deskripsi);
        cv.put("status", status);
        cv.put("photo", photo);
        cv.put("tgl_create", tgl_create);
        cv.put("nama_merchant", nama_merchant);

        sqliteDB.insert("tabel_katalog", null, cv);
    }

    /**
     * Same pattern as getDataDiskon, applied to tabel_katalog, with one Katalog object per row.
     */
    public ArrayList<Katalog> getDataKatalog() {
        ArrayList<Katalog> ListKatalog = new ArrayList<>();

        Cursor cursor = sqliteDB.query("tabel_katalog", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            String id_katalog = cursor.getString(cursor.getColumnIndex("id_katalog"));
            String produk = cursor.getString(cursor.getColumnIndex("produk"));
            String harga = cursor.getString(cursor.getColumnIndex("harga"));
            String deskripsi = cursor.getString(cursor.getColumnIndex("deskripsi"));
            String status = cursor.getString(cursor.getColumnIndex("status"));
            String photo = cursor.getString(cursor.getColumnIndex("photo"));
            String tgl_create = cursor.getString(cursor.getColumnIndex("tgl_create"));
            String nama_merchant = cursor.getString(cursor.getColumnIndex("nama_merchant"));

            Katalog katalog = new Katalog();
            katalog.setId_katalog(id_katalog);
            katalog.setProduk(produk);
            katalog.setHarga(harga);
            katalog.setDeskripsi(deskripsi);
            katalog.setStatus(status);
            katalog.setPhoto(photo);
            katalog.setTgl_create(tgl_create);
            katalog.setNama_merchant(nama_merchant);
            ListKatalog.add(katalog);
        }
        cursor.close();
        return ListKatalog;
    }

    /**
     * Clears tabel_katalog only, keeping the autoincrement counter as in deleteAllDiskon.
     */
    public void deleteAllKatalog() {
        sqliteDB.execSQL("delete from tabel_katalog");
    }

    /**
     * Compresses the bitmap to JPEG at quality 90 and returns the bytes as Base64 text. JPEG is
     * lossy and drops any alpha channel, so decoding the text does not give back the same pixels.
     * A null bmp throws NullPointerException.
     */
    public String getStringFromBitmap(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte[] byteArray = baos.toByteArray();
        // Base64.DEFAULT wraps its output, so the string contains newline characters. Decode it
        // with android.util.Base64 before passing the bytes to getBitmapFromByte, which takes
        // bytes, not text.
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /**
     * Static, so it works without an instance and without opening the database. It decodes the
     * whole array and returns null when the bytes are not a supported image format; a null array
     * throws NullPointerException at image.length.
     */
    public static Bitmap getBitmapFromByte(byte[] image) {
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

}
