/*
 * Generic wrapper whose only content is a list of T behind one getter.
 */
package com.fentavia.vcm.vcm_apps.Activity.Model;

import java.util.ArrayList;

/**
 * Every API answer: {"isi": [...]}.
 */
public class ResultAPI<T> {
    private ArrayList<T> isi;

    public ArrayList<T> getIsi() {
        return isi;
    }
}
